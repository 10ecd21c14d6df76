/*
 * Hosts three swipeable pages, Buzz, Event and News, whose tabs and pager stay in step through
 * listeners in both directions. When online, it posts the uid and mobile extras to a news endpoint
 * on a background task. It keeps the reply body in notificationData, or an error text in its
 * place. Once the reply arrives, and on every tab selection, setNotificationDataOnFragment hands
 * that one string to the fragment on the current page, so each page parses the same reply for
 * itself. Results of activities started from here are passed on to every attached fragment.
 */
package com.norrerio.studentkonnect;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class Directory_Notification extends AppCompatActivity implements View.OnClickListener {
    /**
     * Supplies the pages and, through getRegisteredFragment, the fragment now shown at a given
     * position; setNotificationDataOnFragment depends on that lookup.
     */
    private PagerAdapter mAdapter;
    private ViewPager viewPager;
    /**
     * Starts empty, so a page chosen before the reply arrives, or while offline, receives an empty
     * string.
     */
    private String notificationData = "";
    private EventFragment_Dir event_fragment;
    private AlertFragment1 alert;
    private NewsFragment_Dir news_fragment;
    String UID, mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directory__notification);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.custom_action);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Buzz"));
        tabLayout.addTab(tabLayout.newTab().setText("Event"));
        tabLayout.addTab(tabLayout.newTab().setText("News"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Read once here and sent unchanged as the request's UID and mobile fields.
        UID = getIntent().getStringExtra("uid");
        mobile = getIntent().getStringExtra("mobile");

        viewPager = findViewById(R.id.pager);

        //Creating our pager adapter
        mAdapter = new PagerAdapter(getSupportFragmentManager());

        //Adding adapter to pager
        viewPager.setAdapter(mAdapter);
        // Swiping a page selects the matching tab, and selecting a tab, below, moves the pager, so
        // either gesture updates both.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        //Adding onTabSelectedListener to swipe views
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The pager moves first so that the lookup by current item in
                // setNotificationDataOnFragment finds the fragment of the tab just chosen.
                viewPager.setCurrentItem(tab.getPosition());
                setNotificationDataOnFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The request is made once per creation; without a connection only the toast appears, no
        // reply is fetched, and pages get only the empty starting string.
        if (Utility.isConnectingToInternet(getApplicationContext())) {
            new GetNotificationAsyncTask().execute();
        } else {
            Toast.makeText(getApplicationContext(), "Please connect to internet.", Toast.LENGTH_LONG).show();
        }
        String event_msg = getIntent().getStringExtra("msg");
        if (event_msg != null) {
            // An extra msg of "1" opens the Event page (index 1) and records the value in
            // Constants.Event_msg; the page change also selects the Event tab through the listener
            // added above.
            if (event_msg.equals("1")) {
                viewPager.setCurrentItem(1);
                Constants.Event_msg = event_msg;
            }
        }
    }

    class GetNotificationAsyncTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
            // The two form fields, UID and mobile, go in the URL-encoded POST body.
            nameValuePairs.add(new BasicNameValuePair("UID", UID));
            nameValuePairs.add(new BasicNameValuePair("mobile", mobile));

            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://news-portal.example/json_news_new_college_api.php");
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                // The whole body is read as text and kept unparsed; the fragments interpret it.
                notificationData = EntityUtils.toString(response.getEntity());
            } catch (ConnectTimeoutException e) {
                // Timeouts and other failures store a readable message in notificationData, which
                // the current page then receives in place of a reply.
                notificationData = "Connection Timeout. Please retry after some time.";
            } catch (SocketTimeoutException e) {
                notificationData = "Socket Timeout. No data is received, please retry after some time.";
            } catch (Exception e) {
                notificationData = getString(R.string.error_msg);
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Delivered through the branch matching the pager's current position, which looks up
            // the fragment at that position.
            setNotificationDataOnFragment(viewPager.getCurrentItem());
        }

    }

    /**
     * pagePosition picks the type to cast to: 0 is Buzz (AlertFragment1), 1 is Event, 2 is News.
     * The fragment itself is looked up by the pager's current item, so the two are expected to
     * agree. A null lookup, for a page not yet created, skips delivery, and any exception, a
     * failed cast included, is printed and dropped.
     */
    public void setNotificationDataOnFragment(int pagePosition) {
        try {
            if (pagePosition == 0) {
                alert = (AlertFragment1) mAdapter.getRegisteredFragment(viewPager.getCurrentItem());
                if (alert != null) {
                    alert.setAlertData(notificationData);
                }
            } else if (pagePosition == 1) {
                event_fragment = (EventFragment_Dir) mAdapter.getRegisteredFragment(viewPager.getCurrentItem());
                if (event_fragment != null) {
                    event_fragment.setEventsData(notificationData);
                }
            } else if (pagePosition == 2) {
                news_fragment = (NewsFragment_Dir) mAdapter.getRegisteredFragment(viewPager.getCurrentItem());
                if (news_fragment != null) {
                    news_fragment.setNewsData(notificationData);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Applies the slide-out animation to the closing screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Each non-null attached fragment receives the result, so one that started an activity
        // from this screen sees its reply.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    private ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> uploadMessage;
    public static final int REQUEST_SELECT_FILE = 100;
    private final static int FILECHOOSER_RESULTCODE = 1;
}
