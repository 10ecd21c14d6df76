/*
 * Shows a pull-to-refresh list of lecture posts fetched from a server, with a bottom tab bar that
 * opens sibling screens and passes along the same user extras. onCreate reads the extras, clears
 * the stored lecture badge count, shows a progress dialog and starts GetNotificationAsyncTask.
 * That task POSTs the user id, mobile and topic in the background, then hands the raw response
 * body to setAlertData, which parses it into NotificationModel rows for LecAdapter. NewsListView
 * keeps the full parsed list, so the search box in the options menu can filter it without another
 * request. While the screen is resumed, a local broadcast receiver re-reads the badge counters
 * from default SharedPreferences through updateNotificationCount.
 */
package com.norrerio.studentkonnect;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norrerio.studentkonnect.chat.ChatScreen;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing OnRefreshListener lets onRefresh below run when the user pulls swipeRefreshLayout
 * down.
 */
public class Lectures extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{
    /**
     * Each bottom tab is a layout, icon and label triple; the click handlers tint the chosen tab's
     * icon and label with colorAccent and the rest black.
     */
    LinearLayout ll_ass,ll_lec,ll_chat,ll_event,ll_home,ll_news,ll_more,ll_home_new;
    ImageView img_ass,img_lec,img_chat,img_home,img_news,img_more,img_event,img_home_new;
    TextView assignment,lec,chat,more,news,home,event,home_new;
    /**
     * Badge views driven by updateNotificationCount: each shows its counter only when the counter
     * is above zero, otherwise it is GONE.
     */
    private TextView mNotificationTextView;
    TextView filter;
    private TextView notification_count_event;
    private TextView notification_count_news;
    private TextView noti_count_ass;
    private TextView noti_count_lec;

    String offer;
    /**
     * Most of these come from intent extras; title, description, image, directory and category are
     * also overwritten for every parsed row, so after a parse they hold the last row's values.
     */
    String from,mobile,UID,image,title,description,category,pin,directory,sub_mob;
    private TextView mNotificationChat;
    /**
     * Written by doInBackground and read by onPostExecute; on failure it holds a readable error
     * message instead of JSON.
     */
    private String notificationData="";
    private ListView mNewsListView;

    private TextView mNoRecordFound;


    /**
     * These lists are filled by setAlertData and are not cleared before a new parse, so each
     * refresh appends to them.
     */
    private ArrayList<String> Notification_URL = new ArrayList<String>();
    private ArrayList<String> Notification_ID = new ArrayList<String>();
    private ArrayList<String> Directory = new ArrayList<String>();
    ArrayList<String> selectedStrings = new ArrayList<>();

    /**
     * Static, so it is visible without an instance; it is true only between onResume and onPause.
     */
    public static Boolean isResumedMain=false;
    /**
     * Replaced on every parse and on every search keystroke, so it always points at the adapter
     * currently attached to mNewsListView.
     */
    private LecAdapter mAdapter;
    private ProgressBar mProgressBar;

    private final String APP_LIST_SHAREDPREF = "applist";
    private final String E_RECORD = "record";
    private final String MID_VALUE = "midval";
    ProgressDialog progressDialog;
    SwipeRefreshLayout swipeRefreshLayout;
    String MID;
    String User_type,admin,Sub_id;
    String img1,img2,img3,img4,img5;
    /**
     * Holds the strings from the response's "Buzz Category" array, rebuilt on each parse.
     */
    ArrayList<String> Sort_opt_names;
    JSONArray buzz_cat;
    /**
     * Full, unfiltered result of the last parse; the search listener filters from this list and
     * never changes it.
     */
    ArrayList<NotificationModel> NewsListView;
    FloatingActionButton add;
    String AID;
    private SharedPreferences rec;
    /**
     * Collects every thumbnail URL from every row, across all parses.
     */
    ArrayList<String> Notification_imgs =new ArrayList<>();
    Dialog dlg=null;
    private SharedPreferences myPrefs;
    private String [] labelValues;
    android.content.BroadcastReceiver mRegistrationBroadcastReceiver;
    private AdView mAdView;
    private Activity mActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lectures);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Extras are passed on unchanged to the screens the tabs open, so a missing extra just
        // stays null there too.
        AID = getIntent().getStringExtra("aid");
        User_type =getIntent().getStringExtra("user_type");
        Sub_id = getIntent().getStringExtra("sb_id");
        admin = getIntent().getStringExtra("admin");
        UID = getIntent().getStringExtra("uid");
        MID = getIntent().getStringExtra("mid");
        from = getIntent().getStringExtra("from");
        offer = getIntent().getStringExtra("offer");
        // Runs only when a "from" extra is present. If "mobile" is absent, replace throws, the
        // catch logs it, and sub_mob is then left unread.
        try {
            if (from != null){
                admin = getIntent().getStringExtra("admin");
                mobile = getIntent().getStringExtra("mobile");
                // String.replace removes every occurrence of the prefix text, not just a leading
                // one: "+91" followed by ten digits becomes the ten digits alone.
                mobile = mobile.replace("+91","");
                sub_mob = getIntent().getStringExtra("sub_mob");
                if (sub_mob != null){
                    sub_mob = sub_mob.replace("+91","");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        ImageView back = (ImageView) findViewById(R.id.back);
        // Back closes the screen with the reverse slide animation used when moving to the left.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        // Zeroing the lecture counter before onResume runs means updateNotificationCount hides the
        // lecture badge when this screen opens; commit writes synchronously.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(AppConstants.PREF_NOTIFICATION_LEC_KEY, 0);
        editor.commit();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.show();


        mNewsListView = (ListView) findViewById(R.id.news_list);
        mNotificationTextView = (TextView)findViewById(R.id.notification_count1);
        notification_count_event = (TextView)findViewById(R.id.notification_count_event);
        notification_count_news = (TextView)findViewById(R.id.notification_count_news);
        noti_count_ass = (TextView)findViewById(R.id.notification_count_ass);
        noti_count_lec = (TextView)findViewById(R.id.notification_count_lec);
        mNotificationChat = (TextView)findViewById(R.id.notification_chat);

        ll_home_new = (LinearLayout)findViewById(R.id.ll_home_new);
        ll_home = (LinearLayout)findViewById(R.id.ll_home);
        ll_news = (LinearLayout)findViewById(R.id.ll_news);
        ll_event = (LinearLayout)findViewById(R.id.ll_event);
        ll_chat = (LinearLayout)findViewById(R.id.ll_chat);
        ll_more = (LinearLayout)findViewById(R.id.ll_more);

        img_home = ((ImageView)findViewById(R.id.img_home));
        img_home_new = ((ImageView)findViewById(R.id.img_home_new));
        img_news = ((ImageView)findViewById(R.id.img_news));
        img_event = ((ImageView)findViewById(R.id.img_event));
        img_chat = ((ImageView)findViewById(R.id.img_chat));
        img_more = ((ImageView)findViewById(R.id.img_more));

        home = ((TextView)findViewById(R.id.txt_home));
        home_new = ((TextView)findViewById(R.id.txt_home_new));
        news = ((TextView)findViewById(R.id.textnews));
        event = ((TextView)findViewById(R.id.textevent));
        chat = ((TextView)findViewById(R.id.textchat));
        more = ((TextView)findViewById(R.id.textmore));
        lec = ((TextView)findViewById(R.id.txt_lec));
        assignment = ((TextView)findViewById(R.id.txt_ass));
        img_lec = ((ImageView)findViewById(R.id.img_lec));
        img_ass = ((ImageView)findViewById(R.id.img_ass));

        ll_lec = (LinearLayout)findViewById(R.id.ll_lec);
        ll_ass = (LinearLayout)findViewById(R.id.ll_ass);

        // Highlights the lecture tab as the current one; onResume repeats this so returning to the
        // screen restores the same tint.
        lec.setTextColor(getResources().getColor(R.color.colorAccent));
        img_lec.setColorFilter(ContextCompat.getColor(this.getApplicationContext(),R.color.colorAccent));



        Sort_opt_names =new ArrayList<>();
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mNoRecordFound = (TextView) findViewById(R.id.no_record_found);

        pin = getIntent().getStringExtra("pin");
        // The colour resources are cycled by the swipe spinner while a refresh is running.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.gradient,
                R.color.dark_pink);

        // Offline: the dialog is cancelled at once and no request is made, so the list stays empty
        // until a swipe refresh succeeds.
        if (Utility.isConnectingToInternet(this)) {
            new GetNotificationAsyncTask().execute();
        } else {
            progressDialog.cancel();
            Toast.makeText(this, "Please connect to internet.",
                    Toast.LENGTH_LONG).show();
        }


        // Already on lectures, so this tab only recolours and does not navigate.
        ll_lec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_home.setColorFilter(ContextCompat.getColor(Lectures.this, R.color.black));
                home.setTextColor(getResources().getColor(R.color.black));
                img_news.setColorFilter(ContextCompat.getColor(Lectures.this, R.color.black));
                news.setTextColor(getResources().getColor(R.color.black));
                img_event.setColorFilter(ContextCompat.getColor(Lectures.this, R.color.black));
                event.setTextColor(getResources().getColor(R.color.black));
                img_chat.setColorFilter(ContextCompat.getColor(Lectures.this, R.color.black));
                chat.setTextColor(getResources().getColor(R.color.black));
                img_ass.setColorFilter(ContextCompat.getColor(Lectures.this,R.color.black));
                assignment.setTextColor(getResources().getColor(R.color.black));
                img_lec.setColorFilter(ContextCompat.getColor(Lectures.this,R.color.colorAccent));
                lec.setTextColor(getResources().getColor(R.color.colorAccent));
            }
        });

        // Opens Assigment with the same extras plus from="dir", then finishes so this screen is
        // not left in the back stack.
        ll_ass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_home.setColorFilter(ContextCompat.getColor(Lectures.this, R.color.black));
                home.setTextColor(getResources().getColor(R.color.black));
                img_news.setColorFilter(ContextCompat.getColor(Lectures.this, R.color.black));
                news.setTextColor(getResources().getColor(R.color.black));
                img_event.setColorFilter(ContextCompat.getColor(Lectures.this, R.color.black));
                event.setTextColor(getResources().getColor(R.color.black));
                img_chat.setColorFilter(ContextCompat.getColor(Lectures.this, R.color.black));
                chat.setTextColor(getResources().getColor(R.color.black));
                img_lec.setColorFilter(ContextCompat.getColor(Lectures.this,R.color.black));
                lec.setTextColor(getResources().getColor(R.color.black));
                img_ass.setColorFilter(ContextCompat.getColor(Lectures.this,R.color.colorAccent));
                assignment.setTextColor(getResources().getColor(R.color.colorAccent));
                Intent intent = new Intent(Lectures.this, Assigment.class);
                intent.putExtra("uid", UID);
                intent.putExtra("mid", MID);
                intent.putExtra("from", "dir");
                intent.putExtra("mobile", mobile);
                intent.putExtra("admin", admin);
                intent.putExtra("user_type", User_type);
                intent.putExtra("sb_id", Sub_id);
                intent.putExtra("aid", AID);
                intent.putExtra("offer", offer);
                intent.putExtra("sub_mob",sub_mob);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            }
        });


        // Opens Directory_Notification1 with pos 3. The news counter is reset after finish();
        // finish only schedules destruction, so the remaining lines still run.
        ll_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_home.setColorFilter(ContextCompat.getColor(Lectures.this, R.color.black));
                home.setTextColor(getResources().getColor(R.color.black));
                img_news.setColorFilter(ContextCompat.getColor(Lectures.this, R.color.colorAccent));
                news.setTextColor(getResources().getColor(R.color.colorAccent));
                img_event.setColorFilter(ContextCompat.getColor(Lectures.this, R.color.black));
                event.setTextColor(getResources().getColor(R.color.black));
                img_chat.setColorFilter(ContextCompat.getColor(Lectures.this, R.color.black));
                chat.setTextColor(getResources().getColor(R.color.black));
                img_ass.setColorFilter(ContextCompat.getColor(Lectures.this,R.color.black));
                assignment.setTextColor(getResources().getColor(R.color.black));
                img_lec.setColorFilter(ContextCompat.getColor(Lectures.this,R.color.black));
                lec.setTextColor(getResources().getColor(R.color.black));


                Intent intent = new Intent(Lectures.this, Directory_Notification1.class);
                intent.putExtra("uid", UID);
                intent.putExtra("mid", MID);
                intent.putExtra("from", "dir");
                intent.putExtra("mobile", mobile);
                intent.putExtra("admin", admin);
                intent.putExtra("user_type", User_type);
                intent.putExtra("sb_id", Sub_id);
                intent.putExtra("aid", AID);
                intent.putExtra("pos",3);
                intent.putExtra("offer", offer);
                intent.putExtra("sub_mob",sub_mob);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
                // Clearing the news count here makes the news badge read zero the next time any
                // screen reads PREF_NOTIFICATION_NEWS_KEY.
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(Lectures.this);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putInt(AppConstants.PREF_NOTIFICATION_NEWS_KEY, 0);
                editor.commit();

            }
        });

        // Same flow as the news tab, but with pos 4 and the event counter reset afterwards.
        ll_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_home.setColorFilter(ContextCompat.getColor(Lectures.this, R.color.black));
                home.setTextColor(getResources().getColor(R.color.black));
                img_news.setColorFilter(ContextCompat.getColor(Lectures.this, R.color.black));
                news.setTextColor(getResources().getColor(R.color.black));
                img_event.setColorFilter(ContextCompat.getColor(Lectures.this, R.color.colorAccent));
                event.setTextColor(getResources().getColor(R.color.colorAccent));
                img_chat.setColorFilter(ContextCompat.getColor(Lectures.this, R.color.black));
                chat.setTextColor(getResources().getColor(R.color.black));
                img_ass.setColorFilter(ContextCompat.getColor(Lectures.this,R.color.black));
                assignment.setTextColor(getResources().getColor(R.color.black));
                img_lec.setColorFilter(ContextCompat.getColor(Lectures.this,R.color.black));
                lec.setTextColor(getResources().getColor(R.color.black));


                Intent intent = new Intent(Lectures.this, Directory_Notification1.class);
                intent.putExtra("uid", UID);
                intent.putExtra("mid", MID);
                intent.putExtra("from", "dir");
                intent.putExtra("mobile", mobile);
                intent.putExtra("admin", admin);
                intent.putExtra("user_type", User_type);
                intent.putExtra("sb_id", Sub_id);
                intent.putExtra("aid", AID);
                intent.putExtra("pos",4);
                intent.putExtra("offer", offer);
                intent.putExtra("sub_mob",sub_mob);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(Lectures.this);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putInt(AppConstants.PREF_NOTIFICATION_EVENT_KEY, 0);
                editor.commit();

            }
        });

        // Toolbar home icon: starts NewNotification1 and finishes this screen, sliding in from the
        // left.
        ImageView home_h = (ImageView)findViewById(R.id.home_h);
        home_h.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Lectures.this, NewNotification1.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        // ChatScreen takes UID under "dir_id" and MID under "id", unlike the other tabs, which use
        // "uid" and "mid".
        ll_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_chat.setColorFilter(ContextCompat.getColor(Lectures.this, R.color.colorAccent));
                chat.setTextColor(getResources().getColor(R.color.colorAccent));
                img_home.setColorFilter(ContextCompat.getColor(Lectures.this, R.color.black));
                home.setTextColor(getResources().getColor(R.color.black));
                img_news.setColorFilter(ContextCompat.getColor(Lectures.this, R.color.black));
                news.setTextColor(getResources().getColor(R.color.black));
                img_event.setColorFilter(ContextCompat.getColor(Lectures.this, R.color.black));
                event.setTextColor(getResources().getColor(R.color.black));
                img_ass.setColorFilter(ContextCompat.getColor(Lectures.this,R.color.black));
                assignment.setTextColor(getResources().getColor(R.color.black));
                img_lec.setColorFilter(ContextCompat.getColor(Lectures.this,R.color.black));
                lec.setTextColor(getResources().getColor(R.color.black));

                Intent intent = new Intent(Lectures.this, ChatScreen.class);
                intent.putExtra("dir_id", UID);
                intent.putExtra("id", MID);
                intent.putExtra("from", "dir");
                intent.putExtra("mobile", mobile);
                intent.putExtra("admin", admin);
                intent.putExtra("sb_id", Sub_id);
                intent.putExtra("sub_mob",sub_mob);
                intent.putExtra("offer", offer);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Only finishes, so the user returns to whatever activity started this one, with no new
        // intent.
        ll_home_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_home_new.setColorFilter(ContextCompat.getColor(Lectures.this, R.color.colorAccent));
                home_new.setTextColor(getResources().getColor(R.color.colorAccent));
                img_home.setColorFilter(ContextCompat.getColor(Lectures.this, R.color.black));
                home.setTextColor(getResources().getColor(R.color.black));
                img_news.setColorFilter(ContextCompat.getColor(Lectures.this, R.color.black));
                news.setTextColor(getResources().getColor(R.color.black));
                img_event.setColorFilter(ContextCompat.getColor(Lectures.this, R.color.black));
                event.setTextColor(getResources().getColor(R.color.black));
                img_chat.setColorFilter(ContextCompat.getColor(Lectures.this, R.color.black));
                chat.setTextColor(getResources().getColor(R.color.black));
                img_ass.setColorFilter(ContextCompat.getColor(Lectures.this,R.color.black));
                assignment.setTextColor(getResources().getColor(R.color.black));
                img_lec.setColorFilter(ContextCompat.getColor(Lectures.this,R.color.black));
                lec.setTextColor(getResources().getColor(R.color.black));


                Lectures.this.finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

            }
        });

        // Shows a bottom sheet rather than navigating; the sheet receives its values through an
        // argument Bundle, with an empty "name".
        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomSheetFragment bottomSheetFragment = new BottomSheetFragment();
                Bundle b = new Bundle();
                b.putString("uid",UID);
                b.putString("name","");
                b.putString("aid",MID);
                b.putString("sb_id",Sub_id);
                b.putString("admin",admin);
                bottomSheetFragment. setArguments(b);
                bottomSheetFragment.show(getSupportFragmentManager(),bottomSheetFragment.getTag());
            }
        });



        // Opens Directory_Notification1 at pos 0 and finishes this screen.
        ll_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_home.setColorFilter(ContextCompat.getColor(Lectures.this, R.color.colorAccent));
                home.setTextColor(getResources().getColor(R.color.colorAccent));
                img_news.setColorFilter(ContextCompat.getColor(Lectures.this, R.color.black));
                news.setTextColor(getResources().getColor(R.color.black));
                img_event.setColorFilter(ContextCompat.getColor(Lectures.this, R.color.black));
                event.setTextColor(getResources().getColor(R.color.black));
                img_chat.setColorFilter(ContextCompat.getColor(Lectures.this, R.color.black));
                chat.setTextColor(getResources().getColor(R.color.black));
                img_ass.setColorFilter(ContextCompat.getColor(Lectures.this,R.color.black));
                assignment.setTextColor(getResources().getColor(R.color.black));
                img_lec.setColorFilter(ContextCompat.getColor(Lectures.this,R.color.black));
                lec.setTextColor(getResources().getColor(R.color.black));


                Intent intent = new Intent(Lectures.this, Directory_Notification1.class);
                intent.putExtra("uid", UID);
                intent.putExtra("mid", MID);
                intent.putExtra("from", "dir");
                intent.putExtra("mobile", mobile);
                intent.putExtra("admin", admin);
                intent.putExtra("user_type", User_type);
                intent.putExtra("sb_id", Sub_id);
                intent.putExtra("aid", AID);
                intent.putExtra("pos",0);
                intent.putExtra("sub_mob",sub_mob);
                intent.putExtra("offer", offer);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            }
        });
    }






    @Override
    public void onResume() {
        super.onResume();
        img_home.setColorFilter(ContextCompat.getColor(Lectures.this, R.color.black));
        home.setTextColor(getResources().getColor(R.color.black));
        img_news.setColorFilter(ContextCompat.getColor(Lectures.this, R.color.black));
        news.setTextColor(getResources().getColor(R.color.black));
        img_event.setColorFilter(ContextCompat.getColor(Lectures.this, R.color.black));
        event.setTextColor(getResources().getColor(R.color.black));
        img_chat.setColorFilter(ContextCompat.getColor(Lectures.this, R.color.black));
        chat.setTextColor(getResources().getColor(R.color.black));
        img_ass.setColorFilter(ContextCompat.getColor(Lectures.this,R.color.black));
        assignment.setTextColor(getResources().getColor(R.color.black));
        img_lec.setColorFilter(ContextCompat.getColor(Lectures.this,R.color.colorAccent));
        lec.setTextColor(getResources().getColor(R.color.colorAccent));
        isResumedMain=true;
        // Listens for the "pushNotification_alumni" local broadcast sent inside the app while this
        // screen is in the foreground.
        mRegistrationBroadcastReceiver = new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // refresh the badges only for pushes addressed to this directory
                String prof_id =intent.getStringExtra("dir_id");
                // Pushes for other directories are ignored; the comparison reads the extra
                // directly, so every sender of this action must include "dir_id".
                if(prof_id.equals(UID)) {

                    // Waits 2000 ms before re-reading the badges, which gives whatever stored the
                    // new count time to write it to preferences first.
                    new Handler().postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    updateNotificationCount();
                                }
                            }, 2000);

                }
            }
        };
        // Called right away as well, so badges are correct on resume even before any broadcast
        // arrives.
        updateNotificationCount();

        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(mRegistrationBroadcastReceiver,
                        new IntentFilter("pushNotification_alumni"));






    }

    @Override
    public void onPause() {
        super.onPause();
        isResumedMain = false;
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    /**
     * Reads six counters from default SharedPreferences, with 0 when a key is absent, and mirrors
     * each into its badge. It only reads and never writes, so calling it repeatedly is harmless.
     */
    public void updateNotificationCount(){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int newsCount = sharedPref.getInt(AppConstants.PREF_NOTIFICATION_NEWS_KEY,0);
        int totalBedgeCount = sharedPref.getInt(AppConstants.PREF_NOTIFICATION_JOBS_KEY,0);
        int eventCount = sharedPref.getInt(AppConstants.PREF_NOTIFICATION_EVENT_KEY,0);
        int assCount = sharedPref.getInt(AppConstants.PREF_NOTIFICATION_ASS_KEY,0);
        int lecCount = sharedPref.getInt(AppConstants.PREF_NOTIFICATION_LEC_KEY,0);
        // The chat counter is stored per user: its key is PREF_TOTAL_COUNT with UID appended, so a
        // null UID reads a key ending in "null".
        int msgCount = sharedPref.getInt(AppConstants.PREF_TOTAL_COUNT+UID,0);


        // Each badge follows the same rule: a count of 5 shows "5", while 0 or a negative value
        // hides the view entirely.
        if (totalBedgeCount > 0){
            mNotificationTextView.setText(""+totalBedgeCount);
            mNotificationTextView.setVisibility(View.VISIBLE);
        }else {
            mNotificationTextView.setVisibility(View.GONE);
        }

        if (newsCount > 0){
            notification_count_news.setText(""+newsCount);
            notification_count_news.setVisibility(View.VISIBLE);
        }else {
            notification_count_news.setVisibility(View.GONE);
        }

        if (lecCount > 0){
            noti_count_lec.setText(""+lecCount);
            noti_count_lec.setVisibility(View.VISIBLE);
        }else {
            noti_count_lec.setVisibility(View.GONE);
        }

        if (assCount > 0){
            noti_count_ass.setText(""+assCount);
            noti_count_ass.setVisibility(View.VISIBLE);
        }else {
            noti_count_ass.setVisibility(View.GONE);
        }


        if (eventCount > 0){
            notification_count_event.setText(""+eventCount);
            notification_count_event.setVisibility(View.VISIBLE);
        }else {
            notification_count_event.setVisibility(View.GONE);
        }

        if (msgCount > 0){
            mNotificationChat.setText(""+msgCount);
            mNotificationChat.setVisibility(View.VISIBLE);
        }else {
            mNotificationChat.setVisibility(View.GONE);
        }


    }

    @Override
    public void onRefresh() {
        if (Utility.isConnectingToInternet(getApplicationContext())) {
            new GetNotificationAsyncTask().execute();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getApplicationContext(), "Please connect to internet.",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Performs the lecture request off the UI thread. Only doInBackground and onPostExecute do any
     * work; the result travels through the notificationData field, not through the return value.
     */
    class GetNotificationAsyncTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected Void doInBackground(Void... voids) {

            // The capacity hint only sizes the list initially; the three adds grow it as needed.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
                    1);
            nameValuePairs.add(new BasicNameValuePair("UID",UID));
            nameValuePairs.add(new BasicNameValuePair("mobile",mobile));
            // topic="lecture" picks the kind of posts returned, and setAlertData then reads them
            // from the "LECTURE" key.
            nameValuePairs.add(new BasicNameValuePair("topic","lecture"));

            try {
                // create the HttpClient
                HttpClient httpclient = new DefaultHttpClient();
                // create the HttpPost with url to a php file
                HttpPost httppost = new HttpPost("https://api.example/json_news_new_college_api.php");
                // UrlEncodedFormEntity encodes the pairs as key=value joined by &; a null value is
                // sent as a key with no value.
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                // execute HTTP post request
                HttpResponse response = httpclient.execute(httppost);

                // read the response body as a string
                notificationData = EntityUtils.toString(response.getEntity());
            } catch (ConnectTimeoutException e) {
                // Catch order matters: the two timeout types are caught before the generic
                // Exception, so each gets its own message.
                notificationData = "Connection Timeout. Please retry after some time.";
            } catch (SocketTimeoutException e) {
                notificationData = "Socket Timeout. No data is received, please retry after some time.";
            } catch (Exception e) {
                // Any other failure, including HTTP or encoding errors, yields the app's generic
                // error string from resources.
                notificationData = getString(R.string.error_msg);
            }

            return null;


        }


        @Override
        protected void onPostExecute(Void aVoid) {

            progressDialog.cancel();
            swipeRefreshLayout.setRefreshing(false);
            setAlertData(notificationData);

        }
    }

    /**
     * Parses the response JSON into NotificationModel rows and shows them, or shows the no-record
     * view. Error messages from the task are not JSON, so the constructor throws, the catch logs
     * it, and the list and views are left as they were.
     */
    public void setAlertData(String responcedata){
        NewsListView = new ArrayList<NotificationModel>();
        // The adapter is built around the same list object that the loop below fills, and it is
        // attached to the ListView only after the loop finishes.
        mAdapter = new LecAdapter(Lectures.this, NewsListView,mobile,UID,admin,sub_mob,"all");

        // Hidden before parsing, so the bar disappears even when the response cannot be parsed.
        mProgressBar.setVisibility(View.GONE);
        try {
            JSONObject response = new JSONObject(responcedata);
            // getJSONArray throws when "Buzz Category" is missing or not an array, which aborts
            // the whole parse before any lecture is read.
            buzz_cat = response.getJSONArray("Buzz Category");
            Sort_opt_names =new ArrayList<String>();

            // Per-item try, so one bad element is skipped and logged without losing the remaining
            // category names.
            for (int i=0; i < buzz_cat.length(); i++){
                try {
                    Sort_opt_names.add(buzz_cat.get(i).toString());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }


            // A missing "LECTURE" key shows the no-record view and hides the list; an empty array
            // also shows no-record but leaves the list's visibility unchanged.
            if (response.has("LECTURE")) {
                final JSONArray jsonArray = response.getJSONArray("LECTURE");
                if (jsonArray.length() > 0) {

                    // optString returns "" for absent keys, so rows with missing fields still
                    // produce a model with empty strings.
                    for (int r = 0; r < jsonArray.length(); r++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(r);
                        title = jsonObject.optString("notification_title");
                        description = jsonObject.optString("notification_description");
                        String posted_time = jsonObject.optString("notification_time");
                        directory = jsonObject.optString("directory_name");
                        Directory.add(jsonObject.optString("directory_name"));
                        image = jsonObject.optString("notification_thumbnail");
                        // The full-size image name is taken by removing "_thumb" from the
                        // thumbnail value, for example "pic_thumb.jpg" becomes "pic.jpg".
                        String post_image = image.replace("_thumb", "");

                        // The same key is read a second time as an array of up to five image URLs
                        // for the row.
                        JSONArray array = jsonObject.optJSONArray("notification_thumbnail");
                        String publish_name = jsonObject.optString("published_by_name");
                        String publish_mobile = jsonObject.optString("published_by_mobile");
                        String publish_tower = jsonObject.optString("published_by_tower");
                        String publish_flat = jsonObject.optString("published_by_flat");
                        String publish_image = jsonObject.optString("published_by_image_thumb");
                        final String notification_id = jsonObject.optString("notification_id");
                        final String notification_url = jsonObject.optString("notification_url");
                        category = jsonObject.optString("category");
                        String dir_id = jsonObject.optString("directory_id");
                        String total_likes = jsonObject.optString("total_likes");
                        String total_comments = jsonObject.optString("total_comments");
                        String user_like_flag = jsonObject.optString("user_like_flag");
                        String atachment1 = jsonObject.optString("attachment1");
                        String atachment2 = jsonObject.optString("attachment2");
                        String subject = jsonObject.optString("subject");


                        Notification_URL.add(jsonObject.optString("notification_url"));
                        Notification_ID.add(jsonObject.optString("notification_id"));
                        // img1 to img5 are reassigned on every pass with the same indexes, so the
                        // loop's effect on them is the same as a single pass. Notification_imgs,
                        // however, gains one entry per element.
                        if (array.length() > 0) {
                            for (int h = 0; h < array.length(); h++) {
                                try {
                                 // optString returns "" for an index past the end: with two URLs,
                                 // img1 and img2 get them and img3 to img5 become "".
                                 img1 = array.optString(0);
                                 img2 = array.optString(1);
                                 img3 = array.optString(2);
                                 img4 = array.optString(3);
                                 img5 = array.optString(4);
                                    Notification_imgs.add(array.get(h).toString());
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }else {
                            // With no images, all five slots are reset to "" so values from the
                            // previous row are not carried into this one.
                            img1="";
                            img2="";
                            img3="";
                            img4="";
                            img5="";
                        }
                        // Constructor arguments are positional; the empty string sits between
                        // attachment2 and subject, so any reordering must match
                        // NotificationModel's constructor.
                        NewsListView.add(new NotificationModel(title,description,directory,posted_time,post_image,publish_name,publish_tower,publish_flat,publish_image,publish_mobile,notification_id,notification_url,category,img1, img2, img3, img4, img5,dir_id,total_likes,total_comments,user_like_flag,atachment1,atachment2,"",subject));
                    }


                    // Attaching the adapter only after the loop means the ListView is drawn once
                    // with every row already present.
                    mNewsListView.setAdapter(mAdapter);
                    // selectedStrings is emptied on each successful load.
                    selectedStrings.clear();
                    mNewsListView.setVisibility(View.VISIBLE);
                    mNoRecordFound.setVisibility(View.GONE);
                } else {
                    mNoRecordFound.setVisibility(View.VISIBLE);
                }
            }else {
                mNoRecordFound.setVisibility(View.VISIBLE);
                mNewsListView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.search_menu_bar, menu);
        // findItem returns null for an id that is not in search_menu_bar, so every id hidden here
        // must exist in that menu resource.
        menu.findItem(R.id.edit_profile).setVisible(false);
        menu.findItem(R.id.change_order).setVisible(false);
        menu.findItem(R.id.sort).setVisible(false);
        menu.findItem(R.id.dir).setVisible(false);
        // The home item stays visible and opens NewNotification1, the same as the toolbar's home_h
        // image.
        MenuItem item = menu.findItem(R.id.home_h);
        item.setVisible(true);
        menu.findItem(R.id.admin).setVisible(false);
        menu.findItem(R.id.user_map).setVisible(false);
        menu.findItem(R.id.refresh_diectory).setVisible(false);
        menu.findItem(R.id.title_admin).setVisible(false);
        MenuItem searchItem = menu.findItem(R.id.search);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent intent = new Intent(Lectures.this, NewNotification1.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

                return true;
            }
        });


        // The inner views are looked up by appcompat's SearchView ids in order to recolour the
        // icon, text, hint and close button.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        ImageView searchViewIcon = (ImageView) searchView.findViewById(R.id.search_button);
        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        ImageView searchClose = (ImageView) searchView.findViewById(R.id.search_close_btn);
        // setImageTintList exists only from API 21, hence the version check; older devices keep
        // the default tint on these icons.
        if (Build.VERSION.SDK_INT >= 21) {
            searchClose.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        }
        searchEditText.setTextColor(getResources().getColor(R.color.colorAccent));
        searchEditText.setHintTextColor(getResources().getColor(R.color.colorAccent));
        if (Build.VERSION.SDK_INT >= 21) {
            searchViewIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        }




        // Filters NewsListView on every keystroke; submitting does nothing extra and returns
        // false.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Lowercasing both sides makes the match case-insensitive: "MATH" matches a title
                // such as "Maths lecture".
                newText = newText.toString().toLowerCase();
                // Before the first successful parse there is no list to filter, so typing changes
                // nothing.
                if (NewsListView == null) {
                    return false;
                }

                ArrayList<NotificationModel> newList = new ArrayList<>();
                // A row is kept when its title, publisher or subject contains the query; the
                // else-if chain adds each row at most once. An empty query matches every row,
                // which restores the full list.
                for (int i = 0; i < NewsListView.size(); i++) {
                    String news = NewsListView.get(i).getTitle().toLowerCase();
                    String dir = NewsListView.get(i).getPublish_by().toLowerCase();
                    String desc = NewsListView.get(i).getSubject().toLowerCase();

                    if (news.contains(newText)) {
                        newList.add(NewsListView.get(i));
                    } else if (dir.contains(newText)) {
                        newList.add(NewsListView.get(i));
                    } else if (desc.contains(newText)){
                        newList.add(NewsListView.get(i));
                    }
                }

                // No matches shows the no-record view in place of the list; any match restores the
                // list.
                if (newList.size() == 0) {
                    mNoRecordFound.setVisibility(View.VISIBLE);
                    mNewsListView.setVisibility(View.GONE);
                } else {
                    mNoRecordFound.setVisibility(View.GONE);
                    mNewsListView.setVisibility(View.VISIBLE);

                }
                // A new adapter over the filtered copy is attached each time, so NewsListView
                // itself is never changed by searching.
                mAdapter = new LecAdapter(Lectures.this, newList,mobile,UID,admin,sub_mob,"");
                mNewsListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                return false;
            }
        });
        return true;
    }



    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        return true;
    }




}
