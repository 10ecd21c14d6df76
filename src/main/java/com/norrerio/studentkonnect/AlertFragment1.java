/*
 * Shows a feed of alerts for one user. A background task posts the user's ids to a server, and
 * setAlertData turns the JSON reply into NotificationModel rows for a ListView and into a
 * horizontal strip of category chips. Each reply that parses is written to a private cache file.
 * The chip strip and the filter dialog rebuild the list from that file, so filtering needs a fetch
 * to have finished first. Ids read from the launching intent in onCreate are kept in fields and
 * passed on to every screen opened from the bottom bar or the add button. Badge counts come from
 * the default SharedPreferences and are redrawn in onResume and after a matching local broadcast.
 */
package com.norrerio.studentkonnect;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norrerio.studentkonnect.chat.ChatScreen;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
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
 * Three callbacks arrive here. onMethodCallback gathers the categories ticked in the filter
 * dialog, whose row adapter receives this fragment. onRefresh handles pull-to-refresh.
 * onProcessFilter is handed to BuzzCategoryAdapter as the filter callback for the chip strip.
 */
public class AlertFragment1 extends Fragment implements AdapterCallback, SwipeRefreshLayout.OnRefreshListener, CategoryAdapter.IProcessFilter {

    /**
     * These ids are filled from the host activity's intent in onCreate and passed on unchanged to
     * the next screens. mobile and sub_mob stay null unless the intent carries a "from" extra, and
     * the fetch then posts that null mobile.
     */
    String UID, mobile, MID, pin, description, directory, title, image, admin,sub_mob, User_type, AID, Sub_id;
    private ListView mNewsListView;
    private TextView mNoRecordFound;
    private AlertListAdapter mAdapter;
    /**
     * doInBackground writes this on the worker thread and onPostExecute reads it on the main
     * thread. It holds either the raw reply body or one of three fixed error texts, and
     * setAlertData tells them apart only by whether they parse as JSON.
     */
    private String notificationData = "";
    private ProgressBar mProgressBar;
    private TextView mNotificationTextView,mNotificationChat;
    private TextView notification_count_event,noti_count_ass,noti_count_lec;
    private TextView notification_count_news;
    /**
     * Overwritten for every row during each parse, so after a loop it holds the category of the
     * last row read.
     */
    String category;
    /**
     * Categories ticked in the filter dialog, kept in tick order. onMethodCallback adds and
     * removes entries, and the list is emptied after each Apply press and after each successful
     * load in setAlertData.
     */
    ArrayList<String> selectedStrings = new ArrayList<String>();
    /**
     * Backing list of mAdapter, and both are created only in setAlertData. The two filter paths
     * clear and refill this same list in place, so the adapter built over it sees the new rows.
     * Until a reply has been parsed, the field is null.
     */
    ArrayList<NotificationModel> NewsListView;
    FloatingActionButton add;
    TextView filter,chat,lec,assignment;
    String cat_filter;
    private ArrayList<String> Notification_URL = new ArrayList<>();
    private ArrayList<String> Notification_ID = new ArrayList<>();
    /**
     * Preferences file of the tapped row's directory, looked up again on every list tap.
     */
    private SharedPreferences rec, myPrefs;
    /**
     * Pieces of the directory record split on "!~!". Only the third piece is used, as the mobile
     * query parameter of the opened page, and the array keeps its value from the last tap.
     */
    private String[] labelValues;
    private final String APP_LIST_SHAREDPREF = "applist";
    /**
     * Keys inside a directory's preferences file. MID_VALUE holds a "!~!"-separated id list, and
     * E_RECORD followed by the first of those ids names the record that is split into labelValues.
     */
    private final String E_RECORD = "record";
    private final String MID_VALUE = "midval";

    ArrayList<String> Notification_imgs = new ArrayList<>();
    private AdView mAdView;
    String img1, img2, img3, img4, img5, from;
    LinearLayout ll_home_new, ll_home, ll_more, ll_ass, ll_chat, ll_news, ll_lec, ll_event;
    ImageView img_home, img_news, img_event, img_more, img_chat, img_home_new,img_lec,img_ass;
    TextView home, news, event, more, home_new;
    /**
     * Shown as soon as the view is built and cancelled either in onPostExecute or at once when
     * there is no connection.
     */
    ProgressDialog progressDialog;
    BuzzCategoryAdapter categoryAdapter;
    /**
     * Category names from the reply's "Buzz Category" array. Sort_opt_names holds "All" followed
     * by those names, and it feeds the chip strip, the filter dialog rows and the "cat" extra of
     * the add screen.
     */
    JSONArray buzz_cat;
    ArrayList<String> Sort_opt_names;
    SwipeRefreshLayout swipeRefreshLayout;
    String offer;
    /**
     * Activity kept from onAttach. The cache-writing thread and the error text in doInBackground
     * read it instead of calling getActivity.
     */
    private Activity mActivity;
    RecyclerView recycler_view;
    LinearLayoutManager mLayoutManager;
    /**
     * A new receiver is created in each onResume and unregistered in onPause, so at most one is
     * registered while the fragment is resumed.
     */
    android.content.BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Static, so every instance of this fragment shares it. It is true between onResume and
     * onPause of whichever instance ran last.
     */
    public static Boolean isResumedMain = false;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AID = getActivity().getIntent().getStringExtra("aid");
        User_type = getActivity().getIntent().getStringExtra("user_type");
        Sub_id = getActivity().getIntent().getStringExtra("sb_id");
        admin = getActivity().getIntent().getStringExtra("admin");
        UID = getActivity().getIntent().getStringExtra("uid");
        MID = getActivity().getIntent().getStringExtra("mid");
        from = getActivity().getIntent().getStringExtra("from");
        offer = getActivity().getIntent().getStringExtra("offer");
        try {
            // mobile and sub_mob are read only when "from" is present. String.replace removes
            // every occurrence of the prefix text, so "+911234567890" becomes "1234567890". If
            // "from" is set but "mobile" is missing, replace throws, the catch logs it and sub_mob
            // is left unread.
            if (from != null) {
                admin = getActivity().getIntent().getStringExtra("admin");
                mobile = getActivity().getIntent().getStringExtra("mobile");
                mobile = mobile.replace("+91", "");
                sub_mob = getActivity().getIntent().getStringExtra("sub_mob");
                if (sub_mob != null) {
                    sub_mob = sub_mob.replace("+91", "");
                }
                }
            }catch(Exception e){
            e.printStackTrace();
        }
        // Sets the counter stored under the jobs key to 0 each time the fragment is created, so
        // the first updateNotificationCount in onResume hides mNotificationTextView. commit writes
        // synchronously, so that read sees the 0.
        final SharedPreferences.Editor sharedPreferencesEditor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        sharedPreferencesEditor.putInt(AppConstants.PREF_NOTIFICATION_JOBS_KEY, 0);
        sharedPreferencesEditor.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_alert_fragment, container, false);
        mNewsListView = (ListView) rootView.findViewById(R.id.news_list);
        ll_home_new = (LinearLayout) rootView.findViewById(R.id.ll_home_new);
        ll_home = (LinearLayout) rootView.findViewById(R.id.ll_home);
        ll_news = (LinearLayout) rootView.findViewById(R.id.ll_news);
        ll_event = (LinearLayout) rootView.findViewById(R.id.ll_event);
        ll_chat = (LinearLayout) rootView.findViewById(R.id.ll_chat);
        ll_more = (LinearLayout) rootView.findViewById(R.id.ll_more);
        recycler_view = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        img_home = (ImageView) rootView.findViewById(R.id.img_home);
        img_home_new = (ImageView) rootView.findViewById(R.id.img_home_new);
        img_news = (ImageView) rootView.findViewById(R.id.img_news);
        img_event = (ImageView) rootView.findViewById(R.id.img_event);
        img_chat = (ImageView) rootView.findViewById(R.id.img_chat);
        img_more = (ImageView) rootView.findViewById(R.id.img_more);
        home = (TextView) rootView.findViewById(R.id.txt_home);
        home_new = (TextView) rootView.findViewById(R.id.txt_home_new);
        news = (TextView) rootView.findViewById(R.id.textnews);
        event = (TextView) rootView.findViewById(R.id.textevent);
        chat = (TextView) rootView.findViewById(R.id.textchat);
        more = (TextView) rootView.findViewById(R.id.textmore);
        lec = (TextView) rootView.findViewById(R.id.txt_lec);
        assignment = (TextView) rootView.findViewById(R.id.txt_ass);
        img_lec = (ImageView) rootView.findViewById(R.id.img_lec);
        img_ass = (ImageView) rootView.findViewById(R.id.img_ass);
        ll_lec = (LinearLayout) rootView.findViewById(R.id.ll_lec);
        ll_ass = (LinearLayout) rootView.findViewById(R.id.ll_ass);
        // Shown before the fetch starts so that the screen is covered until a reply or an error
        // text is handled.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Loading..");
        progressDialog.show();
        // Home is the selected tab of the bottom bar on this screen, and onResume sets the same
        // colors again.
        home.setTextColor(getResources().getColor(R.color.colorAccent));
        img_home.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));
        Sort_opt_names = new ArrayList<>();
        // Horizontal, non-reversed layout for the category chip strip.
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recycler_view.setLayoutManager(mLayoutManager);
        Sort_opt_names = new ArrayList<>();
        // This first adapter wraps an empty list and is not attached to recycler_view. The strip
        // gets its adapter only in setAlertData, so no chips appear before a reply parses.
        categoryAdapter = new BuzzCategoryAdapter(getContext(), Sort_opt_names, this::onProcessFilter);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        mNoRecordFound = (TextView) rootView.findViewById(R.id.no_record_found);
        mAdView = (AdView) rootView.findViewById(R.id.adView);
        mNotificationTextView = (TextView) rootView.findViewById(R.id.notification_count1);
        notification_count_event = (TextView) rootView.findViewById(R.id.notification_count_event);
        notification_count_news = (TextView) rootView.findViewById(R.id.notification_count_news);
        noti_count_ass = (TextView) rootView.findViewById(R.id.notification_count_ass);
        noti_count_lec = (TextView) rootView.findViewById(R.id.notification_count_lec);
        mNotificationChat = (TextView)rootView.findViewById(R.id.notification_chat);
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
        // pin is read from the intent here and used only as an extra of the add screen.
        pin = getActivity().getIntent().getStringExtra("pin");
        add = (FloatingActionButton) rootView.findViewById(R.id.fab);
        filter = (TextView) rootView.findViewById(R.id.filter);
        // Opens the create screen with the user's ids and the category names known at tap time.
        // Before the first reply, that is the empty list from onCreateView, and afterwards it
        // starts with "All".
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), CreateNewsMultiplt.class);
                i.putExtra("uid", UID);
                i.putExtra("mid", MID);
                i.putExtra("mobile", mobile);
                i.putExtra("pin", pin);
                i.putExtra("sub_mob",sub_mob);
                i.putStringArrayListExtra("cat", Sort_opt_names);
                i.putExtra("aid",AID);
                i.putExtra("user_type",User_type);
                i.putExtra("sb_id",Sub_id);
                i.putExtra("admin",admin);
                startActivity(i);
            }
        });
        filter.setOnClickListener(new View.OnClickListener() {
            // Builds a new dialog on each tap and stores it in dlg so that the Apply handler can
            // close it. Its rows come from Sort_opt_names, and ticking a row reaches
            // selectedStrings through onMethodCallback.
            @Override
            public void onClick(View view) {
                dlg = new Dialog(getActivity(), R.style.Dialog);
                dlg.setContentView(R.layout.filter_row);
                dlg.setTitle("See what you wanna see!!");

                ListView lv = (ListView) dlg.findViewById(R.id.list_filter);
                Button btn = (Button) dlg.findViewById(R.id.btn);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v1) {
                        // With nothing ticked, only a toast is shown and the dialog stays open.
                        // The selection reset at the end of this handler still runs.
                        if(selectedStrings.isEmpty()){
                            Toast.makeText(getContext(),"Please select",Toast.LENGTH_SHORT).show();
                        }
                        else {
                            // Rebuilds the list from the cache file and not from the network. This
                            // needs an earlier setAlertData call, which creates NewsListView and
                            // mAdapter.
                            NewsListView.clear();
                            mProgressBar.setVisibility(View.GONE);
                            ObjectInputStream ois = null;
                            try {
                                // Same directory and file name as saveAlerts, so this reads the
                                // last reply that parsed as JSON.
                                File cacheDir = getContext().getDir("virtuosos", Context.MODE_PRIVATE);
                                File JsonFile = new File(cacheDir, "json_alert.bin");

                                ois = new ObjectInputStream(new FileInputStream(new File(String.valueOf(JsonFile))));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // If the cache file cannot be opened, for example before any reply has
                            // been saved, the list stays cleared and the dialog is still closed.
                            if (ois != null) {
                                try {
                                    String Jsondata = (String) ois.readObject();
                                    JSONObject jsonObj = new JSONObject(Jsondata);
                                    JSONArray data = jsonObj.getJSONArray("ALERTS");
                                    // Whether the empty-state text shows depends on the size of
                                    // the cached ALERTS array and not on how many rows match. For
                                    // example, five cached alerts with no match leave the list
                                    // visible but with no rows.
                                    if (data.length() > 0) {
                                        mNewsListView.setVisibility(View.VISIBLE);
                                        for (int i = 0; i < data.length(); i++) {
                                            JSONObject c1 = data.getJSONObject(i);
                                            title = c1.optString("notification_title");
                                            description = c1.optString("notification_description");
                                            String time = c1.optString("notification_time");
                                            directory = c1.optString("directory_name");
                                            image = c1.optString("notification_thumbnail");
                                            String full_image = image.replace("_thumb", "");
                                            String name = c1.optString("published_by_name");
                                            String n_mobile = c1.optString("published_by_mobile");
                                            String n_tower = c1.optString("published_by_tower");
                                            String n_flat = c1.optString("published_by_flat");
                                            String n_photo = c1.optString("published_by_image_thumb");
                                            String services_id = c1.optString("notification_id");
                                            String url = c1.optString("notification_url");
                                            String id = c1.optString("directory_id");
                                            String likes = c1.optString("total_likes");
                                            String comments = c1.optString("total_comments");
                                            String user_like_flag = c1.optString("user_like_flag");
                                            JSONArray img = c1.optJSONArray("notification_thumbnail");
                                            // The five image fields are reset for each row so that
                                            // one row's images do not carry over to the next.
                                            // optString returns "" past the end, so a row with two
                                            // thumbnails gets img3 to img5 as "".
                                            img1 = img2 = img3 = img4 = img5 = "";
                                            for (int j = 0; j < img.length(); j++) {
                                                try {
                                                    Notification_imgs.add(img.get(j).toString());
                                                    img1 = img.optString(0);
                                                    img2 = img.optString(1);
                                                    img3 = img.optString(2);
                                                    img4 = img.optString(3);
                                                    img5 = img.optString(4);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            category = c1.optString("category");
                                            // A row is added once for each entry in
                                            // selectedStrings equal to its category, and every
                                            // other row is skipped. For example, with the
                                            // selection [Sports, Exams], a row with category Exams
                                            // is added once. Because "All" is compared like any
                                            // other name here, ticking it matches only rows whose
                                            // category is the text "All".
                                            for (int k = 0; k < selectedStrings.size(); k++) {
                                                if (category.equals(selectedStrings.get(k))) {
                                                    Notification_URL.add(c1.optString("notification_url"));
                                                    Notification_ID.add(c1.optString("notification_id"));
                                                    NewsListView.add(new NotificationModel(title, description, directory, time, full_image, name,
                                                            n_tower, n_flat, n_photo, n_mobile,
                                                            services_id, url, category, img1,
                                                            img2, img3, img4, img5, id, likes, comments,user_like_flag));
                                                }
                                            }

                                        }

                                        // Attaches the adapter again and signals the change so
                                        // that the ListView shows the refilled rows.
                                        mNewsListView.setAdapter(mAdapter);
                                        mAdapter.notifyDataSetChanged();
                                        mNewsListView.setVisibility(View.VISIBLE);
                                        mNoRecordFound.setVisibility(View.GONE);

                                    } else {
                                        mNoRecordFound.setVisibility(View.VISIBLE);
                                        mNoRecordFound.setText("No Record Found.");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Closed once the cache has been read, whether or not parsing
                                // succeeded.
                                try { ois.close(); } catch (IOException e) { e.printStackTrace(); }

                            }

                            // The dialog closes only after a non-empty selection has been applied.
                            dlg.cancel();
                        }
                        // The selection is dropped after every Apply press. A new list replaces
                        // it, so the next dialog starts with an empty selection in
                        // onMethodCallback.
                        selectedStrings.clear();
                        selectedStrings = new ArrayList<String>();
                    }
                });
                // The row adapter gets this fragment so that its rows can report ticks through
                // onMethodCallback.
                FilterOptionAdpter oos_adpter = new FilterOptionAdpter(getActivity(), Sort_opt_names, AlertFragment1.this);
                lv.setAdapter(oos_adpter);
                ArrayList<String> resultStrings = new ArrayList<String>();
                // The dialog is created and shown here, after its list adapter is set.
                dlg.create();
                dlg.show();
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
        // Pull-to-refresh calls onRefresh, which starts a new fetch. onPostExecute stops the
        // spinner.
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.red,
                R.color.gradient, R.color.dark_pink);
        // Uses the same test as onCreate: without "from", mobile is never read and the add button
        // is hidden.
        if(from==null){
            add.setVisibility(View.GONE);
        }

        mNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Each directory has its own preferences file named "<directory_name>_records",
                // with the name trimmed. The tapped row names its directory.
                NotificationModel row = (NotificationModel) parent.getItemAtPosition(position);
                rec = getContext().getSharedPreferences(row.getDirectory().trim() + "_records", Context.MODE_PRIVATE);
                if (rec != null) {
                    // MID_VALUE holds ids separated by "!~!", and only the first one is used. For
                    // example, "12!~!15" gives Aid "12", and the record is read from key
                    // "record12". If the value is empty, Aid is "" and the key is "record".
                    String sid = rec.getString(MID_VALUE, "");
                    StringTokenizer auth_id = new StringTokenizer(sid, "!~!");
                    Object[] vs2 = auth_id.toArray();
                    String Aid = vs2.length > 0 ? vs2[0].toString() : "";
                    String sf = rec.getString(E_RECORD + Aid, "");
                    StringTokenizer labels = new StringTokenizer(sf, "!~!");
                    // The record string is split on the same "!~!" separator, and its third piece
                    // becomes the mobile parameter of the opened page.
                    labelValues = labels.toArray();
                }
                Intent intent = new Intent(getActivity(), Notification_WebView.class);
                // The opened page gets the tapped row's notification id and labelValues[2] as query
                // parameters, e.g. "<url>?id=7&&mobile=<labelValues[2]>". The "&&" separator is part
                // of the string the page receives.
                intent.putExtra("notification_url", row.getUrl().trim() + "?id=" + row.getNid() + "&&mobile=" + (labelValues != null && labelValues.length > 2 ? labelValues[2] : ""));
                startActivity(intent);
            }
        });

        // Fetches only when a connection is present. Otherwise the loading dialog is cancelled at
        // once, and the list, adapter and chip strip stay unset until a refresh succeeds.
        if (Utility.isConnectingToInternet(getContext())) {
            new GetNotificationAsyncTask().execute();
        }
        else{
            progressDialog.cancel();
            Toast.makeText(getContext(), "Please connect to internet.", Toast.LENGTH_LONG).show();
        }

        ll_lec.setOnClickListener(new View.OnClickListener() {
            // Marks the lectures tab, then opens Lectures with the same ids and "from" set to
            // "dir". It then finishes the host activity with a slide animation, so Back does not
            // return to this screen.
            @Override
            public void onClick(View v) {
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
                final Intent intent = new Intent(getActivity(), Lectures.class);
                intent.putExtra("uid", UID);
                intent.putExtra("mid", MID);
                intent.putExtra("from", "dir");
                intent.putExtra("mobile", mobile);
                intent.putExtra("admin", admin);
                intent.putExtra("user_type", User_type);
                intent.putExtra("sb_id", Sub_id);
                intent.putExtra("aid", AID);
                intent.putExtra("offer", offer);
                intent.putExtra("sub_mob", sub_mob);
                startActivity(intent);
                ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                ((Activity) getContext()).finish();
            }
        });

        ll_ass.setOnClickListener(new View.OnClickListener() {
            // Same pattern as the lectures tab, with the assignment tab marked and Assigment
            // opened.
            @Override
            public void onClick(View v) {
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
                final Intent intent = new Intent(getActivity(), Assigment.class);
                intent.putExtra("uid", UID);
                intent.putExtra("mid", MID);
                intent.putExtra("from", "dir");
                intent.putExtra("mobile", mobile);
                intent.putExtra("admin", admin);
                intent.putExtra("user_type", User_type);
                intent.putExtra("sb_id", Sub_id);
                intent.putExtra("aid", AID);
                intent.putExtra("offer", offer);
                intent.putExtra("sub_mob", sub_mob);
                startActivity(intent);
                ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                ((Activity) getContext()).finish();
            }
        });

        ll_news.setOnClickListener(new View.OnClickListener() {
            // Opens Directory_Notification1 with "pos" 3. The news counter is reset after the host
            // activity is finished, because finish only schedules the close and the handler runs
            // to its end.
            @Override
            public void onClick(View v) {
                img_home.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                home.setTextColor(getResources().getColor(R.color.black));
                img_news.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));
                news.setTextColor(getResources().getColor(R.color.colorAccent));
                img_event.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                event.setTextColor(getResources().getColor(R.color.black));
                img_chat.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                chat.setTextColor(getResources().getColor(R.color.black));
                img_ass.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                assignment.setTextColor(getResources().getColor(R.color.black));
                img_lec.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                lec.setTextColor(getResources().getColor(R.color.black));
                final Intent intent = new Intent(getContext(), Directory_Notification1.class);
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
                ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                ((Activity) getContext()).finish();
                // Clearing the news counter to 0 hides the news badge the next time
                // updateNotificationCount runs.
                final SharedPreferences.Editor sharedPreferencesEditor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                sharedPreferencesEditor.putInt(AppConstants.PREF_NOTIFICATION_NEWS_KEY, 0);
                sharedPreferencesEditor.commit();
            }
        });

        ll_event.setOnClickListener(new View.OnClickListener() {
            // Opens the same notification screen as the news tab, but with "pos" 4, and then
            // clears the event counter.
            @Override
            public void onClick(View v) {
                img_home.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                home.setTextColor(getResources().getColor(R.color.black));
                img_news.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                news.setTextColor(getResources().getColor(R.color.black));
                img_event.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));
                event.setTextColor(getResources().getColor(R.color.colorAccent));
                img_chat.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                chat.setTextColor(getResources().getColor(R.color.black));
                img_ass.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                assignment.setTextColor(getResources().getColor(R.color.black));
                img_lec.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                lec.setTextColor(getResources().getColor(R.color.black));
                final Intent intent = new Intent(getContext(), Directory_Notification1.class);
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
                ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                ((Activity) getContext()).finish();
                final SharedPreferences.Editor sharedPreferencesEditor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                sharedPreferencesEditor.putInt(AppConstants.PREF_NOTIFICATION_EVENT_KEY, 0);
                sharedPreferencesEditor.commit();
            }
        });
        ll_chat.setOnClickListener(new View.OnClickListener() {
            // The chat screen takes different extra keys: UID goes in "dir_id" and MID in "id". No
            // "uid", "aid" or "user_type" extras are sent.
            @Override
            public void onClick(View v) {
                img_chat.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));
                chat.setTextColor(getResources().getColor(R.color.colorAccent));
                img_home.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                home.setTextColor(getResources().getColor(R.color.black));
                img_news.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                news.setTextColor(getResources().getColor(R.color.black));
                img_event.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                event.setTextColor(getResources().getColor(R.color.black));
                img_ass.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                assignment.setTextColor(getResources().getColor(R.color.black));
                img_lec.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                lec.setTextColor(getResources().getColor(R.color.black));
                final Intent intent = new Intent(getContext(), ChatScreen.class);
                intent.putExtra("dir_id", UID);
                intent.putExtra("id", MID);
                intent.putExtra("from", "dir");
                intent.putExtra("mobile", mobile);
                intent.putExtra("admin", admin);
                intent.putExtra("sb_id", Sub_id);
                intent.putExtra("sub_mob", sub_mob);
                intent.putExtra("offer", offer);
                startActivity(intent);
                ((Activity) getContext()).finish();
                ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });
        ll_home_new.setOnClickListener(new View.OnClickListener() {
            // Only recolors the bar and finishes the host activity, sliding back to the left to
            // reveal whatever screen is beneath it.
            @Override
            public void onClick(View v) {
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
                img_ass.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                assignment.setTextColor(getResources().getColor(R.color.black));
                img_lec.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                lec.setTextColor(getResources().getColor(R.color.black));
                ((Activity) getContext()).finish();
                ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        ll_more.setOnClickListener(new View.OnClickListener() {
            // Shows the bottom sheet on the host's fragment manager. Its "aid" argument carries
            // MID and not AID, and "name" is empty.
            @Override
            public void onClick(View v) {
                BottomSheetFragment bottomSheetFragment = new BottomSheetFragment();
                Bundle bundle = new Bundle();
                bundle.putString("uid", UID);
                bundle.putString("name", "");
                bundle.putString("aid", MID);
                bundle.putString("sb_id", Sub_id);
                bundle.putString("admin", admin);
                bottomSheetFragment.setArguments(bundle);
                bottomSheetFragment.show(getActivity().getSupportFragmentManager(), bottomSheetFragment.getTag());
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        // The bar is set back to Home on each resume, because tab taps recolor it before they
        // leave this screen.
        super.onResume();
        img_home.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));
        home.setTextColor(getResources().getColor(R.color.colorAccent));
        img_news.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
        news.setTextColor(getResources().getColor(R.color.black));
        img_event.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
        event.setTextColor(getResources().getColor(R.color.black));
        img_chat.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
        chat.setTextColor(getResources().getColor(R.color.black));
        img_ass.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
        assignment.setTextColor(getResources().getColor(R.color.black));
        img_lec.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
        lec.setTextColor(getResources().getColor(R.color.black));
        isResumedMain = true;
        // Reacts only to "pushNotification_alumni" broadcasts whose "dir_id" equals this user's
        // UID. It redraws the badges two seconds later on the main thread, where
        // LocalBroadcastManager delivers onReceive.
        mRegistrationBroadcastReceiver = new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                if (intent.getStringExtra("dir_id").equals(UID)) {
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            updateNotificationCount();
                        }
                    }, 2000);
                }
            }
        };
        // Draws the badges from the stored counters at once and then listens for pushes until
        // onPause.
        updateNotificationCount();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification_alumni"));
    }

    /**
     * The pull-to-refresh spinner is stopped in onPostExecute. On the offline path it is stopped
     * right away and the toast is shown.
     */
    @Override
    public void onRefresh() {
        if (Utility.isConnectingToInternet(getContext())) {
            // Each refresh creates a new task, because an AsyncTask instance can run only once.
            new GetNotificationAsyncTask().execute();
        }
        else {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getContext(), "Please connect to internet.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The filter dialog currently open, which the Apply handler closes.
     */
    Dialog dlg = null;

    @Override
    public void onProcessFilter(String cat) {
        cat_filter = cat;
        // Cleared in place so that the adapter built over this list in setAlertData shows the
        // filtered rows.
        NewsListView.clear();
        mProgressBar.setVisibility(View.GONE);
        ObjectInputStream ois = null;
        try {
            File cacheDir = getContext().getDir("virtuosos", Context.MODE_PRIVATE);
            File JsonFile = new File(cacheDir, "json_alert.bin");

            // If the cache file cannot be opened, the list stays empty and the empty-state views
            // are left as they were.
            ois = new ObjectInputStream(new FileInputStream(new File(String.valueOf(JsonFile))));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (ois != null) {
            try {
                String Jsondata = (String) ois.readObject();
                JSONObject jsonObj = new JSONObject(Jsondata);
                JSONArray data = jsonObj.getJSONArray("ALERTS");
                if (data.length() > 0) {
                    mNewsListView.setVisibility(View.VISIBLE);
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject c1 = data.getJSONObject(i);
                        title = c1.optString("notification_title");
                        description = c1.optString("notification_description");
                        String time = c1.optString("notification_time");
                        directory = c1.optString("directory_name");
                        image = c1.optString("notification_thumbnail");
                        String full_image = image.replace("_thumb", "");
                        String name = c1.optString("published_by_name");
                        String n_mobile = c1.optString("published_by_mobile");
                        String n_tower = c1.optString("published_by_tower");
                        String n_flat = c1.optString("published_by_flat");
                        String n_photo = c1.optString("published_by_image_thumb");
                        String services_id = c1.optString("notification_id");
                        String url = c1.optString("notification_url");
                        String id = c1.optString("directory_id");
                        String likes = c1.optString("total_likes");
                        String comments = c1.optString("total_comments");
                        String user_like_flag = c1.optString("user_like_flag");
                        JSONArray img = c1.optJSONArray("notification_thumbnail");
                        // A row with an empty thumbnail array gets all five image fields set to
                        // "". Otherwise each loop pass sets the same five from positions 0 to 4.
                        if (img.length() > 0) {
                            for (int j = 0; j < img.length(); j++) {
                                try {
                                    img1 = img.optString(0);
                                    img2 = img.optString(1);
                                    img3 = img.optString(2);
                                    img4 = img.optString(3);
                                    img5 = img.optString(4);
                                    Notification_imgs.add(img.get(j).toString());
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
                        // These two lists are appended for every cached row, whether or not the
                        // row passes the filter.
                        Notification_URL.add(c1.optString("notification_url"));
                        Notification_ID.add(c1.optString("notification_id"));
                        category = c1.optString("category");
                        // The comparison is exact and case-sensitive. With cat "Sports", a row
                        // with category "sports" is skipped.
                        if(cat_filter.equals("All")){
                            NewsListView.add(new NotificationModel(title, description, directory, time, full_image, name,
                                    n_tower, n_flat, n_photo, n_mobile,
                                    services_id, url, category, img1,
                                    img2, img3, img4, img5, id, likes, comments,user_like_flag));
                        }
                        else {
                            if (category.equals(cat_filter)) {
                                NewsListView.add(new NotificationModel(title, description, directory, time, full_image, name,
                                        n_tower, n_flat, n_photo, n_mobile,
                                        services_id, url, category, img1,
                                        img2, img3, img4, img5, id, likes, comments,user_like_flag));
                            }
                        }
                    }
                    mNewsListView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    // The empty state names the chosen category. For example, cat "Exams" with no
                    // match shows "No Exams Found.".
                    if (NewsListView.size() > 0) {
                        mNewsListView.setVisibility(View.VISIBLE);
                        mNoRecordFound.setVisibility(View.GONE);
                    } else {
                        mNewsListView.setVisibility(View.GONE);
                        mNoRecordFound.setVisibility(View.VISIBLE);
                        mNoRecordFound.setText("No " + cat_filter + " Found.");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try { ois.close(); } catch (IOException e) { e.printStackTrace(); }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumedMain = false;
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mRegistrationBroadcastReceiver);
    }
    /**
     * Updates the notification count badges.
     */
    public void updateNotificationCount() {

        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        int newNotificationCount = sp.getInt(AppConstants.PREF_NOTIFICATION_NEWS_KEY, 0);
        int newNotificationCount1 = sp.getInt(AppConstants.PREF_NOTIFICATION_JOBS_KEY, 0);
        int newNotificationCount2 = sp.getInt(AppConstants.PREF_NOTIFICATION_EVENT_KEY, 0);
        int newNotificationCount3 = sp.getInt(AppConstants.PREF_NOTIFICATION_ASS_KEY, 0);
        int newNotificationCount4 = sp.getInt(AppConstants.PREF_NOTIFICATION_LEC_KEY,0);
        sp.getInt(AppConstants.PREF_TOTAL_COUNT+UID,0);
        // The jobs counter drives mNotificationTextView. onCreate set that counter to 0, so this
        // badge shows again only after something else stores a higher value.
        if (newNotificationCount1 > 0) {
            mNotificationTextView.setText("" + newNotificationCount1);
            mNotificationTextView.setVisibility(View.VISIBLE);
        } else {
            mNotificationTextView.setVisibility(View.GONE);
        }

        if (newNotificationCount > 0) {
            notification_count_news.setText("" + newNotificationCount);
            notification_count_news.setVisibility(View.VISIBLE);
        } else {
            notification_count_news.setVisibility(View.GONE);
        }

        if (newNotificationCount4 > 0) {
            noti_count_lec.setText("" + newNotificationCount4);
            noti_count_lec.setVisibility(View.VISIBLE);
        } else {
            noti_count_lec.setVisibility(View.GONE);
        }

        if (newNotificationCount3 > 0) {
            noti_count_ass.setText("" + newNotificationCount3);
            noti_count_ass.setVisibility(View.VISIBLE);
        } else {
            noti_count_ass.setVisibility(View.GONE);
        }

        if (newNotificationCount2 > 0) {
            notification_count_event.setText("" + newNotificationCount2);
            notification_count_event.setVisibility(View.VISIBLE);
        } else {
            notification_count_event.setVisibility(View.GONE);
        }
    }

    /**
     * Handles every server reply, including the timeout and error texts set in doInBackground.
     * Those are not JSON, so the parse throws, the catch shows the text and ends the method, and no
     * new adapter is attached to the list.
     */
    public void setAlertData(String searchStr) {

        NewsListView = new ArrayList<>();
        mAdapter = new AlertListAdapter(getActivity(), NewsListView, mobile, UID, admin, sub_mob,"all");
        // The progress bar is hidden before parsing, whatever the reply turns out to be.
        mProgressBar.setVisibility(View.GONE);
        try {
            JSONObject json = new JSONObject(searchStr);
            // The reply is cached once it parses as JSON. Both filter paths rebuild the list from
            // this cache and never from the network.
            saveAlerts(searchStr);
            buzz_cat = json.getJSONArray("Buzz Category");
            // "All" always comes first, followed by the server's names in order. For example,
            // ["Sports","Exams"] gives ["All","Sports","Exams"].
            Sort_opt_names = new ArrayList<>();
            Sort_opt_names.add("All");
            for (int a = 0; a < buzz_cat.length(); a++) {
                try {
                    Sort_opt_names.add(buzz_cat.get(a).toString());
                } catch (Exception m) {
                    m.printStackTrace();
                }
            }
            // The strip gets a new adapter over the new list, and its callback is onProcessFilter.
            categoryAdapter = new BuzzCategoryAdapter(getContext(), Sort_opt_names, this::onProcessFilter);
            recycler_view.setAdapter(categoryAdapter);
            categoryAdapter.notifyDataSetChanged();
            // A reply without ALERTS, or with an empty ALERTS array, shows mNoRecordFound with
            // whatever text it already holds.
            if (json.has("ALERTS")) {
                JSONArray data = json.getJSONArray("ALERTS");
                if (data.length() > 0) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject c1 = data.getJSONObject(i);
                        title = c1.optString("notification_title");
                        description = c1.optString("notification_description");
                        String time = c1.optString("notification_time");
                        directory = c1.optString("directory_name");
                        image = c1.optString("notification_thumbnail");
                        String full_image = image.replace("_thumb", "");
                        JSONArray img = c1.optJSONArray("notification_thumbnail");
                        String name = c1.optString("published_by_name");
                        String n_mobile = c1.optString("published_by_mobile");
                        String n_tower = c1.optString("published_by_tower");
                        String n_flat = c1.optString("published_by_flat");
                        String n_photo = c1.optString("published_by_image_thumb");
                        String services_id = c1.optString("notification_id");
                        String url = c1.optString("notification_url");
                        category = c1.optString("category");
                        String id = c1.optString("directory_id");
                        String likes = c1.optString("total_likes");
                        String comments = c1.optString("total_comments");
                        String user_like_flag = c1.optString("user_like_flag");
                        // Every parsed row also adds its URL and id to these two lists, so they
                        // grow with each refresh.
                        Notification_URL.add(c1.optString("notification_url"));
                        Notification_ID.add(c1.optString("notification_id"));
                        // With no thumbnails, all five image fields are ""; otherwise they take
                        // positions 0 to 4 of the array.
                        if (img.length() > 0) {
                            for (int j = 0; j < img.length(); j++) {
                                try {
                                    img1 = img.optString(0);
                                    img2 = img.optString(1);
                                    img3 = img.optString(2);
                                    img4 = img.optString(3);
                                    img5 = img.optString(4);
                                    Notification_imgs.add(img.get(j).toString());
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
                        NewsListView.add(new NotificationModel(title, description, directory, time, full_image, name, n_tower, n_flat, n_photo, n_mobile, services_id, url, category, img1, img2, img3, img4, img5, id, likes, comments,user_like_flag));
                    }
                    // The list is attached only after all rows are built. The filter selection is
                    // cleared because a new reply has replaced the data it was chosen against.
                    mNewsListView.setAdapter(mAdapter);
                    selectedStrings.clear();
                    mNewsListView.setVisibility(View.VISIBLE);
                    mNoRecordFound.setVisibility(View.GONE);
                } else {
                    mNoRecordFound.setVisibility(View.VISIBLE);
                }
            } else {
                mNoRecordFound.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // A reply that is valid JSON but has no "Buzz Category" array also lands here. It has
            // already been cached by then, and the whole reply text is shown as the message.
            e.printStackTrace();
            mNoRecordFound.setVisibility(View.VISIBLE);
            mNoRecordFound.setText(searchStr);
        }
    }

    /**
     * Writes the reply on a separate thread and waits for it, so the "All" chip's filter, bound
     * right after a fetch, reads this reply. The string goes through Java serialization, and
     * readers must use ObjectInputStream.readObject and cast the result to String.
     */
    public void saveAlerts(final String finalSearchStr) {
        try {
            // The write runs on its own thread, and join holds the calling main thread until that
            // thread ends.
            Thread thread1 = new Thread(new Runnable() {
                @Override
                public void run() {
                    ObjectOutputStream oos = null;
                    File cacheDir1 = null;
                    try {
                        cacheDir1 = mActivity.getDir("virtuosos", Context.MODE_PRIVATE);
                        // getDir creates the directory when it is missing, so the write branch is
                        // the one normally taken. If exists() is false, nothing is written during
                        // this call.
                        if (!cacheDir1.exists()) {
                            cacheDir1.mkdirs();
                        } else {
                            File JsonFile = new File(cacheDir1, "json_alert.bin");

                            // Each save overwrites the previous file, so the cache holds only the
                            // most recent reply that parsed.
                            oos = new ObjectOutputStream(new FileOutputStream(new File(String.valueOf(JsonFile))));
                            oos.writeObject(finalSearchStr);
                            oos.flush();
                            oos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            thread1.start();
            // Blocking here means the cache file is complete before setAlertData binds the chip
            // adapter. Interruption is caught by the outer catch.
            thread1.join();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String onMethodCallback(String cat_value, String call) {
        if (call.equals("add")) {
            selectedStrings.add(cat_value);
        } else if (call.equals("remove")) {
            selectedStrings.remove(cat_value);
        }
        return selectedStrings.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1) {
            if (requestCode == 100) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    String comm_data = bundle.getString("comment");
                    String pos_done = bundle.getString("position");
                    // parseInt throws NumberFormatException if "position" is missing or not a
                    // number.
                    int pos = Integer.parseInt(pos_done);
                    NewsListView.get(pos).setTotal_comm(comm_data);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * Posts the form on a worker thread and passes the reply text to setAlertData on the main
     * thread.
     */
    class GetNotificationAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The 1 is only the initial capacity; the list grows to hold the three pairs.
            ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(1);
            // The form carries UID, mobile and a fixed topic of "alert", URL-encoded as the POST
            // body.
            nameValuePairs.add(new BasicNameValuePair("UID", UID));
            nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
            nameValuePairs.add(new BasicNameValuePair("topic", "alert"));
            try {
                // The two timeout kinds get their own retry texts, and any other failure,
                // including I/O errors, gets the app's generic error string.
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://news-server.example/json_news_new_college_api.php");

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                HttpResponse response = httpclient.execute(httppost);

                // The body is read as text whatever the HTTP status is, so an error page also
                // reaches setAlertData and is shown as its message when it does not parse as JSON.
                notificationData = EntityUtils.toString(response.getEntity());
            } catch (ConnectTimeoutException e) {
                notificationData = "Connection Timeout. Please retry after some time.";
            } catch (SocketTimeoutException e) {
                notificationData = "Socket Timeout. No data is received, please retry after some time.";
            } catch (Exception e) {
                // Read through the activity kept in onAttach, so this also works after the
                // fragment is detached.
                notificationData = mActivity.getString(R.string.error_msg);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.cancel();
            swipeRefreshLayout.setRefreshing(false);
            setAlertData(notificationData);
        }
    }


}
