package com.norrerio.studentkonnect;

import android.os.Bundle;

/**
 * The directory admin's panel page, opened at the tab given as "pos": 0 join requests, 1 users,
 * 2 publish; without it, the overview.
 */
public class AdminPanel extends Event_WebView {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("notification_url", "https://portal.example/admin_panel.php?uid="
                + getIntent().getStringExtra("uid") + "&aid=" + getIntent().getStringExtra("aid")
                + "&sb_id=" + getIntent().getStringExtra("sb_id")
                + "&tab=" + getIntent().getIntExtra("pos", -1));
        super.onCreate(savedInstanceState);
    }
}
