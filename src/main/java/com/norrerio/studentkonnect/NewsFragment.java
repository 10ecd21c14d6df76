/*
 * Loads the news list from a server and shows it as a scrolling list with a banner ad.
 * onCreateView sets up the views, reads the user's extras from the host activity's intent and,
 * when online, starts GetNotificationAsyncTask. The task posts a request in the background and
 * stores the reply, or an error message, in notificationData. onPostExecute then passes that text
 * to setNewsData on the UI thread. setNewsData parses the NEWS array into NotificationModel items
 * and binds them with a NewsListAdapter, or shows the no-record text.
 */
package com.norrerio.studentkonnect;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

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

@SuppressWarnings("ALL")
public class NewsFragment extends Fragment {
    private final String APP_LIST_SHAREDPREF = "applist";
    private final String E_RECORD = "record";
    private final String MID_VALUE = "midval";
    /**
     * Set in onAttach and read in the background task's generic error branch, so onAttach must run
     * before that task fails.
     */
    private Activity mActivity;
    private SharedPreferences myPrefs;
    /**
     * These three lists grow by one entry for each parsed news item and are not cleared between
     * calls to setNewsData.
     */
    private ArrayList<String> Notification_URL = new ArrayList<>();
    private ArrayList<String> Notification_ID = new ArrayList<>();
    private ArrayList<String> Directory = new ArrayList<>();
    private RecyclerView mNewsListView;
    private NewsListAdapter mAdapter;
    private TextView mNoRecordFound;
    private ProgressBar mProgressBar;
    /**
     * Written by doInBackground on the worker thread and read by onPostExecute on the UI thread.
     * It holds either the raw response body or one of the error messages.
     */
    private String notificationData = "";
    private String[] labelValues;
    private SharedPreferences rec;
    String UID, MID,mobile,pin;
    private AdView mAdView;
    /**
     * These hold the fields of the item being parsed. After the loop they keep the values of the
     * last item.
     */
    String title, description, directory, image;
    /**
     * Backs the adapter; setNewsData replaces it with a new list on each call.
     */
    ArrayList<NotificationModel> NewsListView;
    FloatingActionButton add;
    String Document1, Document2,Doc1_title,Doc2_title;
    String published_by_name;

    public NewsFragment() {

    }


    /**
     * Keeps the host activity from the old Activity-based callback. The fetch reads its error
     * message from it; the other fetch and UI code below use getContext() and getActivity().
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.news_fragment, container, false);
        mNewsListView = (RecyclerView) rootView.findViewById(R.id.news_list);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mNewsListView.setLayoutManager(mLayoutManager);

        // Each extra is null when the caller did not put it in the intent. The same four values
        // are passed unchanged to Create_Buzz when the add button is clicked.
        UID = getActivity().getIntent().getStringExtra("uid");
        MID = getActivity().getIntent().getStringExtra("mid");
        mobile = getActivity().getIntent().getStringExtra("mobile");
        pin = getActivity().getIntent().getStringExtra("pin");
        String ff=getActivity().getIntent().getStringExtra("from");
        add=(FloatingActionButton)rootView.findViewById(R.id.fab);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), Create_Buzz.class);
                i.putExtra("uid", UID);
                i.putExtra("mid", MID);
                i.putExtra("mobile", mobile);
                i.putExtra("pin", pin);
                startActivity(i);
            }
        });
        /***** AD banner *****/
        mAdView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        mNoRecordFound = (TextView) rootView.findViewById(R.id.no_record_found);
        // The add button stays visible only when the caller put a "from" extra in the intent.
        if(ff==null)
        {
            add.setVisibility(View.GONE);
        }

        //checking internet connection
        if (Utility.isConnectingToInternet(getContext())) {
            // The request is sent only when a connection is reported. Offline, only the toast is
            // shown and no fetch is started.
            new GetNotificationAsyncTask().execute();

        } else {
            Toast.makeText(getContext(), "Please connect to internet.", Toast.LENGTH_LONG).show();
        }
        return rootView;
    }



    /******* method the set resultset into the item list ***********/

    public void setNewsData(String DATA) {

        // The adapter keeps a reference to this list, so the items added in the loop below are the
        // ones it displays.
        NewsListView = new ArrayList<>();
        mAdapter = new NewsListAdapter(getActivity(), NewsListView);
        // The progress bar is hidden before parsing, so it goes away for success, an empty list
        // and malformed input alike.
        mProgressBar.setVisibility(View.GONE);

        try {
            JSONObject jObject = new JSONObject(DATA);
            // A reply without a NEWS key and one with an empty NEWS array both end with the same
            // "No News Found." text.
            if (jObject.has("NEWS")){
                JSONArray jsonArray = jObject.getJSONArray("NEWS");
                if (jsonArray.length() > 0) {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json_data = jsonArray.getJSONObject(i);
                        // optString gives "" for a missing key, so absent fields become empty
                        // strings rather than errors.
                        title = json_data.optString("notification_title");
                        description = json_data.optString("notification_description");
                        String time = json_data.optString("notification_time");
                        directory = json_data.optString("directory_name");
                        Directory.add(json_data.optString("directory_name"));
                        image = json_data.optString("notification_thumbnail");
                        // The full-size image URL is the thumbnail URL with every "_thumb"
                        // removed. For example, "pic_thumb.jpg" becomes "pic.jpg".
                        String ImageImage=image.replace("_thumb","");
                        Notification_URL.add(json_data.optString("notification_url"));
                        String URL = json_data.optString("notification_url");
                        Notification_ID.add(json_data.optString("notification_id"));
                        published_by_name = json_data.optString("published_by_name");
                        Document1 = json_data.optString("attachment1");
                        Document2 = json_data.optString("attachment2");
                        Doc1_title = json_data.optString("attachment1_title");
                        Doc2_title = json_data.optString("attachment2_title");

                        /*For Display image in viewpager*/
                        String doc_img1 = json_data.optString("attachment1_image_new");
                        String doc_img2 = json_data.optString("attachment2_image_new");
                        String doc_count1 = json_data.optString("attachment1_pdf_count");
                        String doc_count2 = json_data.optString("attachment2_pdf_count");

                        // The arguments are positional: time goes fourth and the de-thumbed image
                        // fifth, even though they are read in a different order above.
                        NewsListView.add(new NotificationModel(title, description, directory, time, ImageImage, published_by_name, Document1, Document2,
                                Doc1_title,Doc2_title,doc_img1,doc_img2,doc_count1,doc_count2));
                    }

                    // The adapter is attached only after every item is added. In the empty
                    // branches, any earlier adapter and list visibility stay as they were.
                    mNewsListView.setAdapter(mAdapter);
                    mNewsListView.setVisibility(View.VISIBLE);
                    mNoRecordFound.setVisibility(View.GONE);
                } else {

                    mNoRecordFound.setVisibility(View.VISIBLE);
                    mNoRecordFound.setText("No News Found.");

                }
            } else {
                mNoRecordFound.setVisibility(View.VISIBLE);
                mNoRecordFound.setText("No News Found.");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On malformed JSON the received text, such as a request error message, is shown
            // as is.
            mNoRecordFound.setVisibility(View.VISIBLE);
            mNoRecordFound.setText(DATA);
        }

    }

    /***** Asynctask for getting data for notification list *******/

    class GetNotificationAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... arg0) {


            // The capacity of one matches the single form field sent.
            List<NameValuePair> nameValuePairs = new ArrayList<>(1);


            // The string built from the context is sent as the value of the form field
            // "notification".
            String StudProfileJSONData = HTTPRequest.getBulkRequestData(getContext());

            nameValuePairs.add(new BasicNameValuePair("notification", StudProfileJSONData));

            try {

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://news-portal.example/json_news_new_college_api.php");
                // The pairs are encoded as an application/x-www-form-urlencoded POST body.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                // The whole response body is read into one string; setNewsData later decides
                // whether it is JSON.
                notificationData = EntityUtils.toString(entity);

            } catch (ConnectTimeoutException e) {

                // These messages are not JSON, so setNewsData shows this text in the empty-state
                // view.
                notificationData = "Connection Timeout. Please retry after some time.";

            } catch (SocketTimeoutException e) {

                notificationData = "Socket Timeout. No data is received, please retry after some time.";

            } catch (Exception e) {

                // The string is read from the activity kept in onAttach, so this also works
                // after the fragment is detached.
                notificationData = mActivity.getString(R.string.error_msg);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // Any runtime exception thrown while the result is shown is printed and swallowed
                // here.
                setNewsData(notificationData);
            } catch (Exception e) {
                e.printStackTrace();

            }

        }
    }
}
