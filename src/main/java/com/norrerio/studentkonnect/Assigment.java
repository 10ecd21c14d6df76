/*
 * Shows a refreshable list of assignment notifications, with a bottom tab bar for moving between
 * sections of the app. onCreate reads the identity extras, resets the stored assignment badge
 * count and starts GetNotificationAsyncTask, which posts the user's UID and mobile to a server on
 * a background thread. Its onPostExecute hands the response text to setAlertData, which parses the
 * JSON into NotificationModel rows for an AssignmentAdapter. The same task runs again on
 * swipe-to-refresh and after any activity result. While the screen is resumed, a local broadcast
 * receiver refreshes the tab badges from the counts kept in default SharedPreferences.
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
import android.util.Log;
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
 * Activity and swipe listener in one: the onRefresh callback and the startup load both go through
 * GetNotificationAsyncTask and setAlertData, so every reload rebuilds the list from scratch.
 */
public class Assigment extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private AdView mAdView;
    private ProgressBar mProgressBar;
    private TextView mNoRecordFound;

    private TextView mNotificationTextView, notification_count_event, notification_count_news, noti_count_ass, noti_count_lec;
    private TextView mNotificationChat;

    private ListView mNewsListView;
    private AssignmentAdapter mAdapter;
    String image, directory;
    /**
     * Raw body of the last server reply, or one of the error messages set in doInBackground;
     * written on the background thread and read in onPostExecute on the main thread.
     */
    private String notificationData = "";
    /**
     * Appended with one entry per parsed assignment in setAlertData; not read anywhere else in
     * this class.
     */
    private ArrayList<String> Notification_URL = new ArrayList<String>();
    private ArrayList<String> Notification_ID = new ArrayList<String>();
    private ArrayList<String> Directory = new ArrayList<String>();
    /**
     * Full, unfiltered list of parsed rows; the search filter always reads from this list, so
     * narrowing the search never loses entries.
     */
    ArrayList<NotificationModel> NewsListView;
    ArrayList<String> selectedStrings = new ArrayList<>();
    private SharedPreferences rec, myPrefs;
    private final String APP_LIST_SHAREDPREF = "applist";
    private final String E_RECORD = "record";
    private final String MID_VALUE = "midval";
    TextView home, news, event, chat, more, filter, home_new, lec, assignment;
    LinearLayout ll_home, ll_news, ll_event, ll_chat, ll_more, ll_home_new, ll_lec, ll_ass;
    ImageView img_home, img_news, img_event, img_chat, img_more, img_home_new, img_lec, img_ass;
    FloatingActionButton add;
    String Sub_id, from, admin, pin, mobile, AID, User_type, MID, sub_mob, offer;
    ArrayList<String> Sort_opt_names;
    JSONArray buzz_cat;
    /**
     * Static flag that is true only between onResume and onPause of an instance of this activity.
     */
    public static Boolean isResumedMain = false;
    String UID;
    /**
     * A new receiver is made on each onResume and unregistered in onPause, so the field always
     * holds the one registered now.
     */
    android.content.BroadcastReceiver mRegistrationBroadcastReceiver;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Shown in onCreate and onActivityResult and cancelled in onPostExecute or when no connection
     * is found; a swipe refresh does not show it.
     */
    ProgressDialog progressDialog;
    private Activity mActivity;
    private String[] labelValues;
    /**
     * Up to five image paths of the row being parsed; set from fixed indices of the thumbnail
     * array, and "" when the array is missing or empty.
     */
    String img1, img2, img3, img4, img5;
    String category;
    String description, title;
    /**
     * Collects every thumbnail path from every parsed row, across all loads.
     */
    ArrayList<String> Notification_imgs = new ArrayList<String>();
    Dialog dlg = null;

    /**
     * Reads the extras, wires the tab bar and starts the first load; the views must be found here
     * before onResume, which recolors them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assigment);
        Toolbar tool = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(tool);
        // The extras read here are forwarded unchanged to whichever screen a tab opens, so each
        // screen receives the same identity data.
        AID = getIntent().getStringExtra("aid");
        User_type = getIntent().getStringExtra("user_type");
        Sub_id = getIntent().getStringExtra("sb_id");
        System.out.println("--subid in buzz-" + Sub_id);
        System.out.println("--aid in buzz-" + AID);
        admin = getIntent().getStringExtra("admin");
        UID = getIntent().getStringExtra("uid");
        MID = getIntent().getStringExtra("mid");
        from = getIntent().getStringExtra("from");
        offer = getIntent().getStringExtra("offer");
        System.out.println("--mid-" + MID);

        // mobile and sub_mob are read only when a "from" extra exists; otherwise they stay null
        // and the load posts a null mobile. Any exception here, such as a missing mobile extra, is
        // printed and onCreate goes on.
        try {
            if (from != null) {

                admin = getIntent().getStringExtra("admin");

                mobile = getIntent().getStringExtra("mobile");
                // String.replace removes every "+91" in the number, not only a leading one; for
                // example "+919876543210" becomes "9876543210".
                mobile = mobile.replace("+91", "");
                sub_mob = getIntent().getStringExtra("sub_mob");
                if (sub_mob != null) {
                    sub_mob = sub_mob.replace("+91", "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The toolbar back arrow closes this screen with the reverse slide used by the home tab.
        ImageView img_back = (ImageView) findViewById(R.id.back);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        // The assignment badge count is set to 0 on entering this screen; commit writes it at
        // once, so the updateNotificationCount call in onResume already reads 0.
        SharedPreferences notificationCountSharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor notificationCountEditor = notificationCountSharedPrefs.edit();
        notificationCountEditor.putInt(AppConstants.PREF_NOTIFICATION_ASS_KEY, 0);
        notificationCountEditor.commit();

        // The dialog blocks the screen until the first load ends; the offline branch below cancels
        // it straight away.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.show();

        mNotificationTextView = (TextView) findViewById(R.id.notification_count1);
        notification_count_event = findViewById(R.id.notification_count_event);
        notification_count_news = findViewById(R.id.notification_count_news);
        noti_count_ass = findViewById(R.id.notification_count_ass);
        noti_count_lec = findViewById(R.id.notification_count_lec);
        mNotificationChat = findViewById(R.id.notification_chat);
        mNewsListView = (ListView) findViewById(R.id.news_list);
        ll_home_new = (LinearLayout) findViewById(R.id.ll_home_new);
        ll_home = (LinearLayout) findViewById(R.id.ll_home);
        ll_news = (LinearLayout) findViewById(R.id.ll_news);
        ll_event = (LinearLayout) findViewById(R.id.ll_event);
        ll_chat = (LinearLayout) findViewById(R.id.ll_chat);
        ll_more = (LinearLayout) findViewById(R.id.ll_more);
        img_home = findViewById(R.id.img_home);
        img_home_new = findViewById(R.id.img_home_new);
        img_news = findViewById(R.id.img_news);
        img_event = findViewById(R.id.img_event);
        img_chat = findViewById(R.id.img_chat);
        img_more = findViewById(R.id.img_more);
        home = findViewById(R.id.txt_home);
        home_new = findViewById(R.id.txt_home_new);
        news = findViewById(R.id.textnews);
        event = findViewById(R.id.textevent);
        chat = findViewById(R.id.textchat);
        more = findViewById(R.id.textmore);

        lec = findViewById(R.id.txt_lec);
        assignment = findViewById(R.id.txt_ass);
        img_lec = findViewById(R.id.img_lec);
        img_ass = findViewById(R.id.img_ass);
        ll_lec = findViewById(R.id.ll_lec);
        ll_ass = findViewById(R.id.ll_ass);

        // The assignment tab is highlighted from the start, since this screen is that tab.
        assignment.setTextColor(getResources().getColor(R.color.colorAccent));
        img_ass.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
        Sort_opt_names = new ArrayList<String>();
        mProgressBar = ((ProgressBar) findViewById(R.id.progressBar));
        mNoRecordFound = ((TextView) findViewById(R.id.no_record_found));
        pin = getIntent().getStringExtra("pin");

        // Pulling down calls onRefresh, which reloads the list without the progress dialog.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.gradient, R.color.dark_pink);
        // With no connection the list stays empty and only a toast is shown; a later swipe can
        // retry.
        if (Utility.isConnectingToInternet(this)) {
            new GetNotificationAsyncTask().execute();
        } else {
            progressDialog.cancel();
            Toast.makeText(Assigment.this, "Please connect to internet.", Toast.LENGTH_LONG).show();
        }


        // Each tab listener first colors its own icon and label with the accent color and every
        // other tab black, then opens its screen and finishes this one.
        ll_lec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_home.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
                home.setTextColor(getResources().getColor(R.color.black));

                img_news.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
                news.setTextColor(getResources().getColor(R.color.black));

                img_event.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
                event.setTextColor(getResources().getColor(R.color.black));

                img_chat.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
                chat.setTextColor(getResources().getColor(R.color.black));

                img_ass.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
                assignment.setTextColor(getResources().getColor(R.color.black));

                img_lec.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.colorAccent));
                lec.setTextColor(getResources().getColor(R.color.colorAccent));

                // The lectures screen gets the same identity extras plus "from" set to "dir";
                // finishing afterwards keeps only one tab screen on the back stack.
                Intent i = new Intent(Assigment.this, Lectures.class);
                i.putExtra("uid", UID);
                i.putExtra("mid", MID);
                i.putExtra("from", "dir");
                i.putExtra("mobile", mobile);
                i.putExtra("admin", admin);
                i.putExtra("user_type", User_type);
                i.putExtra("sb_id", Sub_id);
                i.putExtra("aid", AID);
                i.putExtra("offer", offer);
                i.putExtra("sub_mob", sub_mob);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            }
        });

        // Tapping the current tab only redraws the highlight; no screen is opened.
        ll_ass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                img_home.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
                home.setTextColor(getResources().getColor(R.color.black));

                img_news.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
                news.setTextColor(getResources().getColor(R.color.black));

                img_event.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
                event.setTextColor(getResources().getColor(R.color.black));

                img_chat.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
                chat.setTextColor(getResources().getColor(R.color.black));

                img_lec.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
                lec.setTextColor(getResources().getColor(R.color.black));

                img_ass.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.colorAccent));
                assignment.setTextColor(getResources().getColor(R.color.colorAccent));
            }
        });
        // Opens Directory_Notification1 with "pos" 3; the news, event and home tabs differ only in
        // that value and in which count key they reset.
        ll_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_home.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
                home.setTextColor(getResources().getColor(R.color.black));

                img_news.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.colorAccent));
                news.setTextColor(getResources().getColor(R.color.colorAccent));

                img_event.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
                event.setTextColor(getResources().getColor(R.color.black));

                img_chat.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
                chat.setTextColor(getResources().getColor(R.color.black));

                img_ass.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
                assignment.setTextColor(getResources().getColor(R.color.black));

                img_lec.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
                lec.setTextColor(getResources().getColor(R.color.black));

                // The extras mirror those given to the lectures screen, plus the "pos" value.
                Intent intent;
                intent = new Intent(Assigment.this, Directory_Notification1.class);
                intent.putExtra("uid", UID);
                intent.putExtra("mid", MID);
                intent.putExtra("from", "dir");
                intent.putExtra("mobile", mobile);
                intent.putExtra("admin", admin);
                intent.putExtra("user_type", User_type);
                intent.putExtra("sb_id", Sub_id);
                intent.putExtra("aid", AID);
                intent.putExtra("pos", 3);
                intent.putExtra("offer", offer);
                intent.putExtra("sub_mob", sub_mob);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
                // finish() does not stop this method, so the news badge count is still reset to 0
                // after the new screen is started.
                SharedPreferences notificationCountSharedPrefs = PreferenceManager.getDefaultSharedPreferences(Assigment.this);
                SharedPreferences.Editor notificationCountEditor = notificationCountSharedPrefs.edit();
                notificationCountEditor.putInt(AppConstants.PREF_NOTIFICATION_NEWS_KEY, 0);
                notificationCountEditor.commit();
            }
        });
        // Same as the news tab, but with "pos" 4 and the event badge count reset.
        ll_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_home.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
                home.setTextColor(getResources().getColor(R.color.black));

                img_news.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
                news.setTextColor(getResources().getColor(R.color.black));

                img_event.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.colorAccent));
                event.setTextColor(getResources().getColor(R.color.colorAccent));

                img_chat.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
                chat.setTextColor(getResources().getColor(R.color.black));

                img_ass.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
                assignment.setTextColor(getResources().getColor(R.color.black));

                img_lec.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
                lec.setTextColor(getResources().getColor(R.color.black));

                Intent intent;
                intent = new Intent(Assigment.this, Directory_Notification1.class);
                intent.putExtra("uid", UID);
                intent.putExtra("mid", MID);
                intent.putExtra("from", "dir");
                intent.putExtra("mobile", mobile);
                intent.putExtra("admin", admin);
                intent.putExtra("user_type", User_type);
                intent.putExtra("sb_id", Sub_id);
                intent.putExtra("aid", AID);
                intent.putExtra("pos", 4);
                intent.putExtra("offer", offer);
                intent.putExtra("sub_mob", sub_mob);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
                // Clears the event count in the same way as the news tab clears its own.
                SharedPreferences notificationCountSharedPrefs = PreferenceManager.getDefaultSharedPreferences(Assigment.this);
                SharedPreferences.Editor notificationCountEditor = notificationCountSharedPrefs.edit();
                notificationCountEditor.putInt(AppConstants.PREF_NOTIFICATION_EVENT_KEY, 0);
                notificationCountEditor.commit();
            }
        });
        // The chat screen takes different key names: UID goes under "dir_id" and MID under "id",
        // and user_type and aid are not passed.
        ll_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                img_chat.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.colorAccent));
                chat.setTextColor(getResources().getColor(R.color.colorAccent));

                img_home.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
                home.setTextColor(getResources().getColor(R.color.black));

                img_news.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
                news.setTextColor(getResources().getColor(R.color.black));

                img_event.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
                event.setTextColor(getResources().getColor(R.color.black));

                img_ass.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
                assignment.setTextColor(getResources().getColor(R.color.black));

                img_lec.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
                lec.setTextColor(getResources().getColor(R.color.black));

                // The intent is final only because of how it is declared here; it is started at
                // once.
                final Intent intent = new Intent(Assigment.this, ChatScreen.class);
                intent.putExtra("dir_id", UID);
                intent.putExtra("id", MID);
                intent.putExtra("from", "dir");
                intent.putExtra("mobile", mobile);
                intent.putExtra("admin", admin);
                intent.putExtra("sb_id", Sub_id);
                intent.putExtra("sub_mob", sub_mob);
                intent.putExtra("offer", offer);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });

        // The second home tab starts no screen; finishing returns to whatever activity lies below
        // this one on the back stack.
        ll_home_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_home_new.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.colorAccent));
                home_new.setTextColor(getResources().getColor(R.color.colorAccent));

                img_home.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
                home.setTextColor(getResources().getColor(R.color.black));

                img_news.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
                news.setTextColor(getResources().getColor(R.color.black));

                img_event.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
                event.setTextColor(getResources().getColor(R.color.black));

                img_chat.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
                chat.setTextColor(getResources().getColor(R.color.black));

                img_ass.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
                assignment.setTextColor(getResources().getColor(R.color.black));

                img_lec.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
                lec.setTextColor(getResources().getColor(R.color.black));

                // The slide-left animation matches the back arrow, so this tab looks like going
                // back.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

            }
        });

        // The more tab opens a bottom sheet over this screen instead of leaving it; the arguments
        // travel in a Bundle.
        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BottomSheetFragment addPhotoBottomDialogFragment =
                        new BottomSheetFragment();
                Bundle args = new Bundle();
                args.putString("uid", UID);
                args.putString("name", "");
                // The "aid" argument carries MID, not the AID extra read in onCreate.
                args.putString("aid", MID);
                args.putString("sb_id", Sub_id);
                args.putString("admin", admin);
                addPhotoBottomDialogFragment.setArguments(args);
                addPhotoBottomDialogFragment.show(getSupportFragmentManager(),
                        addPhotoBottomDialogFragment.getTag());
            }
        });

        // The home tab opens Directory_Notification1 with "pos" 0 and resets no badge count.
        ll_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_home.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.colorAccent));
                home.setTextColor(getResources().getColor(R.color.colorAccent));

                img_news.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
                news.setTextColor(getResources().getColor(R.color.black));

                img_event.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
                event.setTextColor(getResources().getColor(R.color.black));

                img_chat.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
                chat.setTextColor(getResources().getColor(R.color.black));

                img_ass.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
                assignment.setTextColor(getResources().getColor(R.color.black));

                img_lec.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
                lec.setTextColor(getResources().getColor(R.color.black));

                Intent intent;
                intent = new Intent(Assigment.this, Directory_Notification1.class);
                intent.putExtra("uid", UID);
                intent.putExtra("mid", MID);
                intent.putExtra("from", "dir");
                intent.putExtra("mobile", mobile);
                intent.putExtra("admin", admin);
                intent.putExtra("user_type", User_type);
                intent.putExtra("sb_id", Sub_id);
                intent.putExtra("aid", AID);
                // Position 0 here, 3 for news and 4 for events; the same screen receives each
                // value.
                intent.putExtra("pos", 0);
                intent.putExtra("sub_mob", sub_mob);
                intent.putExtra("offer", offer);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();

            }
        });

    }

    /**
     * Resets the tab colors each time the screen returns, so a highlight left by a tap that opened
     * another screen is undone, and the assignment tab is accented again.
     */
    @Override
    public void onResume() {
        super.onResume();

        img_home.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
        home.setTextColor(getResources().getColor(R.color.black));

        img_news.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
        news.setTextColor(getResources().getColor(R.color.black));

        img_event.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
        event.setTextColor(getResources().getColor(R.color.black));

        img_chat.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
        chat.setTextColor(getResources().getColor(R.color.black));

        img_ass.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.colorAccent));
        assignment.setTextColor(getResources().getColor(R.color.colorAccent));

        img_lec.setColorFilter(ContextCompat.getColor(Assigment.this, R.color.black));
        lec.setTextColor(getResources().getColor(R.color.black));

        // Set before the receiver is registered and cleared in onPause, so it tracks whether this
        // screen is in the foreground.
        isResumedMain = true;
        // Reacts only to broadcasts whose "dir_id" extra equals this user's UID; the badges are
        // re-read 2000 ms after such a broadcast arrives.
        mRegistrationBroadcastReceiver = new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String id = intent.getStringExtra("dir_id");
                // The posted Runnable runs on the main thread, which is where
                // updateNotificationCount must touch the views.
                if (id.equals(UID)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateNotificationCount();
                        }

                    }, 2000);
                }
            }
        };
        // Badges are drawn once on resume so they are right even if no broadcast comes.
        this.updateNotificationCount();
        // Registered with LocalBroadcastManager, so only broadcasts sent in this app with the
        // action "pushNotification_alumni" reach it.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification_alumni"));
    }

    /**
     * Unregistering here pairs with the registration in onResume; without it, each resume would
     * add another receiver.
     */
    @Override
    public void onPause() {
        super.onPause();
        isResumedMain = false;
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    /**
     * Reads each section's unread count from default SharedPreferences and shows a badge only when
     * the count is above 0; 0 or a missing key hides it. For example a stored news count of 3
     * shows "3" on the news tab.
     */
    public void updateNotificationCount() {
        SharedPreferences notificationCountSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int count_news = notificationCountSharedPrefs.getInt(AppConstants.PREF_NOTIFICATION_NEWS_KEY, 0);
        int count_jobs = notificationCountSharedPrefs.getInt(AppConstants.PREF_NOTIFICATION_JOBS_KEY, 0);
        int count_event = notificationCountSharedPrefs.getInt(AppConstants.PREF_NOTIFICATION_EVENT_KEY, 0);
        int count_ass = notificationCountSharedPrefs.getInt(AppConstants.PREF_NOTIFICATION_ASS_KEY, 0);
        int count_lec = notificationCountSharedPrefs.getInt(AppConstants.PREF_NOTIFICATION_LEC_KEY, 0);
        int totalCount = notificationCountSharedPrefs.getInt(AppConstants.PREF_TOTAL_COUNT + UID, 0);
        // The jobs count drives mNotificationTextView; there is no separate jobs tab in the bar
        // set up here.
        if (count_jobs > 0) {
            mNotificationTextView.setText("" + count_jobs);
            mNotificationTextView.setVisibility(View.VISIBLE);
        } else {
            mNotificationTextView.setVisibility(View.GONE);
        }
        if (count_news > 0) {
            notification_count_news.setText("" + count_news);
            notification_count_news.setVisibility(View.VISIBLE);
        } else {
            notification_count_news.setVisibility(View.GONE);
        }
        if (count_lec > 0) {
            noti_count_lec.setText("" + count_lec);
            noti_count_lec.setVisibility(View.VISIBLE);
        } else {
            noti_count_lec.setVisibility(View.GONE);
        }
        // The assignment count was reset to 0 in onCreate, so this badge shows only if a count is
        // written after that.
        if (count_ass > 0) {
            noti_count_ass.setText("" + count_ass);
            noti_count_ass.setVisibility(View.VISIBLE);
        } else {
            noti_count_ass.setVisibility(View.GONE);
        }
        if (count_event > 0) {
            notification_count_event.setText("" + count_event);
            notification_count_event.setVisibility(View.VISIBLE);
        } else {
            notification_count_event.setVisibility(View.GONE);
        }
    }

    /**
     * Called by SwipeRefreshLayout when the user pulls down; the spinner stays until onPostExecute
     * or the offline branch stops it.
     */
    @Override
    public void onRefresh() {

        // Offline, the spinner must be stopped here, because no task will run to stop it.
        if (Utility.isConnectingToInternet(getApplicationContext())) {
            new GetNotificationAsyncTask().execute();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getApplicationContext(), "Please connect to internet.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs one POST off the main thread and passes the reply to setAlertData on the main thread; a
     * new instance is made for each load, as an AsyncTask runs only once.
     */
    class GetNotificationAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
        }

        /**
         * Stores the reply body, or an error message, in notificationData instead of returning it;
         * the return value is always null.
         */
        @Override
        protected Void doInBackground(Void... params) {

            // The server gets three form fields: the user's UID, the mobile number read in
            // onCreate, and the fixed topic "assignment".
            ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>(1);
            postParameters.add(new BasicNameValuePair("UID", UID));
            postParameters.add(new BasicNameValuePair("mobile", mobile));
            postParameters.add(new BasicNameValuePair("topic", "assignment"));
            try {
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost("https://school-portal.example/json_news_new_college_api.php");
                post.setEntity(new UrlEncodedFormEntity(postParameters));
                HttpResponse httpresponse = client.execute(post);
                // EntityUtils reads the whole body into a String; the HTTP status code is not
                // checked, so an error page is kept too.
                notificationData = EntityUtils.toString(httpresponse.getEntity());
                Log.w("notificationData", notificationData);

            } catch (ConnectTimeoutException cte) {
                notificationData = "Connection Timeout. Please retry after some time.";
            } catch (SocketTimeoutException cte) {
                notificationData = "Socket Timeout. No data is received, please retry after some time.";
            } catch (Exception e) {
                // The catch for Exception has to follow the two timeout catches; put first, it
                // would make them unreachable.
                notificationData = getString(R.string.error_msg);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        /**
         * Runs on the main thread, so it may cancel the dialog, stop the spinner and build views.
         */
        @Override
        protected void onPostExecute(Void result) {
            progressDialog.cancel();
            swipeRefreshLayout.setRefreshing(false);
            // The list is rebuilt from notificationData whether the request succeeded or not; on
            // failure the no-record label and a toast appear.
            setAlertData(notificationData);
        }
    }

    /**
     * Parses the JSON reply into NotificationModel rows and shows either the list or the no-record
     * label. Needs a top-level "Buzz Category" array; if it is missing or the text is not JSON,
     * the catch block shows the no-record label and toasts the raw text.
     */
    public void setAlertData(String data) {
        // A fresh list and adapter per call, so a reload replaces old rows instead of adding to
        // them; the adapter holds this list, which is filled below before setAdapter.
        NewsListView = new ArrayList<NotificationModel>();
        // "all" is passed here, while the search filter passes "" in the same argument slot.
        mAdapter = new AssignmentAdapter(Assigment.this, NewsListView, mobile, UID, admin, sub_mob, "all", MID);
        mProgressBar.setVisibility(View.GONE);
        JSONArray notificationJsonArray;
        JSONObject jsonObject1;
        try {
            jsonObject1 = new JSONObject(data);
            // getJSONArray throws when the key is missing, which sends control to the outer catch
            // before any rows are read.
            buzz_cat = jsonObject1.getJSONArray("Buzz Category");
            Sort_opt_names = new ArrayList<>();
            // Each entry is stored by its string form; an entry that fails is printed and skipped
            // without ending the loop.
            for (int i = 0; i < buzz_cat.length(); i++) {
                try {
                    Sort_opt_names.add(buzz_cat.get(i).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A missing "ASSIGNMENTS" key hides the list and shows the no-record label. An empty
            // array does the same.
            if (jsonObject1.has("ASSIGNMENTS")) {
                notificationJsonArray = jsonObject1.getJSONArray("ASSIGNMENTS");
                if (notificationJsonArray.length() > 0) {
                    for (int i = 0; i < notificationJsonArray.length(); i++) {
                        // optString returns "" for absent keys, so a row missing any field is
                        // still added with blanks; only a non-object entry throws and ends the
                        // parse.
                        JSONObject jsonobj = notificationJsonArray.getJSONObject(i);

                        // title, description, directory and category are fields, so after the loop
                        // they hold the last row's values.
                        title = jsonobj.optString("notification_title");
                        description = jsonobj.optString("notification_description");
                        String time = jsonobj.optString("notification_time");
                        directory = jsonobj.optString("directory_name");
                        Directory.add(jsonobj.optString("directory_name"));
                        // The same key is read twice: as a string here for the main image, and as
                        // an array below for the image set.
                        image = jsonobj.optString("notification_thumbnail");
                        // Full-size image path is the thumbnail path without the "_thumb" suffix
                        String fullImage = image.replace("_thumb", "");

                        // optJSONArray returns null when the value is a plain string, which sends
                        // the row to the else branch with all five image slots blank.
                        JSONArray imgs = jsonobj.optJSONArray("notification_thumbnail");

                        String publish_by = jsonobj.optString("published_by_name");
                        String publish_by_phone = jsonobj.optString("published_by_mobile");
                        String publish_by_tower = jsonobj.optString("published_by_tower");
                        String publish_by_flat = jsonobj.optString("published_by_flat");
                        String img = jsonobj.optString("published_by_image_thumb");
                        String notificationId = jsonobj.optString("notification_id");
                        String notification_url = jsonobj.optString("notification_url");
                        category = jsonobj.optString("category");
                        String directory_id = jsonobj.optString("directory_id");

                        String total_likes = jsonobj.optString("total_likes");
                        String total_comments = jsonobj.optString("total_comments");
                        String user_like_flag = jsonobj.optString("user_like_flag");

                        String attachment1 = jsonobj.optString("attachment1");
                        String attachment2 = jsonobj.optString("attachment2");
                        String assignment_submission_date = jsonobj.optString("assignment_submission_date");
                        String subject = jsonobj.optString("subject");

                        String assign_upload = jsonobj.optString("assign_upload");
                        String assign_attach = jsonobj.optString("assign_attach");
                        String assign_date = jsonobj.optString("assign_date");

                        // Both lists are appended with every parsed row and are never cleared in
                        // this class.
                        Notification_URL.add(jsonobj.optString("notification_url"));
                        Notification_ID.add(jsonobj.optString("notification_id"));
                        // When the thumbnail value is a non-empty array, every element is added to
                        // Notification_imgs.
                        if (imgs != null && imgs.length() > 0) {
                            for (int j = 0; j < imgs.length(); j++) {
                                try {
                                    // The five slots are set from indices 0 to 4 on every pass, so
                                    // the repeats give the same result; optString returns "" past
                                    // the end. For a two-element array, img1 and img2 get paths
                                    // and img3 to img5 get "".
                                    img1 = imgs.optString(0);
                                    img2 = imgs.optString(1);
                                    img3 = imgs.optString(2);
                                    img4 = imgs.optString(3);
                                    img5 = imgs.optString(4);
                                    Notification_imgs.add(imgs.get(j).toString());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            img1 = "";
                            img2 = "";
                            img3 = "";
                            img4 = "";
                            img5 = "";
                        }
                        // The argument order must match the NotificationModel constructor; the
                        // image passed is fullImage, not the thumbnail path.
                        NewsListView.add(new NotificationModel(title, description, directory, time, fullImage, publish_by, publish_by_tower, publish_by_flat, img, publish_by_phone, notificationId, notification_url, category, img1, img2, img3, img4, img5, directory_id, total_likes, total_comments, user_like_flag, attachment1, attachment2, assignment_submission_date, subject, assign_upload, assign_attach, assign_date));
                    }
                    // The adapter is attached only after all rows are added, so the list draws the
                    // full set at once.
                    mNewsListView.setAdapter(mAdapter);
                    selectedStrings.clear();
                    mNewsListView.setVisibility(View.VISIBLE);
                    mNoRecordFound.setVisibility(View.GONE);
                } else {
                    // An empty "ASSIGNMENTS" array takes this branch, the same as a missing key.
                    mNoRecordFound.setVisibility(View.VISIBLE);
                    mNewsListView.setVisibility(View.GONE);
                }
            } else {

                mNoRecordFound.setVisibility(View.VISIBLE);
                mNewsListView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Reached for non-JSON text, such as the timeout messages from doInBackground, and for
            // a missing "Buzz Category"; the list is hidden in each case.
            e.printStackTrace();
            mNoRecordFound.setVisibility(View.VISIBLE);
            mNewsListView.setVisibility(View.GONE);
            // The toast shows the raw reply or error message, so a failed load tells the user what
            // went wrong.
            Toast.makeText(Assigment.this, data, Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Every returned result is first handed to the current adapter, then the list is reloaded from
     * the server with the progress dialog shown.
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mAdapter is the adapter in use now, which may be a filtered one made by the search box.
        mAdapter.onActivityResult(requestCode, resultCode, data);

        // With no connection the dialog is cancelled and the list keeps its current rows.
        if (Utility.isConnectingToInternet(getApplicationContext())) {
            progressDialog.setMessage("Loading..");
            progressDialog.show();
            new GetNotificationAsyncTask().execute();
        } else {
            progressDialog.cancel();
            Toast.makeText(getApplicationContext(), "Please connect to internet.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uses a shared menu layout, hides every item that does not apply here, and keeps only the
     * home_h item and the search item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu_bar, menu);
        // Each findItem call expects the item to exist in search_menu_bar; a missing id would make
        // setVisible throw.
        menu.findItem(R.id.edit_profile).setVisible(false);
        menu.findItem(R.id.change_order).setVisible(false);
        menu.findItem(R.id.sort).setVisible(false);
        menu.findItem(R.id.dir).setVisible(false);
        MenuItem myItem = menu.findItem(R.id.home_h);
        myItem.setVisible(true);
        menu.findItem(R.id.admin).setVisible(false);
        menu.findItem(R.id.user_map).setVisible(false);
        menu.findItem(R.id.refresh_diectory).setVisible(false);
        menu.findItem(R.id.title_admin).setVisible(false);
        MenuItem searchItem = menu.findItem(R.id.search);
        // The home_h item opens NewNotification1 and finishes this screen; returning true marks
        // the click handled.
        myItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(Assigment.this, NewNotification1.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
            }
        });
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        final ImageView searchPlate = (ImageView) searchView.findViewById(R.id.search_button);
        EditText editText = (EditText) searchView.findViewById(R.id.search_src_text);
        ImageView closeButtonImage = (ImageView) searchView.findViewById(R.id.search_close_btn);
        // setImageTintList exists only from API 21, so older devices keep the default tint on the
        // close and search icons.
        if (Build.VERSION.SDK_INT >= 21) {
            closeButtonImage.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        }
        editText.setTextColor(getResources().getColor(R.color.colorAccent));
        editText.setHintTextColor(getResources().getColor(R.color.colorAccent));
        if (Build.VERSION.SDK_INT >= 21) {
            searchPlate.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        }
        // Filters on each keystroke; submitting does nothing extra, since the list is already
        // filtered by then.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // The query is lowercased and each field below too, so matching ignores case; for
                // example "MATH" matches the subject "Mathematics".
                newText = newText.toString().toLowerCase();

                final ArrayList<NotificationModel> filteredModelList = new ArrayList<>();
                // A row matches if its title, publisher name or subject contains the query; the
                // else-if chain adds each row at most once. An empty query matches every row,
                // since contains("") is true.
                for (int i = 0; NewsListView != null && i < NewsListView.size(); i++) {
                    final String notification_title = NewsListView.get(i).getTitle().toLowerCase();
                    final String user_name = NewsListView.get(i).getPublish_by().toLowerCase();
                    final String sub_name = NewsListView.get(i).getSubject().toLowerCase();
                    if (notification_title.contains(newText)) {
                        filteredModelList.add(NewsListView.get(i));
                    } else if (user_name.contains(newText)) {
                        filteredModelList.add(NewsListView.get(i));
                    } else if (sub_name.contains(newText)) {
                        filteredModelList.add(NewsListView.get(i));
                    }
                }

                // With no match the no-record label replaces the list, the same view used when the
                // server returns nothing.
                if (filteredModelList.size() == 0) {
                    mNoRecordFound.setVisibility(View.VISIBLE);
                    mNewsListView.setVisibility(View.GONE);
                } else {
                    mNoRecordFound.setVisibility(View.GONE);
                    mNewsListView.setVisibility(View.VISIBLE);
                }
                // A new adapter over the filtered copy leaves NewsListView intact, so clearing the
                // query brings every row back.
                mAdapter = new AssignmentAdapter(Assigment.this, filteredModelList, mobile, UID, admin, sub_mob, "", MID);
                mNewsListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();

                // Returning false leaves the SearchView to its default handling of the change.
                return false;
            }

            // Returning false lets the SearchView run its default submit action.
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
        return true;
    }

    /**
     * Adds nothing to the menu state and returns true, so the menu is always shown.
     */
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }
}
