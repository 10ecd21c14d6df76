/*
 * Shows a directory's event list, which it gets by posting the user id, the topic "event" and the
 * mobile number to a server and turning the JSON reply into InstructionModel rows for
 * EventList_Adapter_Dir. onCreate copies identifiers from the host activity's intent, and
 * onCreateView binds the views, decides whether the add button shows, starts the first load and
 * wires the bottom-bar tabs. Each tab forwards those identifiers to another screen, usually
 * finishing the host. GetNotificationAsyncTask stores the reply in the shared field
 * notificationData off the main thread, and onPostExecute passes it to setEventsData on the main
 * thread. onResume highlights the event tab, refreshes the badge counts from default shared
 * preferences and registers a local broadcast receiver, which onPause unregisters.
 */
package com.norrerio.studentkonnect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norrerio.studentkonnect.chat.ChatScreen;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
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
 * Implements OnRefreshListener so that a swipe on swipeRefreshLayout calls onRefresh, which reruns
 * the same load without the progress dialog.
 */
public class EventFragment_Dir extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    private ListView mEventListView;
    private TextView mNoRecordFound;
    private ProgressBar mProgressBar;
    /**
     * Bottom-bar icons and containers; the active tab is tinted colorAccent and the others black.
     */
    ImageView img_home,img_home_new,img_news,img_event,img_chat,img_more,img_ass,img_lec;
    LinearLayout ll_home,ll_home_new,ll_news,ll_event,ll_chat,ll_more,ll_ass,ll_lec;
    private EventList_Adapter_Dir mAdapter;
    /**
     * pic and pic1 hold up to two attendee photo values for the row being parsed and are reset to
     * "" before each row.
     */
    String User_type,pic="",pic1="";
    /**
     * These per-row fields are overwritten on every loop iteration in setEventsData and only hold
     * the last row's values afterwards.
     */
    String title;
    String description;
    String time;
    String image;
    String directory;
    String eventDate,eventVenue;
    private ArrayList<String> Notification_URL = new ArrayList<>();
    private ArrayList<String> Notification_ID = new ArrayList<>();
    FloatingActionButton add;
    /**
     * Filled from the host intent in onCreate and forwarded as extras by the tab handlers; any
     * extra the launcher did not set is null.
     */
    String UID,MID,AID,offer,StoredNames_Mobile,admin,msg,Sub_id,mobile,sub_mob;
    TextView home,home_new,news,event,chat,more,lec,assignment;
    ProgressDialog progressDialog;
    private TextView mNotificationTextView,notification_count_news,notification_count_event,
            noti_count_lec,noti_count_ass,mNotificationChat;
    private SharedPreferences myPrefs;
    /**
     * Name of the private preferences file that onCreate reads the "MOBILE" value from.
     */
    private final String APP_LIST_SHAREDPREF = "applist";
    /**
     * Written by the task's background thread and read in onPostExecute; AsyncTask makes the
     * writes in doInBackground visible there.
     */
    String notificationData = "";
    ArrayList<InstructionModel> EventListView;
    BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Static, so it is shared by every instance: true between onResume and onPause, false
     * otherwise.
     */
    public static Boolean isResumedMain= false;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() must be non-null here, so this relies on the fragment being attached when
        // onCreate runs.
        myPrefs = getActivity().getSharedPreferences(APP_LIST_SHAREDPREF, Context.MODE_PRIVATE);
        StoredNames_Mobile = myPrefs.getString("MOBILE", "");
        // Removes every occurrence of "!~!" from the stored value, wherever it appears.
        StoredNames_Mobile=StoredNames_Mobile.replace("!~!","");
        // The identifiers come from the host activity's intent, not from fragment arguments, so
        // every launcher of the host must supply these extras.
        UID=getActivity().getIntent().getStringExtra("uid");
        MID=getActivity().getIntent().getStringExtra("mid");
        AID=getActivity().getIntent().getStringExtra("aid");
        offer=getActivity().getIntent().getStringExtra("offer");
        User_type=getActivity().getIntent().getStringExtra("user_type");
        Sub_id=getActivity().getIntent().getStringExtra("sb_id");
        admin=getActivity().getIntent().getStringExtra("admin");
        mobile=getActivity().getIntent().getStringExtra("mobile");
        sub_mob=getActivity().getIntent().getStringExtra("sub_mob");
        // Removes every "+91" occurrence, e.g. "+911234567890" becomes "1234567890"; a missing
        // extra stays null.
        if(sub_mob!=null) {
            sub_mob = sub_mob.replace("+91", "");
        }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.event_fragment_dir, container, false);
        mEventListView = (ListView) rootView.findViewById(R.id.news_list);
        mNoRecordFound = (TextView) rootView.findViewById(R.id.no_record_found);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        ll_home=(LinearLayout)rootView. findViewById(R.id.ll_home);
        ll_home_new=(LinearLayout)rootView. findViewById(R.id.ll_home_new);
        ll_news=(LinearLayout) rootView.findViewById(R.id.ll_news);
        ll_event=(LinearLayout)rootView. findViewById(R.id.ll_event);
        ll_chat=(LinearLayout) rootView.findViewById(R.id.ll_chat);
        ll_more=(LinearLayout) rootView.findViewById(R.id.ll_more);
        img_home=(ImageView)rootView.findViewById(R.id.img_home);
        img_home_new=(ImageView)rootView.findViewById(R.id.img_home_new);
        img_news=(ImageView)rootView.findViewById(R.id.img_news);
        img_event=(ImageView)rootView.findViewById(R.id.img_event);
        img_chat=(ImageView)rootView.findViewById(R.id.img_chat);
        img_more=(ImageView)rootView.findViewById(R.id.img_more);
        home=(TextView)rootView.findViewById(R.id.txt_home);
        home_new=(TextView)rootView.findViewById(R.id.txt_home_new);
        news=(TextView)rootView.findViewById(R.id.textnews);
        event=(TextView)rootView.findViewById(R.id.textevent);
        chat=(TextView)rootView.findViewById(R.id.textchat);
        more=(TextView)rootView.findViewById(R.id.textmore);
        lec=(TextView)rootView.findViewById(R.id.txt_lec);
        assignment=(TextView)rootView.findViewById(R.id.txt_ass);
        img_lec=(ImageView)rootView.findViewById(R.id.img_lec);
        img_ass=(ImageView)rootView.findViewById(R.id.img_ass);
        ll_lec=(LinearLayout)rootView.findViewById(R.id.ll_lec);
        ll_ass=(LinearLayout)rootView. findViewById(R.id.ll_ass);
        mNotificationTextView = (TextView) rootView.findViewById(R.id.notification_count1);
        notification_count_event = (TextView) rootView.findViewById(R.id.notification_count_event);
        notification_count_news = (TextView) rootView.findViewById(R.id.notification_count_news);
        noti_count_ass = (TextView) rootView.findViewById(R.id.notification_count_ass);
        noti_count_lec = (TextView) rootView.findViewById(R.id.notification_count_lec);
        mNotificationChat = (TextView) rootView.findViewById(R.id.notification_chat);
        // The dialog covers only the first load from onCreateView; swipe refreshes show the
        // SwipeRefreshLayout spinner instead.
        progressDialog= new ProgressDialog(getContext());
        progressDialog.setMessage("Loading...");
        mEventListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        add=(FloatingActionButton)rootView.findViewById(R.id.fab);
        // The button is hidden only when admin is "N" and no sb_id extra was given; admin "Y", or
        // admin "N" with any sb_id, shows it.
        if(admin.equals("N")&&Sub_id==null)
        {
            add.setVisibility(View.GONE);
        }
        else
        {
            add.setVisibility(View.VISIBLE);
        }
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
        //setting an setOnRefreshListener on the SwipeDetector
        swipeRefreshLayout.setOnRefreshListener(this);

        swipeRefreshLayout.setColorSchemeResources(R.color.red,
                R.color.gradient,
                R.color.dark_pink);



        // AddEvent receives Sub_id under the "aid" key, not AID.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(getActivity(),AddEvent.class);
                i.putExtra("uid",UID);
                i.putExtra("aid",Sub_id);
                i.putExtra("mobile",mobile);
                startActivity(i);
                ((Activity) getContext()). overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        // The first load starts as soon as the view exists. When offline, the dialog was never
        // shown and setEventsData is not reached, so the list area is left as the layout inflated
        // it.
        if (Utility.isConnectingToInternet(getContext())) {
            progressDialog.show();
            GetNotificationAsyncTask task = new GetNotificationAsyncTask();
            task.execute();
        }else{
            progressDialog.cancel();
            Toast.makeText(getContext(), "Please connect to internet.", Toast.LENGTH_LONG).show();
        }

        // Lecture tab: recolors the bar, opens Lectures with the same identifiers and "from" set
        // to "dir", then finishes the host so Back does not return here.
        ll_lec.setOnClickListener(new View.OnClickListener() {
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
                Intent intent;

                intent = new Intent(getActivity(), Lectures.class);
                intent.putExtra("uid", UID);
                intent.putExtra("mid", MID);
                intent.putExtra("from","dir");
                intent.putExtra("mobile",mobile);
                intent.putExtra("admin",admin);
                intent.putExtra("user_type",User_type);
                intent.putExtra("sb_id",Sub_id);
                intent.putExtra("aid",AID);
                intent.putExtra("offer",offer);
                intent.putExtra("sub_mob",sub_mob);
                // overridePendingTransition is called right after startActivity so the slide
                // animation applies to this transition.
                startActivity(intent);
                ((Activity) getContext()). overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                ((Activity) getContext()).finish();


            }
        });
        // Assignment tab: same recolor, extras and finish sequence as the lecture tab, but it
        // opens Assigment.
        ll_ass.setOnClickListener(new View.OnClickListener() {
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
                Intent intent;

                intent = new Intent(getActivity(), Assigment.class);
                intent.putExtra("uid", UID);
                intent.putExtra("mid", MID);
                intent.putExtra("from","dir");
                intent.putExtra("mobile",mobile);
                intent.putExtra("admin",admin);
                intent.putExtra("user_type",User_type);
                intent.putExtra("sb_id",Sub_id);
                intent.putExtra("aid",AID);
                intent.putExtra("offer",offer);
                intent.putExtra("sub_mob",sub_mob);
                startActivity(intent);
                ((Activity) getContext()). overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                ((Activity) getContext()).finish();


            }
        });
        // Home tab opens Directory_Notification1 with "pos" 0 and then clears the stored news
        // badge count.
        ll_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                img_home.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));
                home.setTextColor(getResources().getColor(R.color.colorAccent));
                img_news.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                news.setTextColor(getResources().getColor(R.color.black));
                img_event.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                event.setTextColor(getResources().getColor(R.color.black));
                img_chat.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                chat.setTextColor(getResources().getColor(R.color.black));




                Intent intent;

                intent = new Intent(getContext(), Directory_Notification1.class);
                intent.putExtra("uid", UID);
                intent.putExtra("mid", MID);
                intent.putExtra("from","dir");
                intent.putExtra("mobile",mobile);
                intent.putExtra("admin",admin);
                intent.putExtra("user_type",User_type);
                intent.putExtra("sb_id",Sub_id);
                intent.putExtra("aid",AID);
                // The news tab sends "pos" 3 to the same activity; here 0 is sent.
                intent.putExtra("pos",0);
                intent.putExtra("sub_mob",sub_mob);
                intent.putExtra("offer",offer);
                startActivity(intent);
                ((Activity) getContext()). overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                ((Activity) getContext()).finish();

                // This still runs after finish(), because finish only schedules the activity's
                // teardown. commit() writes synchronously, so the count reads 0 the next time
                // updateNotificationCount runs.
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt(AppConstants.PREF_NOTIFICATION_NEWS_KEY, 0);
                editor.commit();


            }
        });
        // Recolors the bar and leaves by finishing the host with the reverse slide pair (in from
        // left, out to right), the mirror of the forward tabs.
        ll_home_new.setOnClickListener(new View.OnClickListener() {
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




                Intent intent;

                intent = new Intent(getActivity(), mainlist_activity.class);
                ((Activity) getContext()).finish();
                ((Activity) getContext()). overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

            }
        });
        // Opens Directory_Notification1 with "pos" 3 and then resets the key
        // PREF_NOTIFICATION_EVENT_KEY to 0.
        ll_news.setOnClickListener(new View.OnClickListener() {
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
                Intent intent;

                intent = new Intent(getContext(), Directory_Notification1.class);
                intent.putExtra("uid", UID);
                intent.putExtra("mid", MID);
                intent.putExtra("from","dir");
                intent.putExtra("mobile",mobile);
                intent.putExtra("admin",admin);
                intent.putExtra("user_type",User_type);
                intent.putExtra("sb_id",Sub_id);
                intent.putExtra("aid",AID);
                intent.putExtra("pos",3);
                intent.putExtra("sub_mob",sub_mob);
                intent.putExtra("offer",offer);
                startActivity(intent);
                ((Activity) getContext()). overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                ((Activity) getContext()).finish();

                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt(AppConstants.PREF_NOTIFICATION_EVENT_KEY, 0);
                editor.commit();


            }
        });
        // Shows BottomSheetFragment over the host activity; MID is passed under "aid" and "name"
        // is always empty.
        ll_more.setOnClickListener(new View.OnClickListener() {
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
        // Chat tab: passes UID as "dir_id" and MID as "id". Unlike the other tabs, it finishes the
        // host before calling overridePendingTransition.
        ll_chat.setOnClickListener(new View.OnClickListener() {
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
                Intent i;
                i=new Intent(getContext(),ChatScreen.class);
                i.putExtra("dir_id",UID);
                i.putExtra("id", MID);
                i.putExtra("from","dir");
                i.putExtra("mobile",mobile);
                i.putExtra("admin",admin);
                i.putExtra("sub_mob",sub_mob);
                i.putExtra("sb_id",Sub_id);
                i.putExtra("offer",offer);
                startActivity(i);
                ((Activity) getContext()).finish();
                ((Activity) getContext()). overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);


            }
        });
        return rootView;
    }
    /**
     * A non-static inner class, so it reads the fragment's UID and mobile and writes the
     * fragment's notificationData directly.
     */
    class GetNotificationAsyncTask extends AsyncTask<Void, Integer, Void> {
        private String errorMsg;

        @Override
        protected void onPreExecute() {
            // Resolved on the main thread before the background work starts, because getString
            // needs the fragment's resources; doInBackground falls back to this text on unexpected
            // errors.
            errorMsg = getString(R.string.error_msg);
        }



        @Override
        protected Void doInBackground(Void... params) {
            String thePath = "";
            List<NameValuePair> pairs = new ArrayList<NameValuePair>(1);
            HTTPRequest.getBulkRequestData(getContext());
            // Form fields sent URL-encoded in the POST body: the user id, a fixed topic of "event"
            // and the mobile number.
            pairs.add(new BasicNameValuePair("UID",UID));
            pairs.add(new BasicNameValuePair("topic","event"));
            pairs.add(new BasicNameValuePair("mobile",mobile));

            HttpClient client = null;
            try {
                // A new client is created for each load and shut down in finally, whatever the
                // outcome.
                client = new DefaultHttpClient();

                thePath = "https://portal.example/json_news_new_college_api.php";

                HttpPost post = new HttpPost(thePath);
                post.setEntity(new UrlEncodedFormEntity(pairs));
                HttpResponse response = client.execute(post);

                HttpEntity entity = response.getEntity();

                // The whole response body is read as one string and parsed later on the main
                // thread.
                notificationData = EntityUtils.toString(entity);

            } catch (ConnectTimeoutException e) {
                // On failure, notificationData holds a plain-text message instead of JSON.
                // setEventsData then hits a JSONException, and the message itself is never shown
                // on screen.
                notificationData = "Connection Timeout. Please retry after some time.";
            } catch (SocketTimeoutException e) {
                notificationData = "Socket Timeout. No data is received, please retry after some time.";
            } catch (Exception e) {
                notificationData = errorMsg;
            } finally {
                // client is null only if the DefaultHttpClient constructor itself threw.
                if (client != null) {
                    client.getConnectionManager().shutdown();
                }
            }
            return null;
        }



        @Override
        protected void onPostExecute(Void aVoid) {
            try {

                // Also runs after a swipe refresh, when the dialog was never shown; cancel then
                // has no visible effect.
                progressDialog.cancel();

                // Steps run in this order, so an exception from setEventsData skips
                // setRefreshing(false) and leaves the swipe spinner running.
                setEventsData(notificationData);
                // Stops the swipe spinner for both the first load and later refreshes.
                swipeRefreshLayout.setRefreshing(false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }

    /**
     * Runs on every return to the foreground. It resets the tab colors so that only the event tab
     * is highlighted, whatever a tab click tinted before.
     */
    public void onResume() {
        super.onResume();
        img_home.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
        home.setTextColor(getResources().getColor(R.color.black));
        img_news.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
        news.setTextColor(getResources().getColor(R.color.black));
        event.setTextColor(getResources().getColor(R.color.colorAccent));
        img_event.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));
        img_chat.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
        chat.setTextColor(getResources().getColor(R.color.black));

        isResumedMain = true;
        // A new receiver is built on each resume, and onPause unregisters the same instance, so
        // registrations stay one-to-one.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                //If the broadcast is for this directory, refresh the notification counts after a short delay
                if (intent.getStringExtra("dir_id").equals(UID)) {
                    // LocalBroadcastManager delivers on the main thread, so this Handler posts
                    // back to the main looper, where the badge views can be touched.
                    Handler handler = new Handler();

                    Runnable r = new Runnable() {
                        public void run() {
                            updateNotificationCount();


                        }
                    };
                    // Re-reads the stored counts 2000 ms after a matching broadcast instead of
                    // right away.
                    handler.postDelayed(r, 2000);
                }
            }
        };
        // Refreshes the badges at once on resume, before any broadcast arrives.
        updateNotificationCount();

        //Registering the receiver
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("pushNotification_alumni"));
    }
    @Override
    public void onPause() {
        super.onPause();
        isResumedMain = false;
        //Unregistering broadcast receiver
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    /**
     * Reads each counter from default shared preferences, treating a missing key as 0. A count
     * above 0 shows its badge with the number, e.g. eventCount 3 shows "3", and 0 hides the badge.
     * The jobs count drives notification_count1, and the chat badge is not touched here.
     */
    public void updateNotificationCount() {
        /**
         * Updates the notification count
         */
        // Retrieve the notification count from SharedPreference.
        int newsCount, eventCount, jobsCount, assCount, lecCount, total_count;


        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        newsCount = pref.getInt(AppConstants.PREF_NOTIFICATION_NEWS_KEY,0);
        jobsCount = pref.getInt(AppConstants.PREF_NOTIFICATION_JOBS_KEY, 0);
        eventCount = pref.getInt(AppConstants.PREF_NOTIFICATION_EVENT_KEY,0);
        assCount = pref.getInt(AppConstants.PREF_NOTIFICATION_ASS_KEY,0);
        lecCount = pref.getInt(AppConstants.PREF_NOTIFICATION_LEC_KEY,0);
        // This key is the constant with UID appended, so each directory has its own total.
        total_count = pref.getInt(AppConstants.PREF_TOTAL_COUNT+UID,0);


        if (jobsCount > 0)
        {
            mNotificationTextView.setText(jobsCount + "");
            mNotificationTextView.setVisibility(View.VISIBLE);
        }
        else
        {
            mNotificationTextView.setVisibility(View.GONE);
        }
        if(newsCount>0) {
            notification_count_news.setText(newsCount + "");
            notification_count_news.setVisibility(View.VISIBLE);
        }
        else
        {
            notification_count_news.setVisibility(View.GONE);
        }


        if(lecCount>0){
            noti_count_lec.setText(lecCount+"");
            noti_count_lec.setVisibility(View.VISIBLE);
        }
        else
        {
            noti_count_lec.setVisibility(View.GONE);
        }

        if(assCount>0){
            noti_count_ass.setText(assCount+"");
            noti_count_ass.setVisibility(View.VISIBLE);
        }
        else
        {
            noti_count_ass.setVisibility(View.GONE);
        }
        if(eventCount>0){
            notification_count_event.setText(eventCount+"");
            notification_count_event.setVisibility(View.VISIBLE);
        }
        else
        {
            notification_count_event.setVisibility(View.GONE);
        }


    }

    @Override
    public void onRefresh() {
        // Refresh path: runs the same task without the progress dialog and relies on onPostExecute
        // to stop the spinner.
        if (Utility.isConnectingToInternet(getContext())) {
            GetNotificationAsyncTask task = new GetNotificationAsyncTask();
            task.execute();
        }else{
            // When offline the spinner is stopped at once, since no task will run to stop it.
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getContext(), "Please connect to internet.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Rebuilds the list from scratch on each call and is reached only from onPostExecute, on the
     * main thread.
     */
    public void setEventsData(String notificationData)
    {
        EventListView = new ArrayList<InstructionModel>();
        Notification_URL.clear();
        Notification_ID.clear();
        // The adapter is given the fresh list before any rows are added, but it is attached to the
        // ListView only after parsing succeeds.
        mAdapter = new EventList_Adapter_Dir(getActivity(), EventListView);
        // Hidden before parsing, so the progress bar disappears even if the JSON fails to parse.
        mProgressBar.setVisibility(View.GONE);

        try {

            JSONObject jsonObject = new JSONObject(notificationData);
            // If the "EVENT" key is present, the list is shown even when the array is empty, and
            // "No Event Found." is not shown. Only a missing key shows that message.
            if(jsonObject.has("EVENT")) {
                JSONArray jArray = jsonObject.getJSONArray("EVENT");
                if (jArray.length() > 0) {

                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject json_data = jArray.getJSONObject(i);
                        title = json_data.optString("notification_title");
                        description = json_data.optString("notification_description");
                        time = json_data.optString("notification_time");
                        directory = json_data.optString("directory_name");
                        image = json_data.optString("notification_thumbnail");
                        // Every "_thumb" is removed to get the full-size image, e.g.
                        // "pic_thumb.jpg" becomes "pic.jpg".
                        String full_image = image.replace("_thumb", "");
                        eventDate = json_data.optString("event_date");
                        eventVenue = json_data.optString("event_venue");
                        String directory_id = json_data.optString("directory_id");
                        // These two lists are cleared on each call and appended to here. Each row
                        // therefore receives the bracketed string of every id and url collected so
                        // far in this call, e.g. "[7, 9]" for the second row of a load.
                        Notification_URL.add(json_data.optString("notification_url"));
                        Notification_ID.add(json_data.optString("notification_id"));
                        String notification_id = json_data.optString("notification_id");
                        String notification_category = json_data.optString("event_category");
                        String tot_attend = json_data.optString("totalAttend");
                        // getJSONArray throws when "attendImg" is missing. That ends the loop in
                        // the JSONException catch before the adapter is set, so rows already
                        // parsed are not shown.
                        JSONArray attendImg_array = json_data.getJSONArray("attendImg");
                        int size = attendImg_array.length();
                        pic = "";
                        pic1 = "";
                        // One attendee fills pic1 only. Two fill pic1 from index 0 and pic from
                        // index 1. Zero, or three and more, leave both empty, e.g. three attendees
                        // give "" and "".
                        if (size == 1) {
                            JSONObject attendImgJSONObject = attendImg_array.getJSONObject(0);
                            pic1 = attendImgJSONObject.getString("photo");
                        } else if (size == 2) {
                            JSONObject attendImgJSONObject = attendImg_array.getJSONObject(0);
                            pic1 = attendImgJSONObject.getString("photo");

                            JSONObject attendImgJSONObject1 = attendImg_array.getJSONObject(1);
                            pic = attendImgJSONObject1.getString("photo");

                        }
                        // The constructor receives pic before pic1, i.e. the second attendee's
                        // photo before the first's.
                        EventListView.add(new InstructionModel(title, description, directory, time, full_image, eventDate, eventVenue, notification_id, directory_id,Notification_ID.toString(),Notification_URL.toString(),notification_category,tot_attend,pic,pic1));

                    }


                }

                // Attaching the adapter after the loop shows every parsed row at once and replaces
                // any list from an earlier load.
                mEventListView.setAdapter(mAdapter);
                mEventListView.setVisibility(View.VISIBLE);
                mNoRecordFound.setVisibility(View.GONE);
            }
            else
            {
                mNoRecordFound.setVisibility(View.VISIBLE);
                mNoRecordFound.setText("No Event Found.");
                mEventListView.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }



    }
}
