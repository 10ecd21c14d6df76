/*
 * Opens the join request for one directory by building a join-page URL from the intent's directory
 * id, approve flag, mobile, name and e-mail, then handing it to the Event_WebView screen it
 * extends.
 */
package com.norrerio.studentkonnect;

import android.net.Uri;
import android.os.Bundle;

/**
 * The request to join a directory: the directory's join page for the user's mobile, name and
 * e-mail.
 */
public class AddMember_WebView extends Event_WebView {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Uri.Builder percent-encodes each value. The URL is stored on the same intent under
        // notification_url before super.onCreate is called, so it is already there when the parent
        // class starts.
        getIntent().putExtra("notification_url", Uri.parse("https://portal.example/add_member.php").buildUpon()
                .appendQueryParameter("dir_id", getIntent().getStringExtra("dir_id"))
                .appendQueryParameter("approve", getIntent().getStringExtra("approve"))
                .appendQueryParameter("mobile", getIntent().getStringExtra("mobile"))
                .appendQueryParameter("name", getIntent().getStringExtra("name"))
                .appendQueryParameter("email", getIntent().getStringExtra("email"))
                .build().toString());
        super.onCreate(savedInstanceState);
    }
}
