/*
 * Loads one event's details from a server and lets the member answer whether they will attend.
 * onCreate reads the intent extras and the member record stored in SharedPreferences, wires the
 * click handlers, and starts upload() on a background thread. upload() fills the views on the UI
 * thread and then starts Attend(), which loads the people who responded into the horizontal
 * RecyclerView. The participate, no and maybe buttons post attend_flag 1, 0 and 2 and rerun
 * upload() when the server answers "1"; edit_no posts 0 and swaps the visible buttons instead.
 * Background threads do the HTTP work and apply their results through runOnUiThread, sharing one
 * progress dialog.
 */
package com.norrerio.studentkonnect;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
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

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Event_Dir extends AppCompatActivity{
    /**
     * img shows the event's top image and opens it full screen; edit opens the web form for
     * changing the answer.
     */
    ImageView img, edit;
    EntryAdapter adapter;
    double lat, lng;
    private SharedPreferences rec;
    TextView txt,event_Date_to,participate,btn_no,btn_maybe,event_venue,location,
            no_people, Date, title1,txt_att,event_desc,toolbar_city;
    /**
     * Most of these are overwritten from the JSON in upload() and read later by click handlers, so
     * they stay null until the first load has reached the UI thread.
     */
    String dir,noti_id,dir_id,table_id,eventDate, eventVenue,seek_res,
            image,title,description, exp_date,directory,event_lat,event_lng,event_address;
    LinearLayout ll_loc, ll_people, ll_part, ll_map;
    /**
     * People who responded to the event. It is passed to EventAttenting_Info when the people row
     * is tapped, and Attend() replaces it with a freshly built list.
     */
    ArrayList<EntryItem> arrayList_par;
    RecyclerView recyclerView_prticipate;
    ProgressDialog progressDialog;
    /**
     * mid starts as the intent extra and is replaced in onCreate by the first member id stored for
     * this directory, if one can be read.
     */
    String eventDate_to,uid,mid,loc,event_attend;
    /**
     * Preference file and key names. MID_VALUE holds the member ids, and E_RECORD plus a member id
     * holds that member's "!~!"-separated record.
     */
    private final String APP_LIST_SHAREDPREF = "applist";
    private final String MID_VALUE = "midval";
    private final String E_RECORD = "record";
    private SharedPreferences myPrefs;
    String StoredNames_Mobile;
    public  String List_Name = "";
    /**
     * Parts of the stored "MOBILE" preference. upload() sends element 1, so the stored value must
     * have at least two parts.
     */
    String[] mobileArray;
    String from;
    HorizontalScrollView hr;
    ImageView map,pic,pic1,edit_no;
    MapFragment mapFragment;
    String[] values;
    String[] labels;
    /**
     * The tokens of the current member's stored record. The attendance requests send element 0 as
     * the member id and element 2 as the mobile number.
     */
    private String[] MemberID;
    private String[] labelValues;
    /**
     * Written by upload() on its worker thread and read by the runnable it posts to the UI thread.
     */
    String responseBody = "";
    private ArrayList<String> images = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        // Private preferences file "applist"; mode 0 is Context.MODE_PRIVATE.
        myPrefs = this.getSharedPreferences(APP_LIST_SHAREDPREF, 0);
        StoredNames_Mobile = myPrefs.getString("MOBILE", "");
        mobileArray = StoredNames_Mobile.split("!~!");
        // The dialog is shown before the first load, and the UI callback in upload() cancels it on
        // both success and failure.
        progressDialog = new ProgressDialog(Event_Dir.this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        Intent in = getIntent();
        String notification_title = in.getStringExtra("notification_title");
        dir_id = in.getStringExtra("dir_id");
        uid = in.getStringExtra("uid");
        mid = in.getStringExtra("mid");
        from = in.getStringExtra("from");
         // The "directory" extra must be present, because trim() is called on it at once. Its
         // trimmed value also becomes List_Name, the prefix of the "<name>_records" preferences
         // file.
         dir = in.getStringExtra("directory");
        dir=dir.trim();
        List_Name = dir.trim();
        String venue = in.getStringExtra("notification_venue");
        noti_id = in.getStringExtra("noti_id");
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ll_loc = (LinearLayout) findViewById(R.id.rl_loc);
        ll_people = (LinearLayout) findViewById(R.id.ll_people);
        title1 = (TextView) findViewById(R.id.not_title);
        btn_no = (TextView) findViewById(R.id.btn_no);
        btn_maybe = (TextView) findViewById(R.id.btn_maybe);
        txt_att = (TextView) findViewById(R.id.att_txt);
        ll_map = (LinearLayout) findViewById(R.id.ll_map);

        participate = (TextView) findViewById(R.id.participate);
        Date = (TextView) findViewById(R.id.event_date);
        event_Date_to = (TextView) findViewById(R.id.event_date_to);
        recyclerView_prticipate = (RecyclerView) findViewById(R.id.recycler_participate);
        toolbar_city = (TextView) findViewById(R.id.toolbar_city);
        toolbar_city.setText(notification_title);
        arrayList_par = new ArrayList<EntryItem>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView_prticipate.setLayoutManager(mLayoutManager);
        adapter = new EntryAdapter(Event_Dir.this, arrayList_par);
        location = (TextView) findViewById(R.id.location);
        img = (ImageView) findViewById(R.id.event_image);

        // Opens DisplayImage with the URL set by upload(). A tap before the details arrive passes
        // a null URL.
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent(Event_Dir.this,DisplayImage.class);
                in.putExtra("url",image);
                startActivity(in);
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
        // Passes the current participant list as a Serializable inside a bundle. Until Attend()
        // has finished, this is the empty list created in onCreate.
        ll_people.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent in = new Intent(Event_Dir.this,EventAttenting_Info.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", arrayList_par);
                in.putExtra("BUNDLE", bundle);
                in.putExtra("id", dir_id);
                in.putExtra("event_id", noti_id);
                in.putExtra("List_Name", List_Name);
                startActivity(in);
            }

        });

        // Takes the first member id stored under MID_VALUE in "<List_Name>_records" and uses it
        // instead of the intent's mid. If anything in this chain throws, the exception is printed
        // and the intent value is kept.
        try {

            rec = getSharedPreferences(List_Name + "_records", 0);
            String midval = rec.getString(MID_VALUE, "");
            StringTokenizer st = new StringTokenizer(midval, "!~!");
            String vali = st.toArray()[0].toString();
            mid = vali;
        } catch (Exception e) {
            e.printStackTrace();
        }


        // This opens the same preferences file again, because List_Name equals dir.trim(). It
        // loads the first member's record: if that id is "17", the key read is "record17".
        rec = getSharedPreferences(dir.trim()+"_records",
                0);

        if(rec!=null){
            try {
                String midval = rec.getString(MID_VALUE, "");
                StringTokenizer st = new StringTokenizer(midval, "!~!");
                Object[] mid = st.toArray();
                // The loop body is empty. Only element 0 of the ids is used below.
                for (int j = 0; j < mid.length; j++) {
                }

                String vali = mid[0].toString();
                String record_vlues = rec.getString(E_RECORD + vali, "");
                StringTokenizer st1 = new StringTokenizer(record_vlues, "!~!");
                MemberID = st1.toArray();
            } catch (Exception e) {
                e.printStackTrace();
                participate.setEnabled(false);
                btn_no.setEnabled(false);
                btn_maybe.setEnabled(false);
                edit_no.setEnabled(false);
                edit.setEnabled(false);
            }
        }
        // Android does not allow network calls on the main thread, so the first load runs on its
        // own thread.
        new Thread(new Runnable() {
            public void run() {
                upload();
            }
        }).

                start();

        // Opens driving directions to "venue, address", URI-encoded into the daddr parameter.
        // eventVenue is null until upload() fills it, so taps before then do nothing.
        ll_loc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view2) {
                try {

                    if (eventVenue == null) return;
                    String uri = "http://maps.google.com/maps?daddr=" + Uri.encode(eventVenue+ ", " +event_address);
                    Intent intent = new Intent(
                            android.content.Intent.ACTION_VIEW, Uri
                            .parse(uri));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Event_Dir.this.getApplicationContext(),
                            "Please Install Google Maps ", Toast.LENGTH_LONG)
                            .show();
                }
            }
        });

        // This does the same thing as the location row, but for the static map image.
        ll_map.setOnClickListener(new OnClickListener() {

            public void onClick(View arg0) {
                try {

                    if (eventVenue == null) return;
                    String uri = "http://maps.google.com/maps?daddr=" + Uri.encode(eventVenue+ ", " +event_address);
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW, Uri
                            .parse(uri));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {

                    Toast.makeText(Event_Dir.this.getApplicationContext(),
                            "Please Install Google Maps ", Toast.LENGTH_LONG)
                            .show();
                }
            }
        });

        // Marks "participate" as chosen at once, before the server replies, by giving it the
        // rounded filled style and resetting the other two buttons. After that it posts
        // attend_flag 1 for this member and event.
        participate.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                try{
                    btn_no.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.layout_empty));
                    btn_no.setTextColor(getResources().getColor(
                            R.color.black));
                    btn_no.setPadding(5, 5, 5, 5);

                    participate.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.roundedtextview));

                    participate.setTextColor(getResources().getColor(
                            R.color.white));
                    participate.setPadding(5, 5, 5, 5);

                    btn_maybe.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.layout_empty));
                    btn_maybe.setTextColor(getResources().getColor(
                            R.color.black));
                    btn_maybe.setPadding(5, 5, 5, 5);

                    new Thread(new Runnable() {
                        public void run() {
                            // The three answer handlers send the same fields, except for
                            // attend_flag. table_id comes from the last upload(), and the mobile
                            // number and member id come from the stored record.
                            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                            nameValuePairs.add(new BasicNameValuePair("dir_id", dir_id));
                            nameValuePairs.add(new BasicNameValuePair("dir_name", dir));
                            nameValuePairs.add(new BasicNameValuePair("attend_flag", "1"));
                            nameValuePairs.add(new BasicNameValuePair("mobile", MemberID[2]));
                            nameValuePairs.add(new BasicNameValuePair("id", MemberID[0]));
                            nameValuePairs.add(new BasicNameValuePair("event_id", noti_id));
                            nameValuePairs.add(new BasicNameValuePair("event_table_id", table_id));


                            try {
                                DefaultHttpClient httpClient = new DefaultHttpClient();
                                HttpPost httpPost;
                                httpPost = new HttpPost("https://events-portal.example/json_event_not_attend_college.php");
                                HttpParams myParams = new BasicHttpParams();
                                // Both the connect timeout and the read timeout are 60000 ms,
                                // which is 60 seconds.
                                HttpConnectionParams.setConnectionTimeout(myParams, 60000);
                                HttpConnectionParams.setSoTimeout(myParams, 60000);
                                httpClient.setParams(myParams);

                                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                                HttpResponse response = httpClient.execute(httpPost);
                                HttpEntity entity = response.getEntity();
                                final String responseBody = EntityUtils.toString(entity, HTTP.UTF_8);

                                Event_Dir.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The dialog is cancelled before the reply is parsed.
                                            // A parse failure is caught below, so the dialog never
                                            // stays open.
                                            progressDialog.cancel();
                                            JSONObject jsonObject = new JSONObject(responseBody);
                                            String State=jsonObject.optString("response");
                                            // Only response "1" counts as accepted. The page is
                                            // then reloaded through upload(), which highlights the
                                            // button for the event_attend value the server
                                            // returns.
                                            if (State.equals("1")) {
                                                progressDialog.setMessage("Updating...");
                                                progressDialog.show();
                                                new Thread(new Runnable() {
                                                    public void run() {
                                                        upload();
                                                    }
                                                }).

                                                        start();
                                            }


                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            progressDialog.cancel();
                                        }

                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).

                            start();

                }

                catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Posts attend_flag 0 without restyling anything. If the server accepts, it replaces the
        // prompt text and hides the participate, no and edit_no controls. It shows edit instead of
        // reloading the details.
        edit_no.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                new Thread(new Runnable() {
                    public void run() {
                        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                        nameValuePairs.add(new BasicNameValuePair("dir_id", dir_id));
                        nameValuePairs.add(new BasicNameValuePair("dir_name", dir));
                        nameValuePairs.add(new BasicNameValuePair("attend_flag", "0"));
                        nameValuePairs.add(new BasicNameValuePair("mobile", MemberID[2]));
                        nameValuePairs.add(new BasicNameValuePair("id", MemberID[0]));
                        nameValuePairs.add(new BasicNameValuePair("event_id", noti_id));
                        nameValuePairs.add(new BasicNameValuePair("event_table_id", table_id));


                        try {
                            DefaultHttpClient httpClient = new DefaultHttpClient();
                            HttpPost httpPost;
                            httpPost = new HttpPost("https://events-portal.example/json_event_not_attend_college.php");
                            HttpParams myParams = new BasicHttpParams();
                            HttpConnectionParams.setConnectionTimeout(myParams, 60000);
                            HttpConnectionParams.setSoTimeout(myParams, 60000);
                            httpClient.setParams(myParams);

                            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                            HttpResponse response = httpClient.execute(httpPost);
                            HttpEntity entity = response.getEntity();
                            final String responseBody = EntityUtils.toString(entity, HTTP.UTF_8);

                            Event_Dir.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        progressDialog.cancel();
                                        JSONObject jsonObject = new JSONObject(responseBody);
                                        String State=jsonObject.optString("response");
                                        if (State.equals("1")) {

                                            txt_att.setText("You are not attending the event, Do you want to attend it..");

                                            btn_no.setVisibility(View.GONE);
                                            participate.setVisibility(View.GONE);
                                            edit.setVisibility(View.VISIBLE);
                                            edit_no.setVisibility(View.GONE);

                                        }


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        progressDialog.cancel();
                                    }

                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).

                        start();

            }
        });


        // Marks "no" with the filled layout_btn style and resets the others, then posts
        // attend_flag 0. It reloads the page when the server answers "1".
        btn_no.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                btn_no.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.layout_btn));
                btn_no.setTextColor(getResources().getColor(R.color.white));
                btn_no.setPadding(5, 5, 5, 5);

                participate.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.layout_empty));
                participate.setTextColor(getResources().getColor(
                        R.color.black));
                participate.setPadding(5, 5, 5, 5);

                btn_maybe.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.layout_empty));
                btn_maybe.setTextColor(getResources().getColor(
                        R.color.black));
                btn_maybe.setPadding(5, 5, 5, 5);

                new Thread(new Runnable() {
                    public void run() {
                        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                        nameValuePairs.add(new BasicNameValuePair("dir_id", dir_id));
                        nameValuePairs.add(new BasicNameValuePair("dir_name", dir));
                        nameValuePairs.add(new BasicNameValuePair("attend_flag", "0"));
                        nameValuePairs.add(new BasicNameValuePair("mobile", MemberID[2]));
                        nameValuePairs.add(new BasicNameValuePair("id", MemberID[0]));
                        nameValuePairs.add(new BasicNameValuePair("event_id", noti_id));
                        nameValuePairs.add(new BasicNameValuePair("event_table_id", table_id));


                        try {
                            DefaultHttpClient httpClient = new DefaultHttpClient();
                            HttpPost httpPost;
                            httpPost = new HttpPost("https://events-portal.example/json_event_not_attend_college.php");
                            HttpParams myParams = new BasicHttpParams();
                            HttpConnectionParams.setConnectionTimeout(myParams, 60000);
                            HttpConnectionParams.setSoTimeout(myParams, 60000);
                            httpClient.setParams(myParams);

                            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                            HttpResponse response = httpClient.execute(httpPost);
                            HttpEntity entity = response.getEntity();
                            final String responseBody = EntityUtils.toString(entity, HTTP.UTF_8);

                            Event_Dir.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        progressDialog.cancel();
                                        JSONObject jsonObject = new JSONObject(responseBody);
                                        String State=jsonObject.optString("response");
                                        if (State.equals("1")) {
                                            progressDialog.setMessage("Updating...");
                                            progressDialog.show();
                                            new Thread(new Runnable() {
                                                public void run() {
                                                    upload();
                                                }
                                            }).

                                                    start();
                                        }


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        progressDialog.cancel();
                                    }

                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).

                        start();

            }
        });


        // Marks "maybe" with the layout_btn_update style and resets the others, then posts
        // attend_flag 2. It reloads the page on success, like the other answers.
        btn_maybe.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                btn_maybe.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.layout_btn_update));
                btn_maybe.setTextColor(getResources().getColor(
                        R.color.white));
                btn_maybe.setPadding(5, 5, 5, 5);

                btn_no.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.layout_empty));
                btn_no.setTextColor(getResources().getColor(
                        R.color.black));
                btn_no.setPadding(5, 5, 5, 5);

                participate.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.layout_empty));
                participate.setTextColor(getResources().getColor(
                        R.color.black));
                participate.setPadding(5, 5, 5, 5);
                new Thread(new Runnable() {
                    public void run() {
                        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                        nameValuePairs.add(new BasicNameValuePair("dir_id", dir_id));
                        nameValuePairs.add(new BasicNameValuePair("dir_name", dir));
                        nameValuePairs.add(new BasicNameValuePair("attend_flag", "2"));
                        nameValuePairs.add(new BasicNameValuePair("mobile", MemberID[2]));
                        nameValuePairs.add(new BasicNameValuePair("id", MemberID[0]));
                        nameValuePairs.add(new BasicNameValuePair("event_id", noti_id));
                        nameValuePairs.add(new BasicNameValuePair("event_table_id", table_id));


                        try {
                            DefaultHttpClient httpClient = new DefaultHttpClient();
                            HttpPost httpPost;
                            httpPost = new HttpPost("https://events-portal.example/json_event_not_attend_college.php");
                            HttpParams myParams = new BasicHttpParams();
                            HttpConnectionParams.setConnectionTimeout(myParams, 60000);
                            HttpConnectionParams.setSoTimeout(myParams, 60000);
                            httpClient.setParams(myParams);

                            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                            HttpResponse response = httpClient.execute(httpPost);
                            HttpEntity entity = response.getEntity();
                            final String responseBody = EntityUtils.toString(entity, HTTP.UTF_8);

                            Event_Dir.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        progressDialog.cancel();
                                        JSONObject jsonObject = new JSONObject(responseBody);
                                        String State=jsonObject.optString("response");
                                        if (State.equals("1")) {
                                            progressDialog.setMessage("Updating...");
                                            progressDialog.show();
                                            new Thread(new Runnable() {
                                                public void run() {
                                                    upload();
                                                }
                                            }).

                                                    start();
                                        }


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        progressDialog.cancel();
                                    }

                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).

                        start();
            }
        });


        // Reads the first member's record again into labelValues and builds the editing URL. The
        // URL uses the record's element 2 as the mobile number and MemberID element 0 as user_id.
        // finish() closes this screen, so going back from the web view does not return here.
        edit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                rec = getSharedPreferences(dir.trim()+"_records",
                        0);
                String midval;
                if(rec!=null) {
                    midval = rec.getString(MID_VALUE, "");
                    StringTokenizer st = new StringTokenizer(midval, "!~!");
                    String vali = st.toArray()[0].toString();
                    String record_vlues = rec.getString(E_RECORD + vali, "");
                    StringTokenizer st1 = new StringTokenizer(record_vlues, "!~!");
                    labelValues = st1.toArray();

                    String url = "https://events-portal.example/event_details_mob.php?dir_id="
                            + dir_id + "&event_id="+noti_id+"&mobile="+labelValues[2]+"&edit=yes&user_id="+MemberID[0]+"&event_table_id="+table_id;
                    Intent i = new Intent(Event_Dir.this,
                            Event_WebView.class);
                    i.putExtra("notification_url", url);
                    i.putExtra("dir_name", dir);
                    i.putExtra("dir_id", dir_id);
                    i.putExtra("noti_id", noti_id);
                    // venue is the "notification_venue" extra read in onCreate. It is passed on
                    // unchanged.
                    i.putExtra("notification_venue", venue);

                    startActivity(i);
                    finish();
                }
                else{
                    Toast.makeText(Event_Dir.this, "In valid user", Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * Must run off the main thread. It posts dir_id, the second part of the stored mobile value,
     * the member id and the event id to the event-details endpoint. The parsed result is applied
     * on the UI thread, and Attend() is chained from there.
     */
    public void upload(){
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        nameValuePairs.add(new BasicNameValuePair("dir_id", dir_id));
        nameValuePairs.add(new BasicNameValuePair("mobile", mobileArray[1]));
        nameValuePairs.add(new BasicNameValuePair("id", mid));

        nameValuePairs.add(new BasicNameValuePair("event_id", noti_id));

        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost;
            httpPost = new HttpPost("https://events-portal.example/json_event_details_college.php");
            HttpParams myParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(myParams, 60000);
            HttpConnectionParams.setSoTimeout(myParams, 60000);
            httpClient.setParams(myParams);

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            // Stored in the field and read by the UI runnable below. Attend() keeps its own
            // response in a local variable, so it does not write this field.
            responseBody = EntityUtils.toString(entity, HTTP.UTF_8);

            Event_Dir.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        progressDialog.cancel();
                        JSONObject post = new JSONObject(responseBody);

                        // getJSONArray throws if "EVENT" is missing. The catch below then only
                        // cancels the dialog. If the array is empty, no views change, and neither
                        // the map nor Attend() is loaded.
                        JSONArray array = post.getJSONArray("EVENT");
                        if (array.length() > 0) {
                            // Each element overwrites the same fields and views, so when the array
                            // holds several events the last one is what stays on screen.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject innerObject = array.getJSONObject(i);
                                title = innerObject
                                        .optString("event_title");
                                description = innerObject
                                        .optString("event_description");
                                exp_date = innerObject
                                        .optString("expiry_date");
                                directory = innerObject
                                        .optString("directory_name");
                                image = innerObject.optString("event_top_image");
                                eventDate = innerObject.optString("event_date");
                                eventDate_to = innerObject.optString("event_to_date");
                                eventVenue = innerObject.optString("event_venue");
                                seek_res = innerObject.optString("seek_response");
                                innerObject.optString("directory_id");
                                innerObject.optString("notification_id");
                                table_id = innerObject.optString("event_table_id");
                                event_attend= innerObject.optString("event_attend");
                                event_address = innerObject.optString("event_address");
                                event_lat = innerObject.optString("event_lat");
                                event_lng = innerObject.optString("event_long");


                                // Glide shows a loading animation at half size as a thumbnail
                                // until the event image arrives. It uses the application context,
                                // so the request is not tied to this activity's lifecycle.
                                Glide.with(getApplicationContext()).load(image).centerCrop()
                                        .thumbnail(Glide.with(getApplicationContext()).load(R.drawable.loading_gif).thumbnail(0.5f)).into(img);
                                location.setText(eventVenue);
                                title1.setText(title);
                                // The image slides down from 5000 px above while fading in, and
                                // the title slides in from 500 px to the left. Both use a 1500 ms
                                // decelerating animation.
                                ViewAnimator
                                        .animate(img)
                                        .translationY(-5000, 0).alpha(0, 1)
                                        .andAnimate(title1)
                                        .translationX(-500, 0)
                                        .interpolator(new DecelerateInterpolator()).duration(1500).start();

                                toolbar_city.setText(title);
                                Date.setText(eventDate);
                                // With no end date only the start date is shown. Otherwise both
                                // dates get labels, for example "From: 12-03" and "To: 14-03".
                                if(eventDate_to.equals("")){
                                    event_Date_to.setVisibility(View.GONE);
                                }
                                else
                                {
                                    event_Date_to.setVisibility(View.VISIBLE);
                                    event_Date_to.setText("To: " + eventDate_to);
                                    Date.setText("From: " + eventDate);
                                }

                                // The plain HTML text set here is replaced at once by
                                // setTextViewHTML, which adds clickable links.
                                event_desc.setText(Html.fromHtml(description));
                                setTextViewHTML(event_desc, description);
                                event_venue.setText(event_address);
                                // Highlights the answer the server has stored for this member. A
                                // value other than "Yes", "No" or "Maybe" leaves all three buttons
                                // as they are.
                                if(event_attend.equals("Yes")){

                                    participate.setBackgroundDrawable(getResources()
                                            .getDrawable(R.drawable.roundedtextview));

                                    participate.setTextColor(getResources().getColor(
                                            R.color.white));
                                    participate.setPadding(5, 5, 5, 5);
                                }
                                if(event_attend.equals("No")){
                                    btn_no.setBackgroundDrawable(getResources().getDrawable(
                                            R.drawable.layout_btn));
                                    btn_no.setTextColor(getResources().getColor(R.color.white));
                                    btn_no.setPadding(5, 5, 5, 5);
                                }
                                if(event_attend.equals("Maybe")){
                                    btn_maybe.setBackgroundDrawable(getResources().getDrawable(
                                            R.drawable.layout_btn_update));
                                    btn_maybe.setTextColor(getResources().getColor(
                                            R.color.white));
                                    btn_maybe.setPadding(5, 5, 5, 5);
                                }

                            } try {

                                // Builds a static map image URL centred on the event's
                                // coordinates. It uses zoom 15, a 400x250 size and a red marker
                                // labelled A; %7C is the URL-encoded "|" that separates the marker
                                // options.
                                String imgStr=("http://maps.google.com/maps/api/staticmap?center="+event_lat
                                        +","+event_lng
                                        +"&zoom=15&maptype=normal&markers=" +
                                        "color:red%7Clabel:A%7C"+event_lat+","+event_lng+"&size=400x250&sensor=false"
                                        + "&key=YOUR_MAPS_API_KEY");
                                Glide.with(getApplicationContext()).load(imgStr)
                                        .thumbnail(Glide.with(getApplicationContext()).load(R.drawable.loading_gif)
                                                .thumbnail(0.5f)).into(map);

                            }catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The responder list is requested only after the event details have
                            // been applied. It runs on a new thread because Attend() does network
                            // I/O.
                            new Thread(new Runnable() {
                                public void run() {
                                    Attend();
                                }
                            }).

                                    start();

                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.cancel();
                    }

                }
            });

        } catch (Exception e) {
            // A network or I/O failure ends here on the worker thread. The dialog is cancelled and
            // the toast is shown through the UI thread.
            e.printStackTrace();
            Event_Dir.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.cancel();
                    Toast.makeText(Event_Dir.this, "Unable to load event details", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Replaces one URLSpan with a ClickableSpan that has the same start, end and flags. The click
     * opens the link with an ACTION_VIEW intent started from this activity. The positions are read
     * before removeSpan, because after removal the span no longer has a position in the builder.
     */
    protected void makeLinkClickable(SpannableStringBuilder strBuilder,
                                     final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {

                Intent i = new Intent("android.intent.action.VIEW", Uri
                        .parse(span.getURL()));
                startActivity(i);
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    /**
     * Converts the HTML to spans and swaps every URLSpan for a clickable one. LinkMovementMethod
     * is needed for taps to reach those spans.
     */
    protected void setTextViewHTML(TextView text, String html) {
        CharSequence sequence = Html.fromHtml(html);

        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(),
                URLSpan.class);
        for (final URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }
        text.setText(strBuilder);
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Must run off the main thread. It posts the directory id and event id to the response-detail
     * endpoint. On the UI thread it shows the "going" count, up to two avatars and the full list
     * of responders in the RecyclerView.
     */
    public void Attend() {
        arrayList_par = new ArrayList<EntryItem>();
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("id", dir_id));
        nameValuePairs.add(new BasicNameValuePair("event_id", noti_id));


        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost;
            httpPost = new HttpPost("https://events-portal.example/event_response_detail_api_college.php");
            HttpParams myParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(myParams, 60000);
            HttpConnectionParams.setSoTimeout(myParams, 60000);
            httpClient.setParams(myParams);

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            final String responseBody = EntityUtils.toString(entity, HTTP.UTF_8);

            Event_Dir.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        progressDialog.cancel();
                        JSONObject jsonObj = new JSONObject(responseBody);
                        // getString throws if "responseCode" is absent. The catch then cancels the
                        // dialog, and the people row keeps its previous visibility.
                        String state = jsonObj.getString("responseCode");
                        if (state.equals("1")) {
                            ll_people.setVisibility(View.VISIBLE);
                            JSONArray reponseList = jsonObj.optJSONArray("reponseList");
                            // totalCount comes from the server and is not the list length. For
                            // example, "5" shows "5 people going" even if fewer entries are
                            // returned.
                            String count = jsonObj.optString("totalCount");

                            no_people.setText(count + " people going");
                            int len = reponseList.length();

                            // One responder fills only the first avatar, and two or more fill
                            // both. With an empty list neither avatar is made visible, although
                            // the row itself still shows.
                            if (len == 1) {
                                pic.setVisibility(View.VISIBLE);
                                JSONObject innerObject = reponseList.getJSONObject(0);
                                String imgS = innerObject
                                        .getString("photo");

                                Glide.with(getApplicationContext()).load(imgS).centerCrop()
                                        .thumbnail(Glide.with(getApplicationContext()).load(R.drawable.loading_gif).thumbnail(0.5f)).into(pic);

                            } else if (len >= 2) {

                                pic.setVisibility(View.VISIBLE);
                                pic1.setVisibility(View.VISIBLE);
                                JSONObject innerObject1 = reponseList.getJSONObject(0);
                                String imgS1 = innerObject1
                                        .getString("photo");

                                Glide.with(getApplicationContext()).load(imgS1).centerCrop()
                                        .thumbnail(Glide.with(getApplicationContext()).load(R.drawable.loading_gif).thumbnail(0.5f)).into(pic);

                                JSONObject innerObject2 = reponseList.getJSONObject(1);

                                String imgS2 = innerObject2
                                        .getString("photo");

                                Glide.with(getApplicationContext()).load(imgS2).centerCrop()
                                        .thumbnail(Glide.with(getApplicationContext()).load(R.drawable.loading_gif).thumbnail(0.5f)).into(pic1);

                            }
                            // Every entry must have id, name, mobile, photo, batch and branch. A
                            // missing key throws and stops the list from being built.
                            for (int i = 0; i < reponseList.length(); i++) {
                                JSONObject innerObject = reponseList.getJSONObject(i);
                                String user_id = innerObject
                                        .getString("id");
                                String name_user = innerObject
                                        .getString("name");
                                String mobile = innerObject
                                        .getString("mobile");
                                String photo = innerObject.getString("photo");
                                String batch = innerObject.getString("batch");
                                String branch = innerObject.getString("branch");
                                arrayList_par.add(new EntryItem(name_user,mobile,
                                        photo, user_id, batch, branch));
                            }
                            // A new adapter is attached each time, so a refresh after answering
                            // replaces the previous list instead of adding to it.
                            adapter = new EntryAdapter(
                                    getApplicationContext(), arrayList_par);
                            recyclerView_prticipate.setAdapter(adapter);
                        } else {
                            ll_people.setVisibility(View.GONE);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.cancel();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Truncates a TextView to a "view more" form once it has been laid out. The original text is
     * kept in the tag on the first call, so later calls can restore it. The listener removes
     * itself as soon as it runs, so each call acts on a single layout pass.
     */
    public static void makeTextViewResizable(final TextView tv,
                                             final int maxLine, final String expandText,
                                             final boolean viewMore) {

        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {

                ViewTreeObserver obs = tv.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
                if (maxLine == 0) {
                    int lineEndIndex = tv.getLayout().getLineEnd(0);
                    String text = tv.getText().subSequence(0,
                            lineEndIndex - expandText.length() + 1)
                            + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(tv.getText()
                                            .toString(), tv, maxLine, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    int lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    String text = tv.getText().subSequence(0,
                            lineEndIndex - expandText.length() + 1)
                            + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(tv.getText()
                                            .toString(), tv, maxLine, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                } else {
                    int lineEndIndex = tv.getLayout().getLineEnd(
                            tv.getLayout().getLineCount() - 1);
                    String text = tv.getText().subSequence(0, lineEndIndex)
                            + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(tv.getText()
                                    .toString(), tv, lineEndIndex, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                }
            }
        });

    }

    /**
     * Makes the first occurrence of spanableText clickable. If the text does not contain it, the
     * builder is returned without a span. A click restores the full text from the tag and calls
     * makeTextViewResizable again to toggle the state.
     */
    private static SpannableStringBuilder addClickablePartTextViewResizable(
            final String strSpanned, final TextView tv, final int maxLine,
            final String spanableText, final boolean viewMore) {
        String str = strSpanned;
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(spanableText)) {
            ssb.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {

                    // The "more" label switches to the full text with "...View Less" through
                    // maxLine -3. The "less" label switches back to three lines with "...View
                    // More".
                    if (viewMore) {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(),
                                TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, -3, "...View Less", false);
                        tv.setTextColor(Color.BLACK);
                    } else {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(),
                                TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, 3, "...View More", true);
                        tv.setTextColor(Color.BLACK);
                    }

                }
            }, str.indexOf(spanableText), str.indexOf(spanableText)
                    + spanableText.length(), 0);

        }
        return ssb;

    }

    /**
     * An ImageView that draws its bitmap cropped to a circle whose diameter is the view's width.
     */
    public class RoundedImageView extends ImageView {

        public RoundedImageView(Context context) {
            super(context);
        }

        public RoundedImageView(Context context, AttributeSet attributeset) {
            super(context, attributeset);
        }

        public RoundedImageView(Context context, AttributeSet attributeset,
                                int i) {
            super(context, attributeset, i);
        }

        protected void onDraw(Canvas canvas) {
            Drawable drawable = getDrawable();
            // Nothing is drawn while there is no drawable or the view has no size yet. This avoids
            // creating a bitmap with a zero side.
            if (drawable == null) {
                return;
            }

            if (getWidth() == 0 || getHeight() == 0) {
                return;
            }
            // The drawable must be a BitmapDrawable, or the cast throws. The ARGB_8888 copy gives
            // the cropping code a mutable bitmap with alpha.
            Bitmap b = ((BitmapDrawable) drawable).getBitmap();
            Bitmap bitmap = b.copy(Bitmap.Config.ARGB_8888, true);

            int w = getWidth(), h = getHeight();
            // Only the width is used as the crop size, so the result is a width-by-width square
            // drawn at the top-left corner.
            Bitmap roundBitmap = getCroppedBitmap(bitmap, w);
            canvas.drawBitmap(roundBitmap, 0, 0, null);
        }

        /**
         * radius is used as the side length of the square output. The bitmap is first scaled so
         * that its smaller side equals that length: a 200x100 bitmap with radius 50 gives factor 2
         * and becomes 100x50.
         */
        public Bitmap getCroppedBitmap(Bitmap bmp, int radius) {
            Bitmap sbmp = null;
            if (bmp.getWidth() != radius || bmp.getHeight() != radius) {
                float smallest = Math.min(bmp.getWidth(), bmp.getHeight());
                float factor = smallest / radius;
                sbmp = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() / factor),
                        (int) (bmp.getHeight() / factor), false);
            } else {
                sbmp = bmp;
            }

            Bitmap output = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final String color = "#BAB399";
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, radius, radius);

            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            // The output starts fully transparent. SRC_IN then keeps the bitmap's pixels only
            // where the circle was painted, so the circle's colour only acts as a mask.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.parseColor(color));
            // radius / 2 is integer division: for radius 50 the circle is centred at 25.7 with
            // radius 25.1.
            canvas.drawCircle(radius / 2 + 0.7f, radius / 2 + 0.7f, radius / 2 + 0.1f, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // Source and destination are the same top-left square. So the crop comes from the
            // top-left of the scaled bitmap, not from its centre.
            canvas.drawBitmap(sbmp, rect, rect, paint);

            return output;
        }
    }}
