/*
 * Shows a list of posts fetched from a server, and lets the user open one in a web view or start
 * writing a new one. onCreateView reads the caller's intent extras, loads a banner ad and wires
 * the add button and list clicks. It then starts GetNotificationAsyncTask, but only when Utility
 * reports a connection. The task posts one form field and stores the raw reply in
 * notificationData, and onPostExecute passes it to setAlertData. That method turns the ALERTS
 * array into NotificationModel rows plus three lists of URL, ID and directory name, where index i
 * in every list matches row i. Item clicks and onActivityResult depend on those lists staying in
 * step with the adapter's rows.
 */
package com.norrerio.studentkonnect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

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

public class BuzzFragment extends Fragment {

    private ListView mNewsListView;
    /**
     * Each parsed alert adds one entry here, in Notification_ID and in Directory, in the same loop
     * that adds its row to NewsListView, so an index from a list click picks the matching entries.
     */
    private ArrayList<String> Notification_URL = new ArrayList<String>();
    /**
     * Holds every thumbnail string of every alert, appended in order; a new list is made on each
     * setAlertData call.
     */
    ArrayList<String> Notification_imgs;
    private ArrayList<String> Notification_ID = new ArrayList<String>();
    private ArrayList<String> Directory = new ArrayList<String>();
    /**
     * Written on the background thread and read in onPostExecute; it holds either the response
     * body or an error message, and a message fails JSON parsing, so the no-record view is shown.
     */
    private String notificationData = "";
    /**
     * These are reused for each alert in the parse loop; img1 to img5 hold the current alert's
     * first five thumbnails, with "" for any that are missing.
     */
    String title, description, directory, image, img1, img2, img3, img4, img5;
    ArrayList<NotificationModel> NewsListView;
    private ProgressBar mProgressBar;
    private TextView mNoRecordFound;
    private Activity mActivity;
    private AdView mAdView;
    FloatingActionButton add;
    String mobile, pin, UID, MID, sub_mob, admin;
    /**
     * The row to scroll to once the list is filled, taken from the "pos" extra and 0 when that
     * extra is absent.
     */
    int pos;
    RelativeLayout rl_filter;
    /**
     * Key and key prefix inside each per-directory "_records" preferences file read on item click.
     */
    private final String MID_VALUE = "midval",E_RECORD = "record";

    /**
     * Tokens of the stored record for the last clicked directory; token 2 becomes the mobile
     * parameter of the opened URL.
     */
    private String[] labelValues;

    private SharedPreferences rec;

    private final String APP_LIST_SHAREDPREF = "applist";
    private SharedPreferences myPrefs;
    private AlertListAdapter mAdapter;

    /**
     * Keeps the activity so the background task can still read a string resource for its error
     * message.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_buzz, container, false);
        mNewsListView = (ListView) root.findViewById(R.id.news_list);

        // A non-null "from" extra makes this the posting mode: admin and phone extras are read
        // below and the add button stays visible.
        String call = getActivity().getIntent().getStringExtra("from");
        rl_filter = root.findViewById(R.id.rl_filter);

        UID = getActivity().getIntent().getStringExtra("uid");
        MID = getActivity().getIntent().getStringExtra("mid");
        pos = getActivity().getIntent().getIntExtra("pos",0);


        if(call!=null) {
            try {
                admin = getActivity().getIntent().getStringExtra("admin");
                mobile = getActivity().getIntent().getStringExtra("mobile");
                // If the "mobile" extra is absent, replace throws, the catch below logs it, and
                // sub_mob is left unread.
                mobile = mobile.replace("+91", "");
                sub_mob = getActivity().getIntent().getStringExtra("sub_mob");
                if(sub_mob!=null) {
                    sub_mob = sub_mob.replace("+91", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The filter row is hidden in both modes.
        rl_filter.setVisibility(View.GONE);

        mAdView = (AdView) root.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

        pin = getActivity().getIntent().getStringExtra("pin");
        add = root.findViewById(R.id.fab);
        // Passes the same identity extras to CreateNewsMultiplt and finishes the host activity, so
        // this list is not on the back stack behind the editor.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i1  = new Intent(getActivity(), CreateNewsMultiplt.class);
                i1.putExtra("uid",UID);
                i1.putExtra("mid",MID);
                i1.putExtra("mobile",mobile);
                i1.putExtra("pin",pin);
                i1.putExtra("sub_mob",sub_mob);
                startActivity(i1);
                getActivity().finish();
            }
        });



        mProgressBar = (ProgressBar) root.findViewById(R.id.progressBar);
        mNoRecordFound = (TextView) root.findViewById(R.id.no_record_found);

        if(call==null)
            add.setVisibility(View.GONE);

        // Without a connection no request is made, setAlertData never runs, and only a toast is
        // shown.
        if (Utility.isConnectingToInternet(getContext())) {
            new GetNotificationAsyncTask().execute();
        } else
            Toast.makeText(getContext(), "Please connect to internet.", Toast.LENGTH_LONG).show();

        mNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each directory has its own preferences file named "<directory>_records". Its
                // "midval" entry holds ids separated by "!~!", and the first id picks the record
                // key. For example, "12!~!15" reads "record12", and that record is split on "!~!"
                // again.
                rec = getContext().getSharedPreferences(Directory.get(position).trim() + "_records", Context.MODE_PRIVATE);
                if(rec!=null) {
                    String mid = rec.getString(MID_VALUE, "");
                    String[] mid_value = new StringTokenizer(mid, "!~!").toArray();
                    String record = mid_value.length > 0 ? rec.getString(E_RECORD + mid_value[0], "") : "";
                    StringTokenizer recordTokens = new StringTokenizer(record, "!~!");

                    labelValues = recordTokens.toArray();

                }
                Intent intent = new Intent(getActivity(), Notification_WebView.class);
                // Example: URL "N", ID "7" and tokens ["a","b","c"] give "N?id=7&&mobile=c". With
                // fewer than three tokens the mobile value is empty.
                intent.putExtra("notification_url",Notification_URL.get(position).trim() + "?id=" + Notification_ID.get(position).toString()+"&&mobile="+(labelValues != null && labelValues.length > 2 ? labelValues[2] : ""));
                startActivity(intent);
            }
        });


        return root;
    }

    /**
     * Rebuilds all row data from a JSON reply and must run on the main thread because it touches
     * views. The adapter wraps the new NewsListView before it is filled, and the progress bar is
     * hidden first, so it is hidden on every path, including parse failure.
     */
    public void setAlertData(String notificationData) {
        Notification_imgs = new ArrayList<>();
        NewsListView = new ArrayList<>();
        Notification_URL.clear();
        Notification_ID.clear();
        Directory.clear();
        mAdapter = new AlertListAdapter(getActivity(), NewsListView, mobile, UID, admin,sub_mob,"g");
        mProgressBar.setVisibility(View.GONE);
        try {
            JSONObject jsonObj = new JSONObject(notificationData);
            JSONArray jsonArray = jsonObj.getJSONArray("ALERTS");

            // An empty ALERTS array shows "No Buzz Found."; a missing ALERTS key throws and lands
            // in the catch below.
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json_data = jsonArray.getJSONObject(i);

                    title = json_data.optString("notification_title");
                    description = json_data.optString("notification_description");
                    String notificationTime = json_data.optString("notification_time");
                    directory = json_data.optString("directory_name");
                    Directory.add(json_data.optString("directory_name"));
                    image = json_data.optString("notification_thumbnail");
                    // The full-size image path is the thumbnail string with every "_thumb"
                    // removed.
                    String fullImage = image.replace("_thumb", "");

                    // The same key is read again as an array; optJSONArray returns null when the
                    // value is not an array, and the else branch then blanks img1 to img5.
                    JSONArray jThumb=json_data.optJSONArray("notification_thumbnail");
                    String pics_name=json_data.optString("published_by_name");
                    String pics_mob=json_data.optString("published_by_mobile");
                    String pics_tow=json_data.optString("published_by_tower");
                    String pics_flat=json_data.optString("published_by_flat");
                    String pics_img=json_data.optString("published_by_image_thumb");
                    String news_id=json_data.optString("notification_id");
                    String news_url =json_data.optString("notification_url");
                    String category =json_data.optString("category");
                    String dir_id = json_data.optString("directory_id");
                    String total_like = json_data.optString("total_likes");
                    String total_comm = json_data.optString("total_comments");
                    String user_liked = json_data.optString("user_like_flag");

                    Notification_URL.add(json_data.optString("notification_url"));
                    Notification_ID.add(json_data.optString("notification_id"));

                    // Missing positions give "" from optString, so an alert with two thumbnails
                    // has img3 to img5 set to ""; every thumbnail is also appended to
                    // Notification_imgs.
                    if(jThumb!=null && jThumb.length()>0)
                    {
                        for(int j=0; j<jThumb.length(); j++)
                        {
                            try{
                                img1 = jThumb.optString(0);
                                img2 = jThumb.optString(1);
                                img3 = jThumb.optString(2);
                                img4 = jThumb.optString(3);
                                img5 = jThumb.optString(4);
                                Notification_imgs.add(jThumb.get(j).toString());
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    else {
                        img1 = "";
                        img2 = "";
                        img3 = "";
                        img4 = "";
                        img5 = "";
                    }


                    NotificationModel buzz = new NotificationModel(title,description,directory,notificationTime,fullImage,pics_name,pics_tow,pics_flat,pics_img,
                            pics_mob,news_id,news_url,category,img1,img2,img3,img4,img5,dir_id,total_like,total_comm,user_liked);

                    NewsListView.add(buzz);
                }
                // The adapter is attached only after all rows are added, then the list scrolls to
                // the caller's pos.
                mNewsListView.setAdapter(mAdapter);
                mNewsListView.setSelection(pos);
                mNewsListView.setVisibility(View.VISIBLE);
                mNoRecordFound.setVisibility(View.GONE);
            }else {
                mNoRecordFound.setVisibility(View.VISIBLE);
                mNoRecordFound.setText("No Buzz Found.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            mNoRecordFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the alert JSON off the main thread and hands it to setAlertData on the main thread.
     */
    class GetNotificationAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The form body carries one field, "notification", holding the data
            // HTTPRequest.getBulkRequestData builds.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
            String url = "https://buzz-server.example/json_news_new_college_api.php";
            String data = HTTPRequest.getBulkRequestData(getContext());
            nameValuePairs.add(new BasicNameValuePair("notification", data));
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);

                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                // The whole response body is read as one string and parsed later.
                notificationData = EntityUtils.toString(response.getEntity());
            } catch (ConnectTimeoutException e) {
                notificationData = "Connection Timeout. Please retry after some time.";
            } catch (SocketTimeoutException e) {
                notificationData = "Socket Timeout. No data is received, please retry after some time.";
            } catch (Exception e) {
                notificationData = mActivity.getString(R.string.error_msg);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void params) {
            try {
                // Any exception escaping setAlertData is logged, not thrown on the main thread.
                setAlertData(notificationData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

    }

    /**
     * For a successful result with request code 100, copies the returned "comment" total into the
     * row named by "position" and redraws the list. For example, position "3" and comment "5" set
     * row 3's total_comm to "5". A non-numeric position throws NumberFormatException.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            if (data != null) {
                Bundle extras = data.getExtras();
                String comm = extras.getString("comment");

                int pos = Integer.parseInt(extras.getString("position"));

                NewsListView.get(pos).setTotal_comm(comm);
                mAdapter.notifyDataSetChanged();
            }
        }

    }
}
