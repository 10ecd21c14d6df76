/*
 * Shows a fixed info page: the info_page layout gets its title and body from the two getters, and
 * the back view closes the screen.
 */
package com.norrerio.studentkonnect;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * What the app is and who makes it.
 */
public class AboutUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_page);
        ((TextView) findViewById(R.id.title_name)).setText(getTitleText());
        ((TextView) findViewById(R.id.text)).setText(getBodyText());
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }

    /**
     * Package-private and returning string resource ids, so a subclass in this package can
     * override either getter to show different text on the same layout.
     */
    int getTitleText() {
        return R.string.about_us;
    }

    int getBodyText() {
        return R.string.about_us_text;
    }
}
