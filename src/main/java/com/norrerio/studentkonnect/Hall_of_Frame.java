/*
 * Opens the hall of fame page for the "UID" and "aid" extras in the shared web view screen.
 */
package com.norrerio.studentkonnect;

import android.os.Bundle;

/**
 * The directory's hall of fame page.
 */
public class Hall_of_Frame extends Event_WebView {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The URL is put into the intent before super.onCreate, so it is in place before the
        // parent's onCreate runs.
        getIntent().putExtra("notification_url", "https://portal.example/hall_of_fame.php?uid="
                + getIntent().getStringExtra("UID") + "&id=" + getIntent().getStringExtra("aid"));
        super.onCreate(savedInstanceState);
    }
}
