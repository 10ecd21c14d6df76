// Plain stand-in for Google Cloud Messaging (com.google.android.gms.gcm), a push service that no registry
// serves and that can't be reached from here: registration always fails as it does with no service.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

public class GoogleCloudMessaging {
	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging();
	}

	public String register(String... senderIds) throws IOException {
		throw new IOException("SERVICE_NOT_AVAILABLE");
	}
}
