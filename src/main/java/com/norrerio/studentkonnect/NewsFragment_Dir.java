/*
 * Shows a feed of news posts from a server as a two-column grid, with a bottom bar that leads to
 * other screens and shows unread-count badges. onCreate copies the user's identity values from the
 * host activity's intent, and onCreateView wires the views and starts GetNotificationAsyncTask
 * when the device is online. The task posts a form in the background and keeps the reply body in
 * notificationData. On the UI thread it passes that body to setNewsData, which parses and shows
 * it, then to saveNews, which writes it to a private file on a separate thread. Badge counts come
 * from the default SharedPreferences and are reread on resume and whenever a matching local
 * broadcast arrives. Each bottom-bar tap recolours the bar, starts another screen with the same
 * identity extras and finishes the host activity.
 */
package com.norrerio.studentkonnect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norrerio.studentkonnect.chat.ChatScreen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pull-to-refresh reaches this class through onRefresh, which reuses the same fetch task that runs
 * on first display.
 */
public class NewsFragment_Dir extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private ProgressBar mProgressBar;
    private RecyclerView mNewsListView;
    private TextView mNoRecordFound;
    private NewsListAdapter mAdapter;
    /**
     * Bottom-bar labels, icons and tap areas; each tab is recoloured as a group, with black for
     * inactive tabs and colorAccent for the chosen one.
     */
    TextView event,home,lec,assignment,chat,more,news,home_new;
    ImageView img_news,img_lec,img_ass,img_event,img_home,img_chat,img_more,img_home_new;
    LinearLayout ll_lec,ll_ass,ll_news,ll_event,ll_home,ll_chat,ll_more,ll_home_new;


    ProgressDialog progressDialog;


    /**
     * The first group holds the last parsed news record's values, which setNewsData overwrites on
     * each loop pass. The group starting at UID holds intent extras that are forwarded to every
     * screen opened from here.
     */
    String directory,description,image,published_by_name,Document1,Document2
            ,Doc1_title,Doc2_title,UID,MID,title,mobile,AID,User_type,Sub_id,admin,sub_mob,offer;
    android.content.BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Static, so one flag is shared by all instances. It is true only between this fragment's
     * onResume and onPause.
     */
    public static Boolean isResumedMain = false;
    private TextView mNotificationChat;

    private TextView mNotificationTextView ;
    private TextView notification_count_news,noti_count_ass,noti_count_lec;
    /**
     * setNewsData appends one entry per parsed record to each of these lists; nothing shown here
     * reads them back.
     */
    private ArrayList<String> Notification_URL = new ArrayList<>();
    private ArrayList<String> Notification_ID = new ArrayList<>();
    private ArrayList<String> Directory = new ArrayList<>();
    private final String APP_LIST_SHAREDPREF = "applist";
    private final String E_RECORD = "record";
    private final String MID_VALUE = "midval";
    /**
     * Stays null until setNewsData first builds it from a server reply.
     */
    ArrayList<NotificationModel> NewsListView;
    /**
     * Kept from onAttach so the background task and the save thread can reach a Context for string
     * resources and getDir without calling getActivity().
     */
    private Activity mActivity;
    private SharedPreferences myPrefs;
    /**
     * Written by doInBackground on a worker thread and read in onPostExecute on the UI thread. On
     * failure it holds a human-readable error message instead of JSON.
     */
    String notificationData = "";
    private AdView mAdView;
    private RecyclerView.LayoutManager layoutManager;
    private String[] labelValues;
    SwipeRefreshLayout swipeRefreshLayout;
    private TextView notification_count_event;
    private SharedPreferences rec;
    FloatingActionButton add;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every value is read from the host activity's intent, so a missing extra leaves the
        // matching field null. These fields are later copied into extras for the screens this
        // fragment opens.
        UID = getActivity().getIntent().getStringExtra("uid");
        MID = getActivity().getIntent().getStringExtra("mid");
        mobile = getActivity().getIntent().getStringExtra("mobile");
        AID = getActivity().getIntent().getStringExtra("aid");

        User_type = getActivity().getIntent().getStringExtra("user_type");
        Sub_id = getActivity().getIntent().getStringExtra("sb_id");
        admin = getActivity().getIntent().getStringExtra("admin");
        sub_mob = getActivity().getIntent().getStringExtra("sub_mob");
        offer  = getActivity().getIntent().getStringExtra("offer");
        // strip the country code from the mobile number
        if(sub_mob!= null) {
            sub_mob = sub_mob.replace("+91", "");
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.news_fragment_dir, container, false);
        mNewsListView = (RecyclerView) rootView.findViewById(R.id.news_list);
        ll_home = rootView.findViewById(R.id.ll_home);
        ll_home_new = rootView.findViewById(R.id.ll_home_new);
        ll_news = rootView.findViewById(R.id.ll_news);
        ll_event = rootView.findViewById(R.id.ll_event);
        ll_chat = rootView.findViewById(R.id.ll_chat);
        ll_more = rootView.findViewById(R.id.ll_more);
        img_home = rootView.findViewById(R.id.img_home);
        img_home_new = rootView.findViewById(R.id.img_home_new);
        img_news = rootView.findViewById(R.id.img_news);
        img_event = rootView.findViewById(R.id.img_event);
        img_chat = rootView.findViewById(R.id.img_chat);
        img_more = rootView.findViewById(R.id.img_more);
        home = rootView.findViewById(R.id.txt_home);
        home_new = rootView.findViewById(R.id.txt_home_new);

        news = rootView.findViewById(R.id.textnews);
        event = rootView.findViewById(R.id.textevent);
        chat = rootView.findViewById(R.id.textchat);
        more = rootView.findViewById(R.id.textmore);

        // Touches outside the dialog cannot close it. It is shown only when a fetch starts from
        // onCreateView and is closed in onPostExecute.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Loading..");
        progressDialog.setCanceledOnTouchOutside(false);

       lec = rootView.findViewById(R.id.txt_lec);
        assignment = rootView.findViewById(R.id.txt_ass);
        img_lec = rootView.findViewById(R.id.img_lec);
        img_ass = rootView.findViewById(R.id.img_ass);
        ll_lec = rootView.findViewById(R.id.ll_lec);
        ll_ass = rootView.findViewById(R.id.ll_ass);
        mNotificationTextView = (TextView) rootView.findViewById(R.id.notification_count1);
        notification_count_event = (TextView) rootView.findViewById(R.id.notification_count_event);
        notification_count_news = (TextView) rootView.findViewById(R.id.notification_count_news);
        noti_count_ass = (TextView) rootView.findViewById(R.id.notification_count_ass);
        noti_count_lec = (TextView) rootView.findViewById(R.id.notification_count_lec);
        mNotificationChat = (TextView) rootView.findViewById(R.id.notification_chat);
        // The news tab starts highlighted because this screen is the news tab; onResume applies
        // the same colours again.
        news.setTextColor(getResources().getColor(R.color.colorAccent));
        img_news.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));
        // Two vertical columns with staggered item heights. setNewsData installs a new manager of
        // the same kind each time data arrives.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        mNewsListView.setLayoutManager(staggeredGridLayoutManager);
        // The 16 passed here is a raw pixel value, because getItemOffsets works in pixels.
        SpacesItemDecoration decoration = new SpacesItemDecoration(16);
        mNewsListView.addItemDecoration(decoration);
        // This adapter is never attached to the list. The adapter the user sees is created and set
        // inside setNewsData.
        mAdapter = new NewsListAdapter(getActivity(), NewsListView);


        mAdView = rootView.findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        add = rootView.findViewById(R.id.fab);
        // The add button is hidden only when admin is "N" and no sb_id extra was given. Any other
        // admin value, or any non-null Sub_id, shows it.
        if(admin.equals("N")&& Sub_id == null)
        {
            add.setVisibility(View.GONE);
        }
        else
        {
            add.setVisibility(View.VISIBLE);
        }
        mAdView.loadAd(adRequest);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.red,
                R.color.gradient,
                R.color.dark_pink);
        // Opens the post editor, passing Sub_id under the "aid" key rather than AID. Unlike the
        // tab handlers, it does not finish the host activity.
        add.setOnClickListener(view -> {

            Intent in = new Intent(getActivity(), AddNews.class);
            in.putExtra("uid", UID);
            in.putExtra("aid", Sub_id);
            in.putExtra("mobile",mobile);
            startActivity(in);
            ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        });

        getActivity().getIntent().getStringExtra("from");

        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        mNoRecordFound = (TextView) rootView.findViewById(R.id.no_record_found);
        // When offline, only a toast appears: the dialog is never shown and the list stays empty
        // until a refresh succeeds. Online, the task starts before the dialog is shown, but
        // onPostExecute cannot run until this UI-thread call returns, so the dialog is always
        // shown before it is cancelled.
        if(Utility.isConnectingToInternet(getContext())) {
            new GetNotificationAsyncTask().execute();
            progressDialog.show();
        } else {
            Toast.makeText(getContext(), "Please connect to internet.",
                    Toast.LENGTH_LONG).show();

        }


        // The lecture and assignment handlers follow the same pattern: highlight their own tab,
        // forward all identity extras with "from" set to "dir", start the screen with a slide
        // animation, then finish the host activity so it does not stay in the back stack.
        ll_lec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_home.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                home.setTextColor(getResources().getColor(R.color.black));
                img_news.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                news.setTextColor(getResources().getColor(R.color.black));
                img_event.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                event.setTextColor(getResources().getColor(R.color.black));
                img_chat.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                chat.setTextColor(getResources().getColor(R.color.black));
                img_ass.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                assignment.setTextColor(getResources().getColor(R.color.black));
                img_lec.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));
                lec.setTextColor(getResources().getColor(R.color.colorAccent));

                Intent in = new Intent(getActivity(), Lectures.class);
                in.putExtra("uid", UID);
                in.putExtra("mid", MID);
                in.putExtra("from","dir");
                in.putExtra("mobile",mobile);
                in.putExtra("admin",admin);
                in.putExtra("user_type", User_type);
                in.putExtra("sb_id", Sub_id);
                in.putExtra("aid", AID);
                in.putExtra("offer",offer);
                in.putExtra("sub_mob",sub_mob);

                startActivity(in);
                ((Activity)getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                ((Activity) getContext()).finish();
            }
        });
        ll_ass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_home.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                home.setTextColor(getResources().getColor(R.color.black));
                img_news.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                news.setTextColor(getResources().getColor(R.color.black));
                img_event.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                event.setTextColor(getResources().getColor(R.color.black));
                img_chat.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                chat.setTextColor(getResources().getColor(R.color.black));
                img_lec.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                lec.setTextColor(getResources().getColor(R.color.black));
                img_ass.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));
                assignment.setTextColor(getResources().getColor(R.color.colorAccent));

                Intent in = new Intent(getActivity(), Assigment.class);
                in.putExtra("uid", UID);
                in.putExtra("mid", MID);
                in.putExtra("from","dir");
                in.putExtra("mobile",mobile);
                in.putExtra("admin",admin);
                in.putExtra("user_type", User_type);
                in.putExtra("sb_id", Sub_id);
                in.putExtra("aid", AID);
                in.putExtra("offer",offer);
                in.putExtra("sub_mob",sub_mob);

                startActivity(in);
                ((Activity)getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                ((Activity) getContext()).finish();
            }
        });

        // Opens Directory_Notification1 at "pos" 0. The event tab opens the same screen at "pos"
        // 4.
        ll_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_home.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));
                home.setTextColor(getResources().getColor(R.color.colorAccent));
                img_news.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                news.setTextColor(getResources().getColor(R.color.black));
                img_event.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                event.setTextColor(getResources().getColor(R.color.black));
                img_chat.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                chat.setTextColor(getResources().getColor(R.color.black));

                Intent i1 = new Intent(getContext(),Directory_Notification1.class);
                i1.putExtra("uid", UID);
                i1.putExtra("mid", MID);
                i1.putExtra("from", "dir");
                i1.putExtra("mobile", mobile);
                i1.putExtra("admin", admin);
                i1.putExtra("user_type", User_type);
                i1.putExtra("sb_id", Sub_id);
                i1.putExtra("aid", AID);
                i1.putExtra("pos",0);
                i1.putExtra("sub_mob",sub_mob);
                i1.putExtra("offer",offer);
                startActivity(i1);
                ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                ((Activity) getContext()).finish();
                // Clears the news badge counter after leaving, so the count reads 0 the next time
                // updateNotificationCount runs. commit writes synchronously, which is done before
                // the handler returns.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                SharedPreferences.Editor editor = prefs.edit();

                editor.putInt(AppConstants.PREF_NOTIFICATION_NEWS_KEY, 0);
                editor.commit();

            }
        });
        // Only recolours the tabs and finishes the host activity with a reverse slide animation;
        // the Intent built here is never started.
        ll_home_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_home_new.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));
                home_new.setTextColor(getResources().getColor(R.color.colorAccent));
                img_home.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                home.setTextColor(getResources().getColor(R.color.black));
                img_news.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                news.setTextColor(getResources().getColor(R.color.black));
                img_event.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                event.setTextColor(getResources().getColor(R.color.black));
                img_chat.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                chat.setTextColor(getResources().getColor(R.color.black));

 Intent i1 = new Intent(getActivity(), mainlist_activity.class);
                // closing this screen returns to the list below it
                ((Activity) getContext()).finish();
                ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

            }
        });
        ll_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_home.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                home.setTextColor(getResources().getColor(R.color.black));
                img_news.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                news.setTextColor(getResources().getColor(R.color.black));
                img_event.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));
                event.setTextColor(getResources().getColor(R.color.colorAccent));
                img_chat.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                chat.setTextColor(getResources().getColor(R.color.black));

                Intent i1 = new Intent(getContext(),Directory_Notification1.class);
                i1.putExtra("uid", UID);
                i1.putExtra("mid", MID);
                i1.putExtra("from", "dir");
                i1.putExtra("mobile", mobile);
                i1.putExtra("admin", admin);
                i1.putExtra("user_type", User_type);
                i1.putExtra("sb_id", Sub_id);
                i1.putExtra("aid", AID);
                i1.putExtra("pos",4);
                i1.putExtra("sub_mob",sub_mob);
                i1.putExtra("offer",offer);
                startActivity(i1);
                ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                ((Activity) getContext()).finish();
                // Resets the event counter in the same way the home tab resets the news counter.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                SharedPreferences.Editor editor = prefs.edit();

                editor.putInt(AppConstants.PREF_NOTIFICATION_EVENT_KEY, 0);
                editor.commit();
            }
        });
        ll_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_home.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                home.setTextColor(getResources().getColor(R.color.black));
                img_news.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                news.setTextColor(getResources().getColor(R.color.black));
                img_event.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                event.setTextColor(getResources().getColor(R.color.black));
                img_chat.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));
                chat.setTextColor(getResources().getColor(R.color.colorAccent));

                // The chat screen expects different key names: UID goes under "dir_id" and MID
                // under "id". The user_type and aid extras are not passed.
                Intent in = new Intent(getContext(), ChatScreen.class);
                in.putExtra("dir_id", UID);
                in.putExtra("id",MID);
                in.putExtra("from","dir");
                in.putExtra("mobile",mobile);
                in.putExtra("admin",admin);
                in.putExtra("sub_mob",sub_mob);
                in.putExtra("sb_id",Sub_id);
                in.putExtra("offer",offer);
                startActivity(in);
                ((Activity) getContext()).finish();
                ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens a bottom sheet over the current screen without finishing it. MID is passed
                // under the "aid" key, and "name" is always empty.
                BottomSheetFragment ldf = new BottomSheetFragment ();
                Bundle args = new Bundle();
                args.putString("uid", UID);
                args.putString("name", "");
                args.putString("aid", MID);
                args.putString("sb_id",Sub_id);
                args.putString("admin",admin);
                ldf.setArguments(args);
                ldf.show(getActivity().getSupportFragmentManager(), ldf.getTag());
            }
        });

        return rootView;
    }



    @Override
    public void onResume() {
        super.onResume();
        // Restores the bar to the news-highlighted state, since a tab tap may have recoloured it
        // just before leaving.
        img_home.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
        home.setTextColor(getResources().getColor(R.color.black));
        img_news.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));
        news.setTextColor(getResources().getColor(R.color.colorAccent));
        img_event.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
        event.setTextColor(getResources().getColor(R.color.black));
        img_chat.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
        chat.setTextColor(getResources().getColor(R.color.black));
        isResumedMain = true;

        // A new receiver is built on every resume and stored in the field, so onPause can
        // unregister that same instance. Only broadcasts whose "dir_id" equals this user's UID
        // trigger a recount, which runs 2000 ms later on a Handler bound to the main thread.
        mRegistrationBroadcastReceiver = new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String uid = intent.getStringExtra("dir_id");

                if (uid.equals(UID)) {
                    new Handler().postDelayed(new Runnable()
                    {
                        public void run()
                        {
                            updateNotificationCount();
                        }
                    }, 2000);

                }

            }
        };
        // Refreshes the badges right away, so counters changed while the screen was hidden show up
        // without waiting for a broadcast.
        updateNotificationCount();
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app with the
        // action "pushNotification_alumni" arrive here.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification_alumni"));
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumedMain = false;
        // Must pair with the registration in onResume. Without it, the receiver would keep posting
        // delayed updates to a paused fragment.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mRegistrationBroadcastReceiver);
    }
    /**
     * Adds even spacing around grid items. Every item gets mSpace on its left, right and bottom,
     * and only adapter position 0 also gets a top offset.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private final int mSpace;

        public SpacesItemDecoration(int space) {
            this.mSpace = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            // With mSpace 16, two neighbouring columns are 32 px apart, since both sides
            // contribute 16. Two items stacked in one column are 16 px apart, from the upper
            // item's bottom offset alone.
            outRect.left = mSpace;
            outRect.right = mSpace;
            outRect.bottom = mSpace;

            // Add top margin only for the first item to avoid double space between items
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = mSpace;
            }
        }
    }
    /**
     * Reads the five per-section counters from the default SharedPreferences, where each missing
     * key counts as 0. A counter above zero shows its badge with the number as text, for example
     * news = 3 shows "3". A counter of zero or less hides the badge with GONE, so it takes no
     * layout space.
     */
    public void updateNotificationCount(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        int mNotificationCountNews = prefs.getInt(AppConstants.PREF_NOTIFICATION_NEWS_KEY, 0);
        int mNotificationCountJobs = prefs.getInt(AppConstants.PREF_NOTIFICATION_JOBS_KEY, 0);
        int mNotificationCountEvent = prefs.getInt(AppConstants.PREF_NOTIFICATION_EVENT_KEY, 0);
        int mNotificationCountMember = prefs.getInt(AppConstants.PREF_NOTIFICATION_ASS_KEY, 0);
        int mNotificationCountForum = prefs.getInt(AppConstants.PREF_NOTIFICATION_LEC_KEY, 0);
        prefs.getInt(AppConstants.PREF_TOTAL_COUNT + UID, 0);

        // The jobs counter drives the notification_count1 badge.
        if (mNotificationCountJobs > 0) {
            mNotificationTextView.setText("" + mNotificationCountJobs);
            mNotificationTextView.setVisibility(View.VISIBLE);
        } else {
            mNotificationTextView.setVisibility(View.GONE);
        }
        if (mNotificationCountNews > 0) {
            notification_count_news.setText("" + mNotificationCountNews);
            notification_count_news.setVisibility(View.VISIBLE);
        } else {
            notification_count_news.setVisibility(View.GONE);
        }

        // The lecture badge shows PREF_NOTIFICATION_LEC_KEY, and the assignment badge below shows
        // PREF_NOTIFICATION_ASS_KEY.
        if (mNotificationCountForum > 0) {
            noti_count_lec.setText("" + mNotificationCountForum);
            noti_count_lec.setVisibility(View.VISIBLE);
        } else {
            noti_count_lec.setVisibility(View.GONE);

        }
        if (mNotificationCountMember > 0) {
            noti_count_ass.setText("" + mNotificationCountMember);
            noti_count_ass.setVisibility(View.VISIBLE);
        } else {
            noti_count_ass.setVisibility(View.GONE);
        }
        if (mNotificationCountEvent > 0) {
            notification_count_event.setText("" + mNotificationCountEvent);
            notification_count_event.setVisibility(View.VISIBLE);
        } else {
            notification_count_event.setVisibility(View.GONE);

        }

    }


    /**
     * Rebuilds the whole list from one server reply. The reply is expected to be a JSON object
     * whose "NEWS" key holds an array of records. A missing key or an empty array shows the
     * no-record view. A reply that is not valid JSON, which includes the error messages set by
     * doInBackground, lands in the catch and shows the connection message.
     */
    public void setNewsData(String notificationData){

        // A fresh list is created on every call, so a refresh replaces earlier posts instead of
        // adding to them.
        NewsListView = new ArrayList<>();
        mAdapter = new NewsListAdapter(getActivity(), NewsListView);
        mProgressBar.setVisibility(View.GONE);

        try {
            JSONObject jsonObj = new JSONObject(notificationData);
            if (jsonObj.has("NEWS")) {
                JSONArray jarryList = jsonObj.getJSONArray("NEWS");

                if (jarryList.length() > 0) {
                    // optString returns an empty string for absent keys, so a record with missing
                    // fields still produces a model rather than failing.
                    for (int i = 0; i < jarryList.length(); i++) {
                        JSONObject jobjNewsRecord = jarryList.getJSONObject(i);
                        title = jobjNewsRecord.optString("notification_title");
                        description = jobjNewsRecord.optString("notification_description");
                        String date = jobjNewsRecord.optString("notification_time");
                        directory = jobjNewsRecord.optString("directory_name");
                        Directory.add(jobjNewsRecord.optString("directory_name"));
                        image = jobjNewsRecord.optString("notification_thumbnail");
                        // The shown image is the full-size version, found by dropping "_thumb"
                        // from the thumbnail URL. For example, "pic_thumb.jpg" becomes "pic.jpg".
                        String img = image.replace("_thumb", "");
                        published_by_name = jobjNewsRecord.optString("published_by_name");
                        Document1 = jobjNewsRecord.optString("attachment1");
                        Document2 = jobjNewsRecord.optString("attachment2");
                        Doc1_title =jobjNewsRecord.optString("attachment1_title");
                        Doc2_title =jobjNewsRecord.optString("attachment2_title");
                        Notification_URL.add(jobjNewsRecord.optString("notification_url"));
                        jobjNewsRecord.optString("notification_url");
                        Notification_ID.add(jobjNewsRecord.optString("notification_id"));
                        String attachment1img = jobjNewsRecord.optString("attachment1_image_new");
                        String attachment2img = jobjNewsRecord.optString("attachment2_image_new");
                        String attachment1pdfcount = jobjNewsRecord.optString("attachment1_pdf_count");
                        String attachment2pdfcount = jobjNewsRecord.optString("attachment2_pdf_count");

                        NewsListView.add(new NotificationModel( title,description,
                                directory,date,img,published_by_name
                                ,Document1,Document2,Doc1_title,Doc2_title,attachment1img,attachment2img,
                                attachment1pdfcount,attachment2pdfcount));

                    }
                    // A new layout manager and adapter are set each time, which resets the grid to
                    // the freshly built list.
                    StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
                    mNewsListView.setLayoutManager(staggeredGridLayoutManager);
                    mAdapter = new NewsListAdapter(getActivity(), NewsListView);
                    mNewsListView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    mNewsListView.setVisibility(View.VISIBLE);
                    mNoRecordFound.setVisibility(View.GONE);
                } else {
                    mNoRecordFound.setVisibility(View.VISIBLE);
                    mNewsListView.setVisibility(View.GONE);
                }
            }else {
                mNoRecordFound.setVisibility(View.VISIBLE);
                mNewsListView.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mNoRecordFound.setVisibility(View.VISIBLE);
            // This text stays on the view after a later successful load, because the success
            // branch only hides the view.
            mNoRecordFound.setText("No Internet Connection or Slow Connection");
        }
    }

    @Override
    public void onRefresh() {
        // When online, the spinner keeps running until onPostExecute stops it. When offline, it is
        // stopped here, or it would spin with no fetch to end it.
        if(Utility.isConnectingToInternet(getContext())) {
            new GetNotificationAsyncTask().execute();
        }
        else
        {
            Toast.makeText(getContext(), "Please connect to internet.",
                    Toast.LENGTH_LONG).show();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Fetches the news reply off the UI thread and hands it to setNewsData and saveNews once it
     * finishes.
     */
    class GetNotificationAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            // Shows the inline spinner; setNewsData hides it again as its first step.
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

            HTTPRequest.getBulkRequestData(getContext());
            // Posts a URL-encoded form with the user's UID, the fixed topic "news" and the mobile
            // number. The list grows past its initial capacity of 1 as needed.
            nameValuePairs.add(new BasicNameValuePair("UID", UID));
            nameValuePairs.add(new BasicNameValuePair("topic", "news"));
            nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://news-backend.example/json_news_new_college_api.php");
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                notificationData = EntityUtils.toString(response.getEntity());
            } catch (ConnectTimeoutException connectTimeoutException) {
                notificationData = "Connection Timeout. Please retry after some time.";
            } catch (SocketTimeoutException socketTimeoutException) {
                notificationData = "Socket Timeout. No data is received, please retry after some time.";
            } catch (Exception e) {
                notificationData = mActivity.getString(R.string.error_msg);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // One catch covers all steps, so an exception thrown by setNewsData skips both
            // saveNews and stopping the refresh spinner, and is only logged.
            try {
                progressDialog.cancel();
                setNewsData(notificationData);
                saveNews(notificationData);
                swipeRefreshLayout.setRefreshing(false);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }
    /**
     * Writes the reply text as a serialized String to topic_news.bin in the app-private
     * "virtuosos" directory on a new thread, replacing any earlier file. The raw reply is saved
     * even when it is an error message.
     */
    public void saveNews(final String jsonData) {

        try {
            Thread t = new Thread(new Runnable() {
                public void run() {
                    try {
                        File newsFile = mActivity.getDir("virtuosos", Context.MODE_PRIVATE);

                        // if the directory does not exist, create it
                        if (!newsFile.exists()) {

                            // When the directory is missing, this run only creates it and writes
                            // nothing, so the file first appears on a later call.
                            newsFile.mkdirs();
                        } else {
                            File postsFile = new File(newsFile, "topic_news.bin");
                            FileOutputStream fos = new FileOutputStream(new File(String.valueOf(postsFile)));
                            try {
                                // Closing the ObjectOutputStream flushes and closes the file
                                // stream underneath it; the finally closes fos as well when
                                // writeObject throws first.
                                ObjectOutputStream oos = new ObjectOutputStream(fos);
                                oos.writeObject(jsonData);
                                oos.flush();
                                oos.close();
                            } finally {
                                fos.close();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            t.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
