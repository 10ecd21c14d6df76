// Plain stand-in for Firebase Authentication (com.google.firebase.auth), a sign-in service that no
// registry serves; the app only declares a field of this type.
package com.google.firebase.auth;

public class FirebaseAuth {
}
