/*
 * Shows one page, chosen by the pos extra, in a single container with a matching toolbar title: 0
 * is Buzz, 3 is News, 4 is Event. Any other value adds no fragment and leaves the title as the
 * layout sets it. The back icon closes the screen, and the home icon opens NewNotification1 and
 * closes this one. Activity results are passed on to the fragments.
 */
package com.norrerio.studentkonnect;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class Directory_Notification1 extends FragmentActivity {
    String UID, mobile;
    private String notificationData = "";
    private AlertFragment1 alert;
    TextView toolbar_city, count1, count2, count3, count4;
    int pos;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directory__notification1);

        UID = getIntent().getStringExtra("uid");
        mobile = getIntent().getStringExtra("mobile");
        // A missing pos reads as 0, so the Buzz page is the default.
        pos = getIntent().getIntExtra("pos", 0);

        toolbar_city = findViewById(R.id.toolbar_city);
        back = findViewById(R.id.back);


        // The three checks are separate, but pos holds one value, so at most one fragment is
        // added.
        if (pos == 0) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            AlertFragment1 fragment = new AlertFragment1();

            ft.add(R.id.container, fragment, "");
            ft.addToBackStack(null);
            ft.commit();
            toolbar_city.setText(getString(R.string.buzz));
        }
        if (pos == 3) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            NewsFragment_Dir fragment = new NewsFragment_Dir();

            ft.add(R.id.container, fragment, "");
            ft.addToBackStack(null);
            ft.commit();
            toolbar_city.setText(getString(R.string.news));
        }
        if (pos == 4) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            EventFragment_Dir fragment = new EventFragment_Dir();

            ft.add(R.id.container, fragment, "");
            ft.addToBackStack(null);
            ft.commit();
            toolbar_city.setText(getString(R.string.event));
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without going through onBackPressed, using the same slide animation.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        ImageView home_h = findViewById(R.id.home_h);
        home_h.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens NewNotification1 and finishes this screen, so it is not kept beneath the
                // new one.
                Intent i = new Intent(Directory_Notification1.this, NewNotification1.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
    }

    /** A row of the shown page started a screen for a result (a comment count): the page gets it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed pops the page added with addToBackStack; finish then closes the
        // screen in the same press.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> uploadMessage;
    public static final int REQUEST_SELECT_FILE = 100;
    private final static int FILECHOOSER_RESULTCODE = 1;

}
