/*
 * Lists the people attending an event, starting with the rows passed in the intent's bundle and
 * fetching further pages from the server as the end of the list comes into view. Reaching the
 * footer calls grabURL, which sets loadingMore and runs preparedata. That task posts event_id, id
 * and the next page number, then hands the body to displayCountryList1, which appends the rows and
 * clears loadingMore. A reply that is not a success, or cannot be parsed, removes the loading
 * footer and leaves loadingMore set, so paging stops.
 */
package com.norrerio.studentkonnect;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class EventAttenting_Info extends Activity implements AdapterView.OnItemClickListener {
    ListView listview;
    /**
     * Replaced in onCreate by the list from the bundle; the adapter and every appended page share
     * that one list.
     */
    ArrayList<EntryItem> items = new ArrayList<EntryItem>();
    EventPeopleAdapter  adapter;
    View loadMoreView;
    String id,dir_name,event_id;
    /**
     * Guards against overlapping requests: set before a task starts, cleared only after a page is
     * appended.
     */
    boolean loadingMore = false;
    /**
     * The first request sends page 2, because doInBackground increments this before posting.
     */
    int page=1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_attenting__info);

        listview = (ListView) findViewById(R.id.listView_main);
        Intent i = getIntent();
        Bundle args = i.getBundleExtra("BUNDLE");
        // The unchecked cast relies on the sender having put an ArrayList of EntryItem under
        // "list".
        items = (ArrayList<EntryItem>) args.getSerializable("list");
        id=i.getStringExtra("id");
        dir_name=i.getStringExtra("List_Name");
        event_id=i.getStringExtra("event_id");

        listview.setOnItemClickListener( this); // Single Click Listener

        adapter = new EventPeopleAdapter(EventAttenting_Info.this,0,items,id,dir_name);
        listview.setAdapter(adapter);

        loadMoreView = getLayoutInflater().inflate(R.layout.layout_loading_item, null);
        // The footer counts in totalItemCount: with 10 rows the total is 11, and the scroll check
        // below fires once the footer shows.
        listview.addFooterView(loadMoreView);

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next page once the end of the list is visible
                if (firstVisibleItem + visibleItemCount == totalItemCount && !loadingMore) {
                    // This also holds when every row and the footer fit on screen without
                    // scrolling.
                    grabURL("https://events-portal.example/event_response_detail_api_college.php");
                }
            }
        });
    }
    public void grabURL(String url) {
        if (Utility.isConnectingToInternet(EventAttenting_Info.this)) {
            // Set on the UI thread before the task starts, so further onScroll calls during the
            // request do not launch a second one.
            loadingMore = true;
            new preparedata().execute(url);
        } else {
            Toast.makeText(EventAttenting_Info.this,"No Internet Connection!!",Toast.LENGTH_SHORT).show();
        }
    }

    public class preparedata extends AsyncTask<String, Void, String> {

        HttpResponse response;
        /**
         * 8 seconds to connect; 50 seconds for socket reads and for getting a pooled connection.
         */
        private static final int REGISTRATION_TIMEOUT = 8 * 1000;
        private static final int WAIT_TIMEOUT = 50 * 1000;
        /**
         * A fresh client per task, since the finally block shuts its connection manager down.
         */
        private final HttpClient httpclient = new DefaultHttpClient();
        final HttpParams params = httpclient.getParams();
        private String content = null;
        private boolean error = false;
        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        protected String doInBackground(String... urls) {

            loadingMore = true;
            // Incremented before the request and not undone on failure.
            ++page;

            try {

                String url_select = urls[0];
                HttpConnectionParams.setConnectionTimeout(params,
                        REGISTRATION_TIMEOUT);
                HttpConnectionParams.setSoTimeout(params, WAIT_TIMEOUT);
                ConnManagerParams.setTimeout(params, WAIT_TIMEOUT);
                HttpPost httpPost = new HttpPost(url_select);

                {
                    List nameValuePairs = new ArrayList(2);
                    nameValuePairs.add(new BasicNameValuePair("event_id", event_id));
                    nameValuePairs.add(new BasicNameValuePair("id", id));
                    nameValuePairs.add(new BasicNameValuePair("page", String.valueOf(page)));
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                }
                response = httpclient.execute(httpPost);

                final StatusLine statusLine = response.getStatusLine();
                // Only status 200 keeps the body; any other status closes the stream and becomes
                // an IOException carrying the reason phrase, handled by the catch below.
                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    content = out.toString();
                } else {
                    //Closes the connection.
                    response.getEntity().getContent().close();
                    throw new IOException(statusLine.getReasonPhrase());
                }
            } catch (ClientProtocolException e) {
                content = e.getMessage();
                error = true;
                // After cancel, onCancelled runs instead of onPostExecute. loadingMore stays true,
                // so further scrolling starts no new request.
                cancel(true);
            } catch (IOException e) {
                content = e.getMessage();
                error = true;
                cancel(true);
            } catch (Exception e) {
                content = e.getMessage();
                error = true;
                cancel(true);
            } finally {
                // Runs on success and failure alike, releasing the client's connections.
                httpclient.getConnectionManager().shutdown();
            }

            return content;
        }

        @Override
        protected void onPostExecute(String content) {
            super.onPostExecute(content);

            displayCountryList1(content);

        }

        /** A failed page takes the loading footer away, as a refused one does, and says so. */
        @Override
        protected void onCancelled(String content) {
            displayCountryList1(content);
            Toast.makeText(EventAttenting_Info.this, R.string.error_msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A responseCode of "1" appends the rows and refreshes the adapter. Any other code, or any
     * parse failure, removes the loading footer instead.
     */
    private void displayCountryList1(String response) {
        try
        {
            JSONObject FileObject = new JSONObject(response);
            if (FileObject.getString("responseCode").equals("1")) {

                // optJSONArray gives null when the list is absent; the length call then throws and
                // the catch removes the footer.
                JSONArray countryArray = FileObject.optJSONArray("reponseList");
                String Total = FileObject.optString("totalCount");


                for (int i = 0; i < countryArray.length(); i++) {
                    JSONObject country = countryArray.getJSONObject(i);
                    // Retrieve JSON Objects

                    String id = country.getString("id");
                    String name = country.getString("name");
                    String mobile = country.getString("mobile");
                    String photo = country.getString("photo");
                    String batch = country.getString("batch");
                    String branch = country.getString("branch");

                    // Argument order follows the EntryItem constructor: name, mobile, photo, id,
                    // batch, branch.
                    items.add(new EntryItem(name, mobile,photo,id,batch,branch));
                }

                // The adapter already holds items, so it only needs to be told of the new rows.
                adapter.notifyDataSetChanged();
                // With a success code but an empty list, nothing is added and the footer stays, so
                // a visible footer requests the following page.
                loadingMore = false;
            } else {
                listview.removeFooterView(loadMoreView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listview.removeFooterView(loadMoreView);
        }

    }



    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position items.size() is the footer row, so a click on it is ignored.
        if (position >= items.size()) {
            return;
        }
        EntryItem data = items.get(position);
    }
}
