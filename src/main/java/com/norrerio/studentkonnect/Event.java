/*
 * Shows one event's details, lets the user set an attendance response, and lists who is going.
 * onCreate reads a member record from per-directory shared preferences, then a background thread
 * runs upload(), which posts to the event-details endpoint and, on the UI thread, fills the title,
 * dates, HTML description, banner and static map before starting Attend() on another thread to
 * fetch attendees and close the loading dialog. The participate, no and maybe buttons post an
 * attend flag and, on a "1" reply, rerun upload() to refresh the screen. Network calls run off the
 * main thread and hand results back through runOnUiThread. The nested classes and static helpers
 * cover inline HTML images, circular bitmaps, geocoded maps, expandable text and clickable links.
 */
package com.norrerio.studentkonnect;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Event extends AppCompatActivity implements Html.ImageGetter {

    /**
     * Name of the private preferences file that holds the "MOBILE" entry read in onCreate.
     */
    private final String APP_LIST_SHAREDPREF = "applist";

    /**
     * Shared between upload() and Attend(): each writes the raw server reply here on its
     * background thread and reads it back in its UI runnable. Attend only starts after upload's
     * runnable has parsed the field, so in that chain the two uses do not overlap. The vote
     * handlers declare their own local responseBody instead.
     */
    String responseBody = "";

    private ArrayList<String> images = new ArrayList<String>();
    EntryAdapter adapter;
    /**
     * Attendee list built by Attend() from the server reply. Attend replaces this reference with a
     * fresh list on each run, and the ll_people click hands whatever list is current to the
     * attendee screen.
     */
    ArrayList<EntryItem> arrayList_par;
    TextView title1, Date, location, txt, no_people, event_desc, btn_no, btn_maybe, txt_att, event_Date_to;
    LinearLayout ll_people, ll_part, ll_map, ll_loc;
    /**
     * dir_id, dir and noti_id come from the launching intent; title, description, image,
     * eventDate, exp_date, directory, seek_res and eventVenue are overwritten from the event JSON
     * in upload().
     */
    String dir_id, dir, noti_id, title, description, seek_res, eventDate, exp_date, directory, image, eventVenue;
    String eventDate_to, event_address, event_lat, event_lng, event_attend;
    HorizontalScrollView hr;
    ProgressDialog progressDialog;
    Bitmap bitmap;
    ImageView img, pic, pic1, map, edit, edit_no;
    String[] labels, values;

    MapFragment mapFragment;
    /**
     * Set only by ParserTask.onPostExecute from a geocoded place; the event's own coordinates live
     * in event_lat and event_lng instead.
     */
    double lat, lng;
    /**
     * Holds the "MOBILE" string from the app-list preferences, or "" when that key is absent.
     */
    String StoredNames_Mobile;
    private SharedPreferences myPrefs;

    RecyclerView recyclerView_prticipate;
    /**
     * table_id is read from the event JSON ("event_table_id") and sent back with every attendance
     * post and in the edit page URL, so it stays null until upload() has parsed a reply.
     */
    String loc, name, table_id;
    TextView participate;
    TextView event_venue;
    /**
     * Tokens of the member record found through the record index in preferences. Index 0 is posted
     * as "id" and index 2 as "mobile"; it stays null when the record lookup in onCreate throws.
     */
    private String[] MemberID;

    /**
     * Tokens of the same member record, re-read when the edit button is tapped; index 2 becomes
     * the mobile parameter of the edit URL.
     */
    private String[] labelValues;
    /**
     * Preferences file named after the directory plus "_records"; it stores the record index under
     * MID_VALUE and the records under E_RECORD plus an id.
     */
    private SharedPreferences rec;
    /**
     * Key prefix for a stored member record: with an index token of "7" the record is read from
     * the key "record7".
     */
    private final String E_RECORD = "record";
    /**
     * Key of the "!~!"-separated index string whose first token picks which record to load.
     */
    private final String MID_VALUE = "midval";

    /**
     * Wires up the screen, loads the member record, and starts the first background fetch; the
     * loading dialog shown here is closed later by Attend's UI runnable or by an error path.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        myPrefs = getSharedPreferences(APP_LIST_SHAREDPREF, MODE_PRIVATE);

        StoredNames_Mobile = myPrefs.getString("MOBILE", "");
        // Touches outside the dialog do not dismiss it, so the screen stays blocked until a
        // network reply or error cancels it.
        progressDialog = new ProgressDialog(Event.this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // All four extras may be absent; a missing "directory" leaves dir null, which makes
        // dir.trim() in the people click throw and names the records file "null_records".
        String notification_title = getIntent().getStringExtra("notification_title");
        TextView txt_title = (TextView) findViewById(R.id.toolbar_city);
        txt_title.setText(notification_title);
        dir_id = getIntent().getStringExtra("dir_id");
        dir = getIntent().getStringExtra("directory");
        final String notification_venue = getIntent().getStringExtra("notification_venue");
        noti_id = getIntent().getStringExtra("noti_id");

        ll_loc = (LinearLayout) findViewById(R.id.rl_loc);
        ll_people = (LinearLayout) findViewById(R.id.ll_people);
        title1 = (TextView) findViewById(R.id.not_title);
        btn_no = (TextView) findViewById(R.id.btn_no);
        btn_maybe = (TextView) findViewById(R.id.btn_maybe);
        event_Date_to = (TextView) findViewById(R.id.event_date_to);
        txt_att = (TextView) findViewById(R.id.att_txt);
        ll_map = (LinearLayout) findViewById(R.id.ll_map);

        participate = (TextView) findViewById(R.id.participate);
        Date = (TextView) findViewById(R.id.event_date);
        location = (TextView) findViewById(R.id.location);
        img = (ImageView) findViewById(R.id.event_image);
        arrayList_par = new ArrayList<EntryItem>();

        recyclerView_prticipate = (RecyclerView) findViewById(R.id.recycler_participate);
        // Horizontal list of attendees; the adapter made on the next line is not attached here,
        // since Attend() creates and attaches its own adapter once data arrives.
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(Event.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView_prticipate.setLayoutManager(horizontalLayoutManager);
        adapter = new EntryAdapter(Event.this, arrayList_par);

        // Opens the full-size banner; before upload() has parsed the event, image is still null
        // and that null is passed as the "url" extra.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Event.this, DisplayImage.class);
                intent.putExtra("url", image);
                startActivity(intent);
            }
        });
        edit = (ImageView) findViewById(R.id.edit);
        event_desc = (TextView) findViewById(R.id.event_detail);
        event_venue = (TextView) findViewById(R.id.event_venue);


        map = (ImageView) findViewById(R.id.map_link);
        edit_no = (ImageView) findViewById(R.id.edit_no);
        no_people = (TextView) findViewById(R.id.no_people);
        txt = (TextView) findViewById(R.id.txt);

        pic = (ImageView) findViewById(R.id.pic);
        pic1 = (ImageView) findViewById(R.id.pic1);

        // Passes the current attendee list in a Bundle as a Serializable together with the
        // directory, event id and trimmed directory name, so the list elements must be
        // serializable for the intent to be delivered.
        ll_people.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Event.this, EventAttenting_Info.class);
                Bundle args = new Bundle();
                args.putSerializable("list", arrayList_par);
                intent.putExtra("BUNDLE", args);
                intent.putExtra("id", dir_id);
                intent.putExtra("event_id", noti_id);
                intent.putExtra("List_Name",dir.trim());
                startActivity(intent);

            }
        });
        // Two-step lookup: the MID_VALUE string is tokenized on "!~!", its first token selects the
        // key E_RECORD + token, and that record is tokenized again to fill MemberID.
        rec = getSharedPreferences(dir + "_records", Context.MODE_PRIVATE);
        if (rec != null) {
            try {
                String str = rec.getString(MID_VALUE, "");
                StringTokenizer stringTokenizer = new StringTokenizer(str, "!~!");
                String[] values = stringTokenizer.toArray();
                // values[0] is read without a length check; if the index is empty and this throws,
                // the catch below leaves MemberID null and later posts fail inside their own try
                // blocks.
                String value = rec.getString(E_RECORD + values[0], "");
                StringTokenizer stringTokenizer1 = new StringTokenizer(value, "!~!");
                MemberID = stringTokenizer1.toArray();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Network I/O runs on a worker thread because Android rejects HTTP on the main thread;
        // upload() posts its UI work back with runOnUiThread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                upload();

            }
        });
        thread.start();

        // Opens a directions view whose destination is the venue name and address; tapped before
        // details load, both fields are null and Java string concatenation turns them into the
        // text "null, null".
        ll_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Uri.encode escapes the comma, spaces and other reserved characters so the
                    // combined destination stays one query value.
                    String uri = "http://maps.google.com/maps?daddr=" + Uri.encode(eventVenue + ", " + event_address);
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,

                            Uri.parse(uri));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            "Please Install Google Maps ", Toast.LENGTH_LONG);
                    toast.show();
                }

            }
        });

        // Same directions intent as the location row, so tapping either the map image or the
        // address opens the same destination.
        ll_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    String uri = "http://maps.google.com/maps?daddr=" + Uri.encode(eventVenue + ", " + event_address);
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse(uri));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            "Please Install Google Maps ", Toast.LENGTH_LONG);
                    toast.show();
                }

            }
        });

        // Marks "participate" as selected and resets the no and maybe buttons before the request
        // is sent, so the highlight changes even if the post later fails.
        participate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_no.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_empty));
                btn_no.setTextColor(getResources().getColor(R.color.black));
                btn_no.setPadding(5, 5, 5, 5);

                participate.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundedtextview));
                participate.setTextColor(getResources().getColor(R.color.white));
                participate.setPadding(5, 5, 5, 5);

                btn_maybe.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_empty));
                btn_maybe.setTextColor(getResources().getColor(R.color.black));
                btn_maybe.setPadding(5, 5, 5, 5);

                // Posts attend_flag "1" with the directory, member and event identifiers; MemberID
                // must already be loaded, or the array access throws into the catch at the end of
                // run().
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                        nameValuePairs.add(new BasicNameValuePair("dir_id", dir_id));
                        nameValuePairs.add(new BasicNameValuePair("dir_name", dir));
                        nameValuePairs.add(new BasicNameValuePair("attend_flag", "1"));
                        nameValuePairs.add(new BasicNameValuePair("mobile", MemberID[2]));
                        nameValuePairs.add(new BasicNameValuePair("id", MemberID[0]));
                        nameValuePairs.add(new BasicNameValuePair("event_id", noti_id));
                        nameValuePairs.add(new BasicNameValuePair("event_table_id", table_id));

                            DefaultHttpClient httpClient = new DefaultHttpClient();
                            HttpParams httpParams = new BasicHttpParams();
                            // 60000 ms gives both connecting and waiting for data a one-minute
                            // limit before the request throws.
                            int connectionTimeout = 60000;
                            int socketTimeout = 60000;
                            HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeout);
                            HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
                            httpClient.setParams(httpParams);
                            HttpPost httpPostRequest = new HttpPost("https://events-portal.example/json_event_not_attend_college.php");
                            httpPostRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                            HttpResponse response = httpClient.execute(httpPostRequest);
                            // This local responseBody shadows the field, so the vote reply does
                            // not overwrite the one upload() or Attend() may be reading.
                            final String responseBody = EntityUtils.toString(response.getEntity(), "UTF-8");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        // Cancelling first is harmless when the dialog is not
                                        // showing, and it clears any dialog left from an earlier
                                        // load before the reply is checked.
                                        progressDialog.cancel();
                                        JSONObject sports = new JSONObject(responseBody);
                                        String server_response = sports.optString("response");
                                        // A "response" of "1" reopens the dialog and reruns
                                        // upload(), which reloads the event, re-highlights buttons
                                        // from event_attend and refetches attendees; any other
                                        // value, or a missing key (optString returns ""), leaves
                                        // the screen as is.
                                        if (server_response.equals("1")) {

                                            progressDialog.setMessage("Updating...");
                                            progressDialog.show();
                                            Thread thread = new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    upload();
                                                }
                                            });
                                            thread.start();
                                        }
                                    } catch (final Exception e) {
                                        e.printStackTrace();
                                        progressDialog.cancel();
                                    }
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                thread.start();
            }
        });
        // Withdraws attendance with attend_flag "0"; unlike the other vote buttons it does not
        // reload the event but switches the visible controls directly.
        edit_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                        nameValuePairs.add(new BasicNameValuePair("dir_id", dir_id));
                        nameValuePairs.add(new BasicNameValuePair("dir_name", dir));
                        nameValuePairs.add(new BasicNameValuePair("attend_flag", "0"));
                        nameValuePairs.add(new BasicNameValuePair("mobile", MemberID[2]));
                        nameValuePairs.add(new BasicNameValuePair("id", MemberID[0]));
                        nameValuePairs.add(new BasicNameValuePair("event_id", noti_id));
                        nameValuePairs.add(new BasicNameValuePair("event_table_id", table_id));


                            DefaultHttpClient httpClient = new DefaultHttpClient();
                            HttpParams httpParams = new BasicHttpParams();
                            int connectionTimeout = 60000;
                            int socketTimeout = 60000;
                            HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeout);
                            HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
                            httpClient.setParams(httpParams);
                            HttpPost httpPostRequest = new HttpPost("https://events-portal.example/json_event_not_attend_college.php");
                            httpPostRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                            HttpResponse response = httpClient.execute(httpPostRequest);
                            final String responseBody = EntityUtils.toString(response.getEntity(), "UTF-8");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        progressDialog.cancel();
                                        JSONObject sports = new JSONObject(responseBody);
                                        String server_response = sports.optString("response");
                                        // On success the no and participate buttons and this icon
                                        // are hidden and the edit icon is shown, with a prompt
                                        // asking whether to attend after all.
                                        if (server_response.equals("1")) {

                                            txt_att.setText("You are not attending the event, Do you want to attend it..");
                                            btn_no.setVisibility(View.GONE);
                                            participate.setVisibility(View.GONE);
                                            edit.setVisibility(View.VISIBLE);
                                            edit_no.setVisibility(View.GONE);
                                        }
                                    } catch (final Exception e) {
                                        e.printStackTrace();
                                        progressDialog.cancel();
                                    }
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                thread.start();

            }
        });
        // Selects "no": highlights btn_no, resets the others, then posts attend_flag "0" and
        // reloads the event on a "1" reply.
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_no.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_btn));
                btn_no.setTextColor(getResources().getColor(R.color.white));
                btn_no.setPadding(5, 5, 5, 5);

                participate.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_empty));
                participate.setTextColor(getResources().getColor(R.color.black));
                participate.setPadding(5, 5, 5, 5);

                btn_maybe.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_empty));
                btn_maybe.setTextColor(getResources().getColor(R.color.black));
                btn_maybe.setPadding(5, 5, 5, 5);
                // The outer try only guards creating and starting the thread; failures inside the
                // request are caught by the thread's own handler.
                try {

                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                            nameValuePairs.add(new BasicNameValuePair("dir_id", dir_id));
                            nameValuePairs.add(new BasicNameValuePair("dir_name", dir));
                            nameValuePairs.add(new BasicNameValuePair("attend_flag", "0"));
                            nameValuePairs.add(new BasicNameValuePair("mobile", MemberID[2]));
                            nameValuePairs.add(new BasicNameValuePair("id", MemberID[0]));
                            nameValuePairs.add(new BasicNameValuePair("event_id", noti_id));
                            nameValuePairs.add(new BasicNameValuePair("event_table_id", table_id));
                                DefaultHttpClient httpClient = new DefaultHttpClient();
                                HttpParams httpParams = new BasicHttpParams();

                                int connectionTimeout = 60000;
                                int socketTimeout = 60000;
                                HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeout);
                                HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
                                httpClient.setParams(httpParams);
                                HttpPost httpPostRequest = new HttpPost("https://events-portal.example/json_event_not_attend_college.php");
                                httpPostRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                                HttpResponse response = httpClient.execute(httpPostRequest);
                                final String responseBody = EntityUtils.toString(response.getEntity(), "UTF-8");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {

                                            progressDialog.cancel();
                                            JSONObject sports = new JSONObject(responseBody);
                                            String server_response = sports.optString("response");
                                            if (server_response.equals("1")) {

                                                progressDialog.setMessage("Updating...");
                                                progressDialog.show();
                                                Thread thread = new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        upload();
                                                    }
                                                });
                                                thread.start();
                                            }
                                        } catch (final Exception e) {
                                            e.printStackTrace();
                                            progressDialog.cancel();
                                        }
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    thread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Selects "maybe" with its own highlight drawable and posts attend_flag "2"; the reply
        // handling matches the participate button.
        btn_maybe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btn_maybe.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_btn_update));
                btn_maybe.setTextColor(getResources().getColor(R.color.white));
                btn_maybe.setPadding(5, 5, 5, 5);

                btn_no.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_empty));
                btn_no.setTextColor(getResources().getColor(R.color.black));
                btn_no.setPadding(5, 5, 5, 5);

                participate.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_empty));
                participate.setTextColor(getResources().getColor(R.color.black));
                participate.setPadding(5, 5, 5, 5);

                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                        nameValuePairs.add(new BasicNameValuePair("dir_id", dir_id));
                        nameValuePairs.add(new BasicNameValuePair("dir_name", dir));
                        nameValuePairs.add(new BasicNameValuePair("attend_flag", "2"));
                        nameValuePairs.add(new BasicNameValuePair("mobile", MemberID[2]));
                        nameValuePairs.add(new BasicNameValuePair("id", MemberID[0]));
                        nameValuePairs.add(new BasicNameValuePair("event_id", noti_id));
                        nameValuePairs.add(new BasicNameValuePair("event_table_id", table_id));


                            DefaultHttpClient httpClient = new DefaultHttpClient();
                            HttpParams httpParams = new BasicHttpParams();
                            int connectionTimeout = 60000;
                            int socketTimeout = 60000;
                            HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeout);
                            HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
                            httpClient.setParams(httpParams);
                            HttpPost httpPostRequest = new HttpPost("https://events-portal.example/json_event_not_attend_college.php");
                            httpPostRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                            HttpResponse response = httpClient.execute(httpPostRequest);
                            final String responseBody = EntityUtils.toString(response.getEntity(), "UTF-8");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        progressDialog.cancel();
                                        JSONObject sports = new JSONObject(responseBody);
                                        String server_response = sports.optString("response");
                                        if (server_response.equals("1")) {

                                            progressDialog.setMessage("Updating...");
                                            progressDialog.show();
                                            Thread thread = new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    upload();
                                                }
                                            });
                                            thread.start();
                                        }
                                    } catch (final Exception e) {
                                        e.printStackTrace();
                                        progressDialog.cancel();
                                    }
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                thread.start();
            }
        });

        // Re-reads the member record and, when valid, opens the event's edit page in a web view,
        // then finishes this activity so returning does not show stale details.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                rec = getSharedPreferences(dir + "_records", Context.MODE_PRIVATE);
                if (rec != null) {
                    String str = rec.getString(MID_VALUE, "");
                    StringTokenizer stringTokenizer = new StringTokenizer(str, "!~!");
                    String[] values = stringTokenizer.toArray();
                    // Unlike onCreate, this guards an empty index: with no first token the record
                    // value becomes "" and labelValues ends up with fewer than three tokens.
                    String value = values.length > 0 ? rec.getString(E_RECORD + values[0], "") : "";
                    StringTokenizer stringTokenizer1 = new StringTokenizer(value, "!~!");
                    labelValues = stringTokenizer1.toArray();
                    // Needs at least three record tokens for index 2 and a loaded MemberID for
                    // index 0; otherwise the user is told the record is invalid and nothing opens.
                    if (labelValues.length < 3 || MemberID == null || MemberID.length == 0) {
                        Toast.makeText(Event.this, "In valid user", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Query values are concatenated without URL encoding, so they reach the server
                    // exactly as stored; table_id is null here if upload() never parsed a reply.
                    String url = "https://events-portal.example/event_details_mob.php?dir_id=" + dir_id + "&event_id=" + noti_id + "&mobile=" + labelValues[2] + "&edit=yes&user_id=" + MemberID[0] + "&event_table_id=" + table_id + "";
                    Intent intent = new Intent(Event.this, Event_WebView.class);
                    intent.putExtra("notification_url", url);
                    intent.putExtra("dir_name", dir);
                    intent.putExtra("dir_id", dir_id);
                    intent.putExtra("noti_id", noti_id);
                    intent.putExtra("notification_venue", notification_venue);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(Event.this, "In valid user", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches the event details and applies them on the UI thread. Nested try blocks route a
     * missing MemberID (outer) or a network or parsing failure before the UI hand-off (inner) to
     * cancelProgressOnUi(), which closes the dialog and shows a toast.
     */
    public void upload() {
        try {

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("dir_id", dir_id));
            // MemberID is null when the record lookup failed, so this line throws straight to the
            // outer catch.
            nameValuePairs.add(new BasicNameValuePair("mobile", MemberID[2]));
            nameValuePairs.add(new BasicNameValuePair("id", MemberID[0]));
            nameValuePairs.add(new BasicNameValuePair("event_id", noti_id));
            try {

                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpParams httpParams = new BasicHttpParams();
                int connectionTimeout = 60000;
                int socketTimeout = 60000;
                HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeout);
                HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);

                httpClient.setParams(httpParams);
                HttpPost httpPostRequest = new HttpPost("https://events-portal.example/json_event_details_college.php");
                httpPostRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPostRequest);
                // Stored in the shared field so the runnable below can parse it after the thread
                // has moved on.
                responseBody = EntityUtils.toString(response.getEntity(), "UTF-8");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Expects an "EVENT" array; getJSONArray throws if the key is missing,
                            // which the catch turns into a cancelled dialog without a toast.
                            JSONObject sports = new JSONObject(responseBody);
                            JSONArray events = sports.getJSONArray("EVENT");
                            if (events.length() > 0) {
                                // Every entry overwrites the same fields and views, so with
                                // several events the last one is what remains on screen.
                                for (int i = 0; i < events.length(); i++) {
                                    JSONObject event = events.getJSONObject(i);
                                    title = event.optString("event_title");
                                    description = event.optString("event_description");
                                    exp_date = event.optString("expiry_date");
                                    directory = event.optString("directory_name");
                                    image = event.optString("event_top_image");
                                    eventDate = event.optString("event_date");
                                    eventDate_to = event.optString("event_to_date");
                                    eventVenue = event.optString("event_venue");
                                    event_address = event.optString("event_address");
                                    event_lat = event.optString("event_lat");
                                    event_lng = event.optString("event_long");
                                    seek_res = event.optString("seek_response");
                                    event.optString("directory_id");
                                    event.optString("notification_id");
                                    table_id = event.optString("event_table_id");
                                    event_attend = event.optString("event_attend");
                                    location.setText(eventVenue);
                                    title1.setText(title);
                                    // Drops a literal "00:00:00" time part from the date text,
                                    // leaving the date with whatever separator preceded it.
                                    Date.setText(eventDate.replace("00:00:00", ""));
                                    // optString returns "" for a missing key, so events without an
                                    // end date hide the "To" line and show the start date without
                                    // a "From:" prefix.
                                    if (eventDate_to.equals("")) {
                                        event_Date_to.setVisibility(View.GONE);
                                    } else {
                                        event_Date_to.setVisibility(View.VISIBLE);
                                        event_Date_to.setText(String.format("To: %s", eventDate_to));
                                        Date.setText(String.format("From: %s", eventDate.replace("00:00:00", "")));
                                    }


                                    // Passing this activity as the image getter makes
                                    // Html.fromHtml call getDrawable() for each img tag, which
                                    // returns a placeholder that LoadImage later replaces.
                                    Spanned sp = Html.fromHtml(description, Event.this, null);
                                    event_desc.setText(sp);
                                    event_desc.setLinksClickable(true);
                                    event_desc.setMovementMethod(LinkMovementMethod.getInstance());
                                    event_venue.setText(event_address);

                                    // Glide shows a half-size loading GIF as the thumbnail until
                                    // the banner arrives, then center-crops it into the view.
                                    Glide.with(getApplicationContext()).load(image).centerCrop() .thumbnail(
                                            Glide.with(getApplicationContext())
                                                    .load(R.drawable.loading_gif)
                                                    .thumbnail(0.5f))
                                            .into(img);

                                    // event_attend is compared against the exact strings "Yes",
                                    // "No" and "Maybe"; any other value leaves the three buttons
                                    // in their layout-defined look.
                                    if (event_attend.equals("Yes")) {
                                        participate.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundedtextview));
                                        participate.setTextColor(getResources().getColor(R.color.white));
                                        participate.setPadding(5, 5, 5, 5);

                                    }
                                    if (event_attend.equals("No")) {
                                        btn_no.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_btn));
                                        btn_no.setTextColor(getResources().getColor(R.color.white));
                                        btn_no.setPadding(5, 5, 5, 5);
                                    }
                                        if (event_attend.equals("Maybe")) {
                                            btn_maybe.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_btn_update));
                                            btn_maybe.setTextColor(getResources().getColor(R.color.white));
                                            btn_maybe.setPadding(5, 5, 5, 5);

                                        }



                                    // Slides the banner down from 5000 px above while fading it
                                    // in, and slides the title in from 500 px to the left, both
                                    // over one second with deceleration.
                                    ViewAnimator
                                            .animate(img)
                                            .translationY(-5000, 0)
                                            .alpha(0, 1)
                                            .andAnimate(title1)
                                            .translationX(-500, 0)
                                            .interpolator(new DecelerateInterpolator())
                                            .duration(1000)
                                            .start();

                                }
                                // Attend() runs only after the details are applied, and its UI
                                // runnable is what closes the loading dialog on the success path.
                                Thread thread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Attend();
                                    }
                                });

                                thread.start();

                                // Static map centred on event_lat and event_lng at zoom 15 with
                                // one red marker, sized 400 by 250; empty coordinates still
                                // produce a request, just without a usable centre.
                                String url_3 = "http://maps.google.com/maps/api/staticmap?center="+event_lat+ ","+event_lng+"&zoom=15&maptype=normal&markers=color:red%7Clabel:A%7C"+event_lat+ ","+event_lng+"&size=400x250&sensor=false&key=YOUR_MAPS_API_KEY";

                                Glide.with(getApplicationContext()).load(url_3).thumbnail(
                                        Glide.with(getApplicationContext())
                                                .load(R.drawable.loading_gif)
                                                .thumbnail(0.5f))
                                        .into(map);

                            } else {
                                // An empty "EVENT" array means nothing to show, so the dialog is
                                // closed here because Attend() will not be started.
                                progressDialog.cancel();
                            }
                        } catch (final Exception e) {
                            e.printStackTrace();
                            progressDialog.cancel();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                cancelProgressOnUi();
            }

        } catch (Exception e) {
            e.printStackTrace();
            cancelProgressOnUi();
        }

    }

    /**
     * Marshals the error feedback onto the UI thread, since upload()'s catch blocks run on the
     * worker thread that made the request.
     */
    private void cancelProgressOnUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.cancel();
                Toast.makeText(Event.this, "Unable to load event details", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Html.ImageGetter callback: returns at once a LevelListDrawable whose level 0 is the launcher
     * icon at its intrinsic size, and starts LoadImage to add the real picture as level 1.
     */
    @Override
    public Drawable getDrawable(String s) {
        LevelListDrawable mDrawable = new LevelListDrawable();
        Drawable empty = getResources().getDrawable(R.drawable.ic_launcher);
        mDrawable.addLevel(0, 0, empty);
        mDrawable.setBounds(
                0,
                0,
                empty.getIntrinsicWidth()
                , empty.getIntrinsicHeight());
        new LoadImage().execute(s, mDrawable);

        return mDrawable;
    }

    /**
     * Downloads one inline description image and swaps it into the LevelListDrawable that
     * getDrawable() returned.
     */
    class LoadImage extends AsyncTask<Object, Void, Bitmap> {

        private LevelListDrawable mDrawable;

        @Override
        protected Bitmap doInBackground(Object... args) {
            // Arguments are positional: index 0 is the image URL and index 1 the drawable to
            // update, kept in a field for onPostExecute.
            String source = (String) args[0];
            mDrawable = (LevelListDrawable) args[1];
            try {
                InputStream in = new URL(source).openStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Any download or decode failure returns null, which leaves the placeholder icon in
            // place.
            return null;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the UI thread, so it can read event_desc's width and reset its text.
            if (bitmap != null) {
                BitmapDrawable d = new BitmapDrawable(bitmap);
                mDrawable.addLevel(1, 1, d);

                // Limits the width to the description view: a 1200x800 image in a 600 px view gets
                // 600 wide and 800*600/1200 = 400 tall, while a 300x200 image stays 300x200.
                // Multiplying before dividing keeps the integer result exact; an unmeasured view
                // has width 0, giving zero bounds.
                int width = event_desc.getWidth() < bitmap.getWidth() ? event_desc
                        .getWidth() : bitmap.getWidth();

                mDrawable
                        .setBounds(0,
                                0,
                                width,
                                bitmap.getHeight() * width / bitmap.getWidth());
                mDrawable.setLevel(1);
                // Switching the level changes what the drawable shows; setting the text again
                // makes the description view lay out and redraw with the new bounds.
                event_desc.setText(event_desc.getText());
            }
        }
    }

    /**
     * ImageView that paints its bitmap clipped to a circle whose diameter is the view's width.
     */
    public class RoundedImageView extends ImageView {

        public RoundedImageView(Context context) {
            super(context);
        }

        public RoundedImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        /**
         * Skips drawing when there is no drawable or the view has no size yet; otherwise copies
         * the bitmap into a mutable ARGB_8888 bitmap and paints the circular crop at the top-left
         * corner.
         */
        @Override
        protected void onDraw(Canvas canvas) {

            Drawable drawable = getDrawable();

            if (drawable == null) {
                return;
            }

            if (getWidth() == 0 || getHeight() == 0) {
                return;
            }
            // The cast requires the drawable to be a BitmapDrawable; other drawable types throw
            // here.
            Bitmap b = ((BitmapDrawable) drawable).getBitmap();
            Bitmap bitmap = b.copy(Bitmap.Config.ARGB_8888, true);

            int w = getWidth(), h = getHeight();

            // The view width is passed as the "radius" argument, which getCroppedBitmap uses as
            // the side length of its square output.
            Bitmap roundBitmap = getCroppedBitmap(bitmap, w);
            canvas.drawBitmap(roundBitmap, 0, 0, null);

        }

        /**
         * Scales bmp so its shorter side equals radius, then keeps a radius-by-radius square
         * masked by a circle. With a 200x100 bitmap and radius 50: smallest 100, factor 2, scaled
         * to 100x50, and the left 50x50 part is drawn into the circle.
         */
        public Bitmap getCroppedBitmap(Bitmap bmp, int radius) {
            Bitmap sbmp;

            if (bmp.getWidth() != radius || bmp.getHeight() != radius) {
                float smallest = Math.min(bmp.getWidth(), bmp.getHeight());
                float factor = smallest / radius;
                sbmp = Bitmap.createScaledBitmap(bmp,
                        (int) (bmp.getWidth() / factor),
                        (int) (bmp.getHeight() / factor), false);
            } else {
                sbmp = bmp;
            }

            // Fresh transparent square the size of radius; the masked result is drawn here rather
            // than into the source bitmap.
            Bitmap output = Bitmap.createBitmap(radius, radius,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final String color = "#BAB399";
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, radius, radius);

            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.parseColor(color));
            // radius / 2 is integer division before adding the floats, so for radius 50 the circle
            // is centred at 25.7 with radius 25.1.
            canvas.drawCircle(radius / 2 + 0.7f, radius / 2 + 0.7f,
                    radius / 2 + 0.1f, paint);
            // SRC_IN keeps bitmap pixels only where the circle was painted, so the grey fill
            // becomes the mask and everything outside stays transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(sbmp, rect, rect, paint);

            return output;
        }

    }

    /**
     * Parses a geocoding JSON reply into place maps off the UI thread and shows a static map for
     * the result on the map view.
     */
    class ParserTask extends AsyncTask<String, Integer, List<HashMap<String, String>>> {

        // Parsing the data in non-ui thread
        JSONObject jObject ;
        @Override
        protected List<HashMap<String, String>> doInBackground(String... jsonData) {

            List<HashMap<String, String>> places = null;
            GeocodeJSONParser parser = new GeocodeJSONParser();

            try {
                // Parsing failures are swallowed, so doInBackground then returns null instead of a
                // list.
                jObject = new JSONObject(jsonData[0]);

                /** Getting the parsed data as a List construct */
                places = parser.parse(jObject);

            } catch (Exception e) {

            }
            return places;


        }

        // Executed after the complete execution of doInBackground() method
        @Override
        protected void onPostExecute(List<HashMap<String, String>> list) {

            // Each place overwrites lat, lng and name and reloads the map view, so the last place
            // in the list is the one that stays visible.
            for (int i = 0; i < list.size(); i++) {

                // Creating a marker
                MarkerOptions markerOptions = new MarkerOptions();

                // Getting a place from the places list
                HashMap<String, String> hmPlace = list.get(i);

                // Getting latitude of the place
                lat = Double.parseDouble(hmPlace.get("lat"));

                // Getting longitude of the place
                lng = Double.parseDouble(hmPlace.get("lng"));

                // Getting name
                name = hmPlace.get("formatted_address");

                try {
                    // Centred on the parsed coordinates at zoom 15 with one red marker, sized
                    // 300x300, loaded through Picasso with a placeholder while it downloads.
                    String map_url = "http://maps.google.com/maps/api/staticmap?center=" + lat + "," + lng + "&zoom=15&maptype=normal&markers=color:red%7Clabel:C%7C"+ lat + "," + lng +"&size=300x300&sensor=false";
                    Picasso.get().load(map_url).placeholder(R.drawable.loading45).fit().centerCrop().into(map);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Fetches a URL's body in the background and hands it to a new ParserTask; on an exception
     * data stays null and null is passed on.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        String data = null;

        // Downloading data in non-ui thread
        @Override
        protected String doInBackground(String... url) {
            try {
                data = downloadUrl(url[0]);
            } catch (Exception e) {
            }
            return data;
        }

        // Executing the parser thread after the data download is complete
        @Override
        protected void onPostExecute(String result) {
            ParserTask parserTask = new ParserTask();

            parserTask.execute(result);
        }
    }

    /**
     * Truncates tv's text to maxLine lines and appends a clickable expandText that toggles between
     * collapsed and full text. It waits for the next layout pass because the line breaks are
     * unknown until tv has been laid out.
     */
    public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {

        // The full text is saved in the tag only the first time, so later calls that toggle
        // between views can always restore it even after the visible text was cut.
        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                String text;
                ViewTreeObserver obs = tv.getViewTreeObserver();
                // The listener removes itself first so it runs once per call; each toggle
                // registers a new one.
                obs.removeGlobalOnLayoutListener(this);

                // maxLine 0 keeps just the first line: the cut ends expandText.length() - 1
                // characters before that line's end, then a space and expandText are appended.
                if (maxLine == 0) {
                    int lineEndIndex = tv.getLayout().getLineEnd(0);
                    // Example: a line ending at index 120 with "...View More" (12 characters)
                    // keeps subSequence(0, 109), giving 109 + 1 + 12 = 122 characters.
                    text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(tv.getText().toString(), tv, maxLine, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    // Same cut applied to line maxLine, only when the text has at least that many
                    // lines; shorter text falls through to the full-text branch.
                    int lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(tv.getText().toString(), tv, maxLine, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                } else {
                    // Reached for negative maxLine (the -3 used after expanding) or text with
                    // fewer lines than maxLine: the whole laid-out text is kept and expandText is
                    // appended after a space.
                    int lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(tv.getText().toString(), tv, lineEndIndex, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                }
            }
        });

    }

    /**
     * Wraps the first occurrence of spanableText in a ClickableSpan that restores the full text
     * from the tag and calls makeTextViewResizable with the opposite mode. The maxLine argument is
     * not read in this method.
     */
    private static SpannableStringBuilder addClickablePartTextViewResizable(final String strSpanned, final TextView tv,
                                                                            final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strSpanned;
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        // Without the link text the builder is returned with no span, leaving the view as plain
        // text.
        if (str.contains(spanableText)) {


            ssb.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {

                    // viewMore true expands: the full text is shown and -3 sends the next pass to
                    // the branch that appends "...View Less"; otherwise it collapses back to 3
                    // lines with "...View More".
                    if (viewMore) {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, -3, "...View Less", false);
                        tv.setTextColor(Color.BLACK);
                    } else {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, 3, "...View More", true);
                        tv.setTextColor(Color.BLACK);
                    }

                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;

    }


    /**
     * Reads the whole response body as one string. Any exception while connecting or reading is
     * swallowed, so the caller gets "" instead of an error.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);

            // Creating an http connection to communitate with url
            urlConnection = (HttpURLConnection) url.openConnection();

            // Connecting to url
            urlConnection.connect();

            // Reading data from url
            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb = new StringBuffer();

            String line = "";
            // readLine strips line terminators and nothing is added between lines, so a multi-line
            // body comes back joined on a single line.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            data = sb.toString();

            br.close();

        } catch (Exception e) {
        } finally {
            // Closes the stream and disconnects whether or not reading succeeded; both objects
            // must have been created by then.
            iStream.close();
            urlConnection.disconnect();
        }
        return data;
    }

    /**
     * Html.ImageGetter backed by Universal Image Loader: returns a placeholder drawable at once
     * and, when loading finishes, swaps in the bitmap and grows the container's height.
     */
    public class UILImageGetter implements Html.ImageGetter {
        Context c;
        TextView container;

        /**
         * Creates an image getter that loads images into the given text view
         *
         * @param t
         * @param c
         */
        public UILImageGetter(View t, Context c) {
            this.c = c;
            this.container = (TextView) t;
        }

        @Override
        public Drawable getDrawable(String source) {
            // The returned drawable is a wrapper whose draw() delegates to its public drawable
            // field, so replacing that field later changes what the text view paints.
            UrlImageDownloader urlDrawable = new UrlImageDownloader(c.getResources(), source);

            // placeholder shown until the image is loaded
            urlDrawable.drawable = c.getResources().getDrawable(R.drawable.new_icon);

            // loadImage returns immediately; the listener receives the bitmap later on the
            // loader's callback.
            ImageLoader.getInstance().loadImage(source, new SimpleListener(urlDrawable));

            // the listener swaps in the loaded image later
            return urlDrawable;
        }

        /**
         * Drawable whose content is replaced once UIL has loaded the image
         *
         */
        private class UrlImageDownloader extends BitmapDrawable {

            /**
             * Whatever drawable is assigned here is what draw() renders: first the placeholder
             * icon, then the loaded bitmap.
             */
            public Drawable drawable;

            @SuppressWarnings("deprecation")
            public UrlImageDownloader(Resources resources, String filePath) {
                super(resources, filePath);
                drawable = new BitmapDrawable(resources, filePath);
            }

            /**
             * Delegates to the inner drawable and skips drawing while it is null.
             */
            @Override
            public void draw(Canvas canvas) {
                if (drawable != null) {
                    drawable.draw(canvas);
                }
            }
        }

        private class SimpleListener extends SimpleImageLoadingListener {

            UrlImageDownloader urlImageDownloader;

            public SimpleListener(UrlImageDownloader downloader) {
                urlImageDownloader = downloader;
            }

            /**
             * Scales the loaded image down to the container width keeping the aspect ratio, then
             * sets matching bounds on both the new bitmap drawable and the wrapper the text view
             * holds.
             */
            @Override
            public void onLoadingComplete(String arg0, View view, Bitmap loadedImage) {
                int imgWidth = loadedImage.getWidth();
                int imgHeight = loadedImage.getHeight();
                // scale down to the container width, keeping the aspect ratio
                if (imgWidth > container.getWidth()) {
                    // Example: a 1000x500 image in a 400 px container becomes 400 wide and
                    // 500*400/1000 = 200 tall; images narrower than the container keep their size.
                    int containerWidth = container.getWidth();
                    imgHeight = imgHeight * containerWidth / imgWidth;
                    imgWidth = containerWidth;
                }
                // view is only touched when the loader supplies one; with a null view only the
                // drawables are resized.
                if (view != null) {
                    view.getLayoutParams().width = imgWidth;
                    view.getLayoutParams().height = imgHeight;
                }

                Drawable b = new BitmapDrawable(UILImageGetter.this.c.getResources(), loadedImage);

                b.setBounds(0, 0, imgWidth, imgHeight);
                // The wrapper must get the same bounds, since the text layout measures the
                // drawable it was given, not the replacement set on the next line. The container
                // then grows by the bitmap drawable's intrinsic height, which follows the bitmap
                // and its density rather than the scaled imgHeight.
                urlImageDownloader.setBounds(0, 0, imgWidth, imgHeight);

                // change the drawable which has been set by the getter
                urlImageDownloader.drawable = b;

                // set the height of the textview to increase so that it will show all the imaages
                UILImageGetter.this.container.setHeight(UILImageGetter.this.container.getHeight() + b.getIntrinsicHeight());
                // refresh the container
                UILImageGetter.this.container.invalidate();
            }
        }
    }

    /**
     * Replaces one URLSpan with a ClickableSpan over the same range and flags, whose click opens
     * the span's URL with an ACTION_VIEW intent.
     */
    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // open the link's URL
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(span.getURL()));
                startActivity(i);
            }
        };
        // The new span is added before the old one is removed, so start, end and flags read
        // earlier still describe a valid range.
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    /**
     * Converts HTML to spans, turns every URLSpan into an intent-launching span, and enables
     * LinkMovementMethod so taps reach those spans.
     */
    protected void setTextViewHTML(TextView text, String html) {
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }
        text.setText(strBuilder);
        text.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Fetches the attendee list for the event, then on the UI thread closes the loading dialog,
     * shows up to two avatars and the count, and binds the list to the horizontal RecyclerView.
     */
    public void Attend() {

        // Replaced on the worker thread before the request, so until the reply is applied the
        // people click hands on an empty list.
        arrayList_par = new ArrayList<EntryItem>();
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        // Here "id" carries the directory id, unlike the vote posts, which send the member id
        // under "id".
        nameValuePairs.add(new BasicNameValuePair("id", dir_id));
        nameValuePairs.add(new BasicNameValuePair("event_id", noti_id));
        try {


            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpParams httpParams = new BasicHttpParams();
            int connectionTimeout = 60000;
            int socketTimeout = 60000;
            HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeout);
            HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);

            httpClient.setParams(httpParams);
            HttpPost httpPostRequest = new HttpPost("https://events-portal.example/event_response_detail_api_college.php");
            httpPostRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpClient.execute(httpPostRequest);
            responseBody = EntityUtils.toString(response.getEntity(), "UTF-8");

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // This cancel is what ends the loading dialog opened in onCreate, after
                        // upload() has already applied the event details.
                        progressDialog.cancel();
                        JSONObject sports = new JSONObject(responseBody);
                        // getString throws when "responseCode" is missing; the catch below then
                        // only closes the dialog and leaves the people row as it was.
                        String status = sports.getString("responseCode");

                        if (status.equals("1")) {

                            ll_people.setVisibility(View.VISIBLE);

                            // The key is read as spelled, "reponseList"; if it is absent
                            // optJSONArray returns null and the length call below throws into the
                            // catch.
                            JSONArray events = sports.optJSONArray("reponseList");
                            String title_E = sports.optString("totalCount");
                            // totalCount is shown as the server sends it, so the count can differ
                            // from the number of entries in the list.
                            no_people.setText(title_E + " people going");
                            String st_id = "";
                            String st_name = "";
                            String st_mob = "";
                            String st_photo = "";
                            String st_batch = "";
                            String st_branch = "";
                            // One entry fills pic; two or more fill pic and pic1 from the first
                            // two entries; an empty list leaves both avatars as the layout defines
                            // them.
                            int s = events.length();
                            if (s == 1) {
                                pic.setVisibility(View.VISIBLE);
                                JSONObject year = events.getJSONObject(0);
                                String url = year.getString("photo");

                                Glide.with(getApplicationContext()).load(url).centerCrop() .thumbnail(
                                        Glide.with(getApplicationContext())
                                                .load(R.drawable.loading_gif)
                                                .thumbnail(0.5f))
                                        .into(pic);
                            } else if (s >= 2) {
                                pic.setVisibility(View.VISIBLE);
                                pic1.setVisibility(View.VISIBLE);
                                JSONObject year = events.getJSONObject(0);
                                String url = year.getString("photo");

                                Glide.with(getApplicationContext()).load(url).centerCrop() .thumbnail(
                                        Glide.with(getApplicationContext())
                                                .load(R.drawable.loading_gif)
                                                .thumbnail(0.5f))
                                        .into(pic);

                                JSONObject year1 = events.getJSONObject(1);
                                String url1 = year1.getString("photo");

                                Glide.with(getApplicationContext()).load(url1).centerCrop() .thumbnail(
                                        Glide.with(getApplicationContext())
                                                .load(R.drawable.loading_gif)
                                                .thumbnail(0.5f))
                                        .into(pic1);
                            }

                            // Every entry must carry id, name, mobile, photo, batch and branch; a
                            // missing key makes getString throw and stops the list from being
                            // built or bound.
                            for (int i = 0; i < events.length(); i++) {
                                JSONObject event = events.getJSONObject(i);
                                st_id = event.getString("id");
                                st_name = event.getString("name");
                                st_mob = event.getString("mobile");
                                st_photo = event.getString("photo");
                                st_batch = event.getString("batch");
                                st_branch = event.getString("branch");

                                arrayList_par.add(new EntryItem(st_name, st_mob, st_photo, st_id, st_batch, st_branch));
                            }
                            // A new adapter is attached on each run, so the RecyclerView shows
                            // exactly the list this reply produced.
                            adapter = new EntryAdapter(getApplicationContext(), arrayList_par);
                            recyclerView_prticipate.setAdapter(adapter);
                        } else {
                            // Any responseCode other than "1" hides the whole people row.
                            ll_people.setVisibility(View.GONE);
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                        progressDialog.cancel();
                    }


                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
