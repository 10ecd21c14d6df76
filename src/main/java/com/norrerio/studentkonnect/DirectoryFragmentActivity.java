/*
 * Hosts one content fragment chosen by the "pos" extra and titles the toolbar to match: 0 or a
 * missing extra gives Buzz, 1 gives News and 2 gives Event. Any other value adds no fragment and
 * leaves the toolbar text from the layout.
 */
package com.norrerio.studentkonnect;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class DirectoryFragmentActivity extends FragmentActivity {
    int pos;
    TextView toolbar_city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directory_fragment);

        Intent intent = getIntent();
        pos = intent.getIntExtra("pos", 0);

        toolbar_city = findViewById(R.id.toolbar_city);


        if(pos==0){
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ftBuzz = fm.beginTransaction();
            // Added with an empty tag and put on the back stack so the fragment can be popped with
            // the back press.
            ftBuzz.add(R.id.container, new BuzzFragment(), "");
            ftBuzz.addToBackStack(null);
            ftBuzz.commit();
            toolbar_city.setText("Buzz");
        }

        if(pos==1){
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ftBuzz = fm.beginTransaction();
            ftBuzz.add(R.id.container, new NewsFragment(), "");
            ftBuzz.addToBackStack(null);
            ftBuzz.commit();
            toolbar_city.setText("News");
        }

        if(pos==2){
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ftBuzz = fm.beginTransaction();
            ftBuzz.add(R.id.container, new EventFragment(), "");
            ftBuzz.addToBackStack(null);
            ftBuzz.commit();
            toolbar_city.setText("Event");
        }

    }
    @Override
    public void onBackPressed() {
        // super pops the fragment transaction from the back stack, and finish then closes the
        // activity anyway, so one back press leaves the screen with the slide animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
