/*
 * Shows four social feeds as swappable fragments under a toolbar titled "Social", starting with
 * TwitterFragment. Each bottom-navigation choice builds a fresh fragment and replaces the one in
 * frame_container, adding the change to the back stack. Both the toolbar back icon and the system
 * back action close the activity with a left-to-right slide.
 */
package com.norrerio.studentkonnect;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class SocialPage extends AppCompatActivity {

    TextView toolbar_text, toolbar;
    String name;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_page);
        getIntent();
        BottomNavigationView navView = findViewById(R.id.navigation);
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        toolbar = (TextView) findViewById(R.id.txt_toolbar);
        back = (ImageView) findViewById(R.id.back);
        toolbar.setText("Social");
        // The first fragment also goes through loadFragment, so it too is recorded on the back
        // stack.
        TwitterFragment twitterFragment = new TwitterFragment();
        loadFragment(twitterFragment);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

            }
        });

    }

    /**
     * Menu ids map to fragments as they stand: navigation_shop to TwitterFragment,
     * navigation_gifts to FacebookFragment, navigation_cart to WebFragment, navigation_youtube to
     * YoutubeFragment. Returning true marks the item as selected; an unknown id returns false and
     * leaves the selection unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_shop:
                    TwitterFragment twitterFragment = new TwitterFragment();
                    loadFragment(twitterFragment);
                    return true;
                case R.id.navigation_gifts:
                    FacebookFragment facebookFragment = new FacebookFragment();
                    loadFragment(facebookFragment);
                    return true;
                case R.id.navigation_cart:
                    WebFragment webFragment = new WebFragment();
                    loadFragment(webFragment);
                    return true;
                case R.id.navigation_youtube:
                    YoutubeFragment youtubeFragment = new YoutubeFragment();
                    loadFragment(youtubeFragment);
                    return true;
            }
            return false;
        }
    };

    private void loadFragment(Fragment fragment) {
        // load fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment the container holds before adding the new one.
        transaction.replace(R.id.frame_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
    @Override
    public void onBackPressed() {
        // super may pop a fragment off the back stack, but finish() then closes the activity
        // anyway, so Back leaves the page instead of stepping back through tabs.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }
}
