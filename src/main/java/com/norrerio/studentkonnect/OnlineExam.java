/*
 * Opens the online exam page for the "uid" extra in the shared web view screen.
 */
package com.norrerio.studentkonnect;

import android.os.Bundle;

/**
 * The directory's online exam page.
 */
public class OnlineExam extends Event_WebView {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The key here is lowercase "uid", unlike the hall of fame screen's "UID".
        getIntent().putExtra("notification_url", "https://portal.example/online_exam.php?uid="
                + getIntent().getStringExtra("uid"));
        super.onCreate(savedInstanceState);
    }
}
