/*
 * Fetches the event list with one POST in a background task and shows it in a list, with an ad
 * banner and a progress bar around it. onCreateView checks connectivity and then either starts
 * GetNotificationAsyncTask or shows a toast and hides the bar. The task stores the response body,
 * or an error text, in notificationData. onPostExecute then hands that text to setEventsData on
 * the main thread. setEventsData turns a JSON object with an EVENT array into NotificationModel
 * rows for EventListAdapter, or shows a no-record message.
 */
package com.norrerio.studentkonnect;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the event list fetched by one POST request. The progress bar stays visible until
 * setEventsData runs. That happens only after a fetch is started; without a connection it is hidden
 * right away.
 */
public class EventFragment extends Fragment {
    private AdView mAdView;
    private ListView mEventListView;
    private TextView mNoRecordFound;
    private ProgressBar mProgressBar;
    private EventListAdapter mAdapter;
    /**
     * Both lists are appended to for each event in setEventsData and are not cleared there, so a
     * second call adds to the first call's entries.
     */
    private ArrayList<String> Notification_URL = new ArrayList<String>();
    private ArrayList<String> Notification_ID = new ArrayList<String>();
    private SharedPreferences myPrefs;
    private final String APP_LIST_SHAREDPREF = "applist";
    String StoredNames_Mobile;
    String directory;
    String title, description,eventDate,eventVenue;
    String time, image;
    SharedPreferences msg1;
    String msg;
    ArrayList<NotificationModel> EventListView;
    /**
     * Written by doInBackground and read in onPostExecute; after the task runs it holds either the
     * raw response or one of the error texts.
     */
    private String notificationData = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myPrefs = getActivity().getSharedPreferences(APP_LIST_SHAREDPREF, Context.MODE_PRIVATE);
        StoredNames_Mobile = myPrefs.getString("MOBILE","");
        // Removes every "!~!" separator from the stored MOBILE value, so "123!~!45" becomes
        // "12345"; a missing key gives the empty string.
        StoredNames_Mobile = StoredNames_Mobile.replace("!~!","");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.event_fragment, container, false);

        mEventListView = (ListView) view.findViewById(R.id.news_list);
        mNoRecordFound = (TextView) view.findViewById(R.id.no_record_found);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        mEventListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Without a connection no task starts and setEventsData never runs, so the bar has to be
        // hidden in the else branch.
        if (Utility.isConnectingToInternet(getContext())) {
            new EventFragment.GetNotificationAsyncTask().execute();
        }
        else{
            Toast.makeText(getContext(),"Please connect to internet.", Toast.LENGTH_LONG).show();
            mProgressBar.setVisibility(View.GONE);
        }
        return view;
    }

    class GetNotificationAsyncTask extends AsyncTask<Void, Integer, Void> {
        private String errorMsg;

        @Override
        protected void onPreExecute() {
            // Read on the main thread before the background step, so doInBackground only uses the
            // stored string.
            errorMsg = getString(R.string.error_msg);
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<NameValuePair> data = new ArrayList<NameValuePair>(1);
            String bulk_data = HTTPRequest.getBulkRequestData(getContext());
            // The whole bulk payload goes in a single form field named notification, URL-encoded
            // by UrlEncodedFormEntity.
            data.add(new BasicNameValuePair("notification", bulk_data));
            HttpClient httpClient = new DefaultHttpClient();
            try {
                String base_url = "https://api-host.example/json_news_new_college_api.php";
                HttpPost post = new HttpPost(base_url);
                post.setEntity(new UrlEncodedFormEntity(data));
                HttpResponse result = httpClient.execute(post);
                // Any status code is accepted; the body is kept as it is and is judged only when
                // it is parsed as JSON.
                notificationData = EntityUtils.toString(result.getEntity());
            }catch (ConnectTimeoutException conTimeOutException) {
                // The timeout texts are not JSON, so setEventsData cannot parse them and shows its
                // slow-connection message; a connect timeout ends as "No Internet Connection or
                // Slow Connection" on screen.
                notificationData = "Connection Timeout. Please retry after some time.";
            }catch (SocketTimeoutException socTimeOutException) {
                notificationData = "Socket Timeout. No data is received, please retry after some time.";
            } catch (Exception ex) {
                notificationData = errorMsg;
            } finally {
                // Runs on success and on every caught failure, releasing the client's connections.
                httpClient.getConnectionManager().shutdown();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) { }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // JSONException is handled inside setEventsData, so only other failures while
                // filling the views reach this catch, and they are only logged.
                setEventsData(notificationData);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    public void setEventsData(String result) {
        // A new list and adapter are built on each call; the adapter wraps this same list, so rows
        // added below appear once it is set on the ListView.
        EventListView = new ArrayList<>();
        mAdapter = new EventListAdapter(getActivity(), EventListView);
        // Hidden first so the bar goes away on every outcome, including a parse failure.
        mProgressBar.setVisibility(View.GONE);
        try {
            JSONObject jsonObj = new JSONObject(result);
            if (jsonObj.has("EVENT")) {
                JSONArray jsonArray = jsonObj.getJSONArray("EVENT");
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonData = jsonArray.getJSONObject(i);
                        title = jsonData.optString("notification_title");
                        description = jsonData.optString("notification_description");
                        time = jsonData.optString("notification_time");
                        directory = jsonData.optString("directory_name");
                        image = jsonData.optString("notification_thumbnail");
                        // The full image URL is the thumbnail URL with "_thumb" removed, e.g.
                        // "a_thumb.jpg" becomes "a.jpg"; optString gives "" for a missing key, so
                        // a missing thumbnail gives an empty URL.
                        String fullImage = image.replace("_thumb","");
                        eventDate = jsonData.optString("event_date");
                        eventVenue = jsonData.optString("event_venue");
                        String dir_id = jsonData.optString("directory_id");
                        Notification_URL.add(jsonData.optString("notification_url"));
                        Notification_ID.add(jsonData.optString("notification_id"));
                        String notfi = jsonData.optString("notification_id");
                        EventListView.add(new NotificationModel(title, description, directory, time, fullImage,eventDate,eventVenue,notfi,dir_id));
                    }

                    // The adapter is attached only when at least one event exists; a missing EVENT
                    // key and an empty array both end on the "No Event Found." text.
                    mEventListView.setAdapter(mAdapter);
                    mEventListView.setVisibility(View.VISIBLE);
                    mNoRecordFound.setVisibility(View.GONE);
                } else {
                    mNoRecordFound.setVisibility(View.VISIBLE);
                    mNoRecordFound.setText("No Event Found.");
                }
            } else {
                mNoRecordFound.setVisibility(View.VISIBLE);
                mNoRecordFound.setText("No Event Found.");
            }
        }catch (JSONException ex){
            ex.printStackTrace();
            mNoRecordFound.setVisibility(View.VISIBLE);
            mNoRecordFound.setText("No Internet Connection or Slow Connection");
        }
    }
}
