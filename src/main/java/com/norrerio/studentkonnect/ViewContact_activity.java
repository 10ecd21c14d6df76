/*
 * Shows one directory member's profile: a header with name, phone and email, a photo, a table of
 * labelled fields, and icons for calling, texting, mailing, saving to contacts, chatting and
 * opening social profiles. The data is two parallel "!~!"-separated strings, labels and values,
 * where label j names value j. They come either from the launching intent or from a POST to the
 * profile refresh endpoint. onCreate builds the screen from the intent record, except in "is_al"
 * mode, where refresh runs on a worker thread and rebuilds the screen on the UI thread.
 * fetchDetail finds the label positions of the two chat categories, caches them as index1 and
 * index2 in the "chat_pref"+UID preferences, and then calls refresh; it runs on a first open with
 * nothing cached and on every swipe-to-refresh.
 */
package com.norrerio.studentkonnect;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.text.util.Linkify;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrerio.studentkonnect.chat.ChatActivity;
import com.norrerio.studentkonnect.zoomImage.ZoomableApplication;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own swipe listener, so a pull on the layout calls onRefresh, which restarts
 * the server fetch chain.
 */
public class ViewContact_activity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Value string from the "RECORD" extra. Field 0 is the member id and field 1 the name. Fields
     * 4 and 5 fill the header. The fourth-from-last field is the hide flag and the
     * second-from-last is the photo file name.
     */
    private String record_details;
    /**
     * p1 and p2 hold the label string and value string taken from elements 0 and 1 of the refresh
     * reply; p2 is also the string that refresh saves to preferences.
     */
    String p1,p2,is_al;
    /**
     * Launch mode from the "from" extra. onCreate and onBackPressed both call equals on it, so the
     * extra must be present.
     */
    String from;
    /**
     * Raw social values captured while table rows are built; the icon listeners read them at tap
     * time, and "NA" means none was given. They stay unset when no label mentions that network.
     */
    String st_fb,st_twi,st_linkedin;
    /**
     * Member id, taken from field 0 of the record or from the "mid" extra in is_al mode; it is
     * sent to the refresh endpoint, passed to chat, and forms part of the saved-record key.
     */
    String MID;
    /**
     * The activity itself, used to open preferences and to create table rows.
     */
    private final Context context = this;

    private final String E_RECORD= "record";
    /**
     * UID is the directory id: it keys the chat preference file, goes into both server requests
     * and forms part of the photo path. hide holds the record's hide flag, and "1" masks the phone
     * number and hides the call, SMS and add-contact icons.
     */
    private String UID,APP_Category,PIN,hide;
    /**
     * URL_PIC is rebuilt each time a record is shown and is read later by the photo and chat
     * listeners. List_Name is set only from the "List_name" extra, outside is_al mode.
     */
    private String URL_PIC = "", List_Name = "";
    private ImageLoader mImageLoader;
    private ImageView imgv, CalButton, SMSButton, EmailButton, AddContactButton, Chat,fb,linkedin,twi;
    private int mListPosition;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Modal loading dialog that touches outside it do not dismiss; the result handlers of
     * fetchDetail and refresh cancel it.
     */
    ProgressDialog pro;
    TextView txtContactName, textViewEmail, textViewMobile;
    /**
     * Label string from the "LABEL" extra; fetchDetail searches it for the chat category names.
     */
    private String labels;
    Typeface typeface;
    /**
     * cc_f, cc_t and cc_l hold the index of the last facebook, twitter and linkedin label seen
     * while rows are built, and cc holds the largest of them. They are fields and are never reset,
     * so values from an earlier build carry into a later refresh.
     */
    int cc_l=0,cc_f=0,cc_t=0,cc=0;
    TableLayout main_layout;
    /**
     * Directory context extras, kept only so openMainListActivity can put them on its intent.
     */
    String subdir_check,subdir_url,subdir_id,admin,admin_id,offer;
    /**
     * Label positions of the two chat categories. The defaults 4 and 5 apply until fetchDetail
     * finds the real positions. Labels containing the category names at these positions get no
     * row, and the values at these positions are sent to chat.
     */
    int index1=4,index2=5;

    /**
     * Sets up the dialog, the swipe layout and the extras first, then either starts a network load
     * or builds the screen from the intent record. When the category positions are not cached,
     * fetchDetail also runs, and its response later triggers a full rebuild through refresh.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform throws; the
        // fullscreen flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.contact_detail_layout);
        pro=new ProgressDialog(this);
        pro.setMessage("Loading..");
        pro.setCanceledOnTouchOutside(false);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The spinner cycles through three colours while a refresh is in progress.
        swipeRefreshLayout.setColorSchemeResources(R.color.red,
                R.color.gradient,
                R.color.dark_pink);
        // One image loader is kept for the activity and reused for every photo load after a
        // refresh.
        mImageLoader = Utility.initializeImageLoader(this);
        Intent i = getIntent();
        record_details=i.getStringExtra("RECORD");
        labels = i.getStringExtra("LABEL");
        UID = i.getStringExtra("UID");
        APP_Category=i.getStringExtra("APP_Category");
        mListPosition = i.getIntExtra("Position", 0);
        subdir_check = i.getStringExtra("subcheck");
        offer=i.getStringExtra("offer");
        subdir_url = i.getStringExtra("suburl");
        subdir_id = i.getStringExtra("subid");
        admin = i.getStringExtra("admin");
        admin_id = i.getStringExtra("adminid");
        PIN = i.getStringExtra("pin");
        from=i.getStringExtra("from");
        main_layout = findViewById(R.id.relativeLayout);
        txtContactName = findViewById(R.id.textViewName);
        textViewEmail = findViewById(R.id.textViewEmail);

        textViewMobile = findViewById(R.id.textViewMobile);
        typeface= ResourcesCompat.getFont(getApplicationContext(), R.font.amiko);
        // Positions cached by an earlier fetchDetail. When no "index1" entry exists, this first
        // build uses 4 and 5, and fetchDetail is started to find and save the real ones. Volley
        // delivers its response on the main thread after onCreate returns, so MID is already set
        // when refresh runs.
        SharedPreferences sf = context.getSharedPreferences("chat_pref"+UID,
                MODE_PRIVATE);
        index1 = sf.getInt("index1", 4);
        index2 = sf.getInt("index2", 5);
        if(!sf.contains("index1"))
        {
            pro.show();
            fetchDetail();
        }
// In is_al mode no record is passed, so refresh loads the member on a worker thread, because its
// blocking HTTP call may not run on the main thread. The dialog stays up until refresh's UI
// handler cancels it.
if(from.equals("is_al"))
{
    MID=i.getStringExtra("mid");
    UID=i.getStringExtra("UID");
    pro.show();
    new Thread(new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    }).start();
}
        else {
    // Otherwise the intent's record is parsed and the whole screen is built right away on the main
    // thread.
    List_Name = i.getStringExtra("List_name");
    StringTokenizer st = new StringTokenizer(record_details, "!~!");

    // field_Values and the field_Labels below come from the same "!~!" separator, and the code
    // relies on their positions matching, with value j belonging to label j.
    String[] field_Values = st.toArray();
    // Everything to the end of onCreate sits in one try with an empty catch. A record with fewer
    // than six fields throws at the header indices, and then none of the later rows, icons or
    // listeners are set up, with nothing logged.
    try {
        MID = field_Values[0].trim();

        imgv = findViewById(R.id.imageViewContact);
        fb=findViewById(R.id.fb);
        linkedin=findViewById(R.id.linkedin);
        twi=findViewById(R.id.twi);
        StringTokenizer st1 = new StringTokenizer(labels, "!~!");
        String[] field_Labels = st1.toArray();
        txtContactName.setText(field_Values[1]);
        textViewEmail.setText(field_Values[5]);
        textViewMobile.setText(field_Values[4]);
        // Both are counted from the end of the record. In a 20-field record, the hide flag is at
        // index 16 and the photo name is at index 18.
        String pic_name = field_Values[field_Values.length - 2];
        hide = field_Values[field_Values.length - 4];

        fb.setOnClickListener(v -> {
            if(st_fb.equals("NA"))
            {
                Toast.makeText(getApplicationContext(), "No FB Account Added", Toast.LENGTH_SHORT).show();

            }
            else {
                if(st_fb.contains("http"))
                {
                    Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                    String facebookUrl = getfburl(st_fb);
                    facebookIntent.setData(Uri.parse(facebookUrl));
                    startActivity(facebookIntent);
                }
                else {
                    String s="https://"+st_fb;
                    Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                    String facebookUrl = getfburl(s);
                    facebookIntent.setData(Uri.parse(facebookUrl));
                    startActivity(facebookIntent);
                }
            }
        });
        // For a link value, the screen name is the text after the profile prefix. getPackageInfo
        // throws when the Twitter app is absent, so the deep link is tried first. Any exception,
        // including a value without that prefix that makes index 1 out of range, falls back to
        // opening the stored value as a plain link.
        twi.setOnClickListener(v -> {

                    if(st_twi.equals("NA"))
                    {
                        Toast.makeText(getApplicationContext(), "No Twitter Account Added", Toast.LENGTH_SHORT).show();
                    }
                    else {
if(st_twi.contains("http"))
{
    try {
        String selfName = st_twi.split("https://twitter.com/")[1];
        PackageManager pm = getPackageManager();
        pm.getPackageInfo("com.twitter.android", 0);
        Intent closeAccIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("twitter://user?screen_name=" + selfName.trim()));
        closeAccIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(closeAccIntent);        }
            catch (Exception e) {
        e.printStackTrace();
        Intent closeAccIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(st_twi));
        startActivity(closeAccIntent);
    }
}
else
{
    String s="https://"+st_twi;
    try {
        String selfName = s.split("/")[1];
        PackageManager pm = getPackageManager();
        pm.getPackageInfo("com.twitter.android", 0);
        Intent closeAccIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("twitter://user?user_id=" + s));
        closeAccIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(closeAccIntent);        }
    catch (Exception e) {
        Intent closeAccIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(s));
        startActivity(closeAccIntent);    }

}
                    }});
        // Works like the Twitter icon. The profile name is the text after the LinkedIn profile
        // prefix, the app is checked with getPackageInfo, and any exception opens the raw stored
        // value instead. There is no scheme prefixing here.
        linkedin.setOnClickListener(view -> {
            if(st_linkedin.equals("NA"))
            {
                Toast.makeText(getApplicationContext(), "No Linkedin Account Added", Toast.LENGTH_SHORT).show();
            }
            else {
                try {
                    String selfName = st_linkedin.split("https://www.linkedin.com/in/")[1];
                    PackageManager pm = getPackageManager();
                    pm.getPackageInfo("com.linkedin.android", 0);
                    Intent closeAccIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("linkedin://profile/" + selfName));
                    closeAccIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(closeAccIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Intent closeAccIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(st_linkedin));
                    startActivity(closeAccIntent);
                }

            }
        });
                // These are the labels at the cached category positions. In the loop below, any
                // label containing either one gets no row, because its value goes to chat instead.
                String sub_category1 = field_Labels[index1];
                String sub_category2 = field_Labels[index2];


                // Starts at 2 because fields 0 and 1 are the id and the name. The first matching
                // branch wins. The hidden labels (pin, photo, mobile_hide) are tested before
                // phone, so "mobile_hide" never becomes a phone row. A phone, email or website
                // field whose value is "NA" skips its branch and ends as a plain row reading NA
                // unless it matches a category label.
                for (int j = 2; j < field_Labels.length; j++) {
                    if (field_Labels[j].toLowerCase().indexOf("pin") >= 0
                            || field_Labels[j].toLowerCase().indexOf("photo") >= 0 || field_Labels[j].toLowerCase().indexOf("photo_status") >= 0
                            || field_Labels[j].toLowerCase().indexOf("mobile_hide") >= 0) {

                    } else if ((field_Labels[j].toLowerCase().indexOf("mobile") >= 0 || field_Labels[j].toLowerCase().indexOf("telephone")>=0) && !field_Values[j].equals("NA")) {
                        // Capitalises the first letter, then turns underscores into spaces, so
                        // "mobile_number" becomes "Mobile number".
                        final String label_Data1 = (field_Labels[j].substring(0, 1).toUpperCase() + field_Labels[j].substring(1)).replace("_", " ");
                        TableRow row = new TableRow(context);
                        row.setBackgroundResource(R.drawable.background);
                        TableRow.LayoutParams param = new TableRow.LayoutParams(
                                TableRow.LayoutParams.MATCH_PARENT,
                                TableRow.LayoutParams.WRAP_CONTENT, 1f);


                        row.setLayoutParams(param);
                        // The left cell is the bold black label. Values that can be tapped are
                        // blue and all others black, which is how phone, email and website rows
                        // stand out.
                        TextView labelTV = new TextView(ViewContact_activity.this);
                        labelTV.setText(label_Data1 + "  ");
                        labelTV.setPadding(15, 15, 15, 15);
                        labelTV.setTextSize(15);
                        labelTV.setTypeface(typeface,Typeface.BOLD);
                        labelTV.setTextColor(Color.BLACK);
                        TextView valTV = new TextView(ViewContact_activity.this);
                        valTV.setPadding(10, 10, 10, 10);
                        valTV.setTextSize(15);
                        valTV.setTextColor(Color.BLUE);
                        valTV.setTypeface(typeface);
                        // hidden numbers are masked and not callable
                        if (hide.equals("1"))
                            valTV.setText("**********");
                        else {
                            // The copy of j into index is needed because the listener runs later
                            // and can only capture a final variable. A tap passes the trimmed
                            // number to Utility.requestCallPermission.
                            valTV.setText(field_Values[j]);
                            final int index = j;
                            valTV.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final String number = field_Values[index].trim();
                                    Utility.requestCallPermission(ViewContact_activity.this, number);
                                }
                            });
                        }
                        row.addView(labelTV);
                        row.addView(valTV);
                        // Stretching lets the two columns fill the width. The other branches also
                        // make column 1 shrinkable, so long values wrap instead of widening the
                        // table.
                        main_layout.setStretchAllColumns(true);
                        main_layout.addView(row);

                    } else if (field_Labels[j].toLowerCase().indexOf("email") >= 0 && !field_Values[j].equals("NA")) {

                        final String label_Data1 = (field_Labels[j].substring(0, 1).toUpperCase() + field_Labels[j].substring(1)).replace("_", " ");
                        TableRow row = new TableRow(context);
                        row.setBackgroundResource(R.drawable.background);
                        TableRow.LayoutParams param = new TableRow.LayoutParams(
                                TableRow.LayoutParams.MATCH_PARENT,
                                TableRow.LayoutParams.WRAP_CONTENT, 1f);
                        row.setLayoutParams(param);
                        TextView labelTV = new TextView(ViewContact_activity.this);
                        labelTV.setText(label_Data1 + "  ");
                        labelTV.setPadding(15, 15, 15, 15);
                        labelTV.setTextSize(15);
                        labelTV.setTextColor(Color.BLACK);
                        labelTV.setTypeface(typeface,Typeface.BOLD);
                        TextView valTV = new TextView(ViewContact_activity.this);
                        valTV.setText(field_Values[j]);
                        valTV.setPadding(10, 10, 10, 10);
                        valTV.setTextSize(15);
                        valTV.setTypeface(typeface);
                        valTV.setTextColor(Color.BLUE);
                        final int index = j;
                        valTV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final String email = field_Values[index].trim();
                                // A tap opens a chooser for a plain-text send addressed to this
                                // one value.
                                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                                emailIntent.setData(Uri.parse("mailto:"));
                                emailIntent.setType("text/plain");
                                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                                startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
                            }
                        });
                        row.addView(labelTV);
                        row.addView(valTV);
                        main_layout.setColumnShrinkable(1, true);
                        main_layout.setStretchAllColumns(true);
                        main_layout.addView(row);


                    } else if (field_Labels[j].toLowerCase().indexOf("website") >= 0 && !field_Values[j].equals("NA")) {

                        final String label_Data1 = (field_Labels[j].substring(0, 1).toUpperCase() + field_Labels[j].substring(1)).replace("_", " ");
                        TableRow row = new TableRow(context);
                        row.setBackgroundResource(R.drawable.background);
                        TableRow.LayoutParams param = new TableRow.LayoutParams(
                                TableRow.LayoutParams.MATCH_PARENT,
                                TableRow.LayoutParams.WRAP_CONTENT, 1f);
                        row.setLayoutParams(param);
                        TextView labelTV = new TextView(ViewContact_activity.this);
                        labelTV.setText(label_Data1 + "  ");
                        labelTV.setPadding(15, 15, 15, 15);
                        labelTV.setTextSize(15);
                        labelTV.setTextColor(Color.BLACK);
                        labelTV.setTypeface(typeface,Typeface.BOLD);
                        TextView valTV = new TextView(ViewContact_activity.this);
                        valTV.setText(field_Values[j]);
                        valTV.setPadding(10, 10, 10, 10);
                        valTV.setTextSize(15);
                        valTV.setTypeface(typeface);
                        valTV.setTextColor(Color.BLUE);
                        final int index = j;
                        valTV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The catch logs any failure of startActivity, such as no app that
                                // can view the address, so a bad address does not crash the
                                // screen.
                                try {

                                    final String website_Address = field_Values[index].trim();

                                    // an address without a scheme is opened over http
                                    if (website_Address.trim().startsWith("http://") || website_Address.trim().startsWith("https://")) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(website_Address.trim())));
                                    } else {

                                        String url = "http://" + website_Address.trim();
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setData(Uri.parse(url));
                                        startActivity(i);
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }

                            }
                        });

                        row.addView(labelTV);
                        row.addView(valTV);
                        main_layout.setColumnShrinkable(1, true);
                        main_layout.setStretchAllColumns(true);
                        main_layout.addView(row);

                    } else if (field_Labels[j].toLowerCase().contains(sub_category1) || field_Labels[j].toLowerCase().contains(sub_category2)) {

                    }
                    else if(field_Labels[j].toLowerCase().contains("facebook"))

                    {

                        // Sets cc_f to j as the latest facebook position for the icon window below
                        // and keeps the value for the icon's listener. The cell text is linkified
                        // instead of getting a click handler, and an "NA" value greys the icon.
                        cc_f=j;
                        fb.setVisibility(View.VISIBLE);
                        st_fb=field_Values[j];
                        final String label_Data1 = (field_Labels[j].substring(0, 1).toUpperCase() + field_Labels[j].substring(1)).replace("_", " ");
                        TableRow row = new TableRow(context);
                        row.setBackgroundResource(R.drawable.background);
                        TableRow.LayoutParams param = new TableRow.LayoutParams(
                                TableRow.LayoutParams.MATCH_PARENT,
                                TableRow.LayoutParams.WRAP_CONTENT, 1f);
                        row.setLayoutParams(param);
                        TextView labelTV = new TextView(ViewContact_activity.this);
                        labelTV.setText(label_Data1 + "  ");
                        labelTV.setPadding(15, 15, 15, 15);
                        labelTV.setTextSize(15);
                        labelTV.setTextColor(Color.BLACK);
                        labelTV.setTypeface(typeface,Typeface.BOLD);
                        TextView valTV = new TextView(ViewContact_activity.this);
                        valTV.setText(field_Values[j]);
                        if(field_Values[j].equals("NA"))
                            fb.setImageResource(R.drawable.facebook_grey);
                        valTV.setPadding(10, 10, 10, 10);
                        valTV.setTextSize(15);
                        valTV.setTextColor(Color.BLACK);
                        valTV.setTypeface(typeface);
                        Linkify.addLinks(valTV, Linkify.ALL);
                        // makes the links in the textview clickable
                        valTV.setLinksClickable(true);

                        row.addView(labelTV);
                        row.addView(valTV);
                        main_layout.setColumnShrinkable(1, true);
                        main_layout.setStretchAllColumns(true);
                        main_layout.addView(row);
                    }
                    else if(field_Labels[j].toLowerCase().contains("twitter"))
                    {
                        // Same handling as facebook: the position goes into cc_t, the value into
                        // st_twi, and "NA" greys the icon.
                        cc_t=j;
                        twi.setVisibility(View.VISIBLE);
                        st_twi=field_Values[j];
                        final String label_Data1 = (field_Labels[j].substring(0, 1).toUpperCase() + field_Labels[j].substring(1)).replace("_", " ");
                        TableRow row = new TableRow(context);
                        row.setBackgroundResource(R.drawable.background);
                        TableRow.LayoutParams param = new TableRow.LayoutParams(
                                TableRow.LayoutParams.MATCH_PARENT,
                                TableRow.LayoutParams.WRAP_CONTENT, 1f);
                        row.setLayoutParams(param);
                        TextView labelTV = new TextView(ViewContact_activity.this);
                        labelTV.setText(label_Data1 + "  ");
                        labelTV.setPadding(15, 15, 15, 15);
                        labelTV.setTextSize(15);
                        labelTV.setTextColor(Color.BLACK);
                        labelTV.setTypeface(typeface,Typeface.BOLD);
                        TextView valTV = new TextView(ViewContact_activity.this);
                        valTV.setText(field_Values[j]);
                        if(field_Values[j].equals("NA"))
                            twi.setImageResource(R.drawable.twitter_grey);
                        valTV.setPadding(10, 10, 10, 10);
                        valTV.setTextSize(15);
                        valTV.setTypeface(typeface);
                        valTV.setTextColor(Color.BLACK);
                        Linkify.addLinks(valTV, Linkify.ALL);
                        // makes the links in the textview clickable
                        valTV.setLinksClickable(true);
                        row.addView(labelTV);
                        row.addView(valTV);
                        main_layout.setColumnShrinkable(1, true);
                        main_layout.setStretchAllColumns(true);
                        main_layout.addView(row);

                    }
                    else if(field_Labels[j].toLowerCase().contains("linkedin"))
                    {
                        // Same handling as facebook: the position goes into cc_l, the value into
                        // st_linkedin, and "NA" greys the icon.
                        cc_l=j;
                        st_linkedin=field_Values[j];
                        linkedin.setVisibility(View.VISIBLE);
                        final String label_Data1 = (field_Labels[j].substring(0, 1).toUpperCase() + field_Labels[j].substring(1)).replace("_", " ");
                        TableRow row = new TableRow(context);
                        row.setBackgroundResource(R.drawable.background);
                        TableRow.LayoutParams param = new TableRow.LayoutParams(
                                TableRow.LayoutParams.MATCH_PARENT,
                                TableRow.LayoutParams.WRAP_CONTENT, 1f);
                        row.setLayoutParams(param);
                        TextView labelTV = new TextView(ViewContact_activity.this);
                        labelTV.setText(label_Data1 + "  ");
                        labelTV.setPadding(15, 15, 15, 15);
                        labelTV.setTextSize(15);
                        labelTV.setTextColor(Color.BLACK);
                        labelTV.setTypeface(typeface,Typeface.BOLD);
                        TextView valTV = new TextView(ViewContact_activity.this);

                        if(field_Values[j].equals("NA"))
                            linkedin.setImageResource(R.drawable.linkedin_grey);
                        Linkify.addLinks(valTV, Linkify.ALL);
                        // makes the links in the textview clickable
                        valTV.setLinksClickable(true);
                        valTV.setText(field_Values[j]);
                        valTV.setPadding(10, 10, 10, 10);
                        valTV.setTextSize(15);
                        valTV.setTypeface(typeface);
                        valTV.setTextColor(Color.BLACK);
                        Linkify.addLinks(valTV, Linkify.ALL);
                        // makes the links in the textview clickable
                        valTV.setLinksClickable(true);
                        row.addView(labelTV);
                        row.addView(valTV);
                        main_layout.setColumnShrinkable(1, true);
                        main_layout.setStretchAllColumns(true);
                        main_layout.addView(row);
                    }
                    else {
                        // Every other field, including phone, email or website fields whose value
                        // is "NA", becomes plain black text that cannot be tapped.
                        final String label_Data1 = (field_Labels[j].substring(0, 1).toUpperCase() + field_Labels[j].substring(1)).replace("_", " ");
                        TableRow row = new TableRow(context);
                        row.setBackgroundResource(R.drawable.background);
                        TableRow.LayoutParams params = new TableRow.LayoutParams(
                                TableRow.LayoutParams.MATCH_PARENT,
                                TableRow.LayoutParams.WRAP_CONTENT, 1f);
                        View rule = new View(ViewContact_activity.this);
                        rule.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 1));
                        row.setLayoutParams(params);
                        TextView labelTV = new TextView(ViewContact_activity.this);
                        labelTV.setText(label_Data1 + "  ");
                        labelTV.setPadding(15, 15, 15, 15);
                        labelTV.setTextSize(15);
                        labelTV.setTextColor(Color.BLACK);
                        labelTV.setTypeface(typeface,Typeface.BOLD);
                        TextView valTV = new TextView(ViewContact_activity.this);
                        valTV.setText(field_Values[j]);
                        valTV.setPadding(10, 10, 10, 10);
                        valTV.setTextSize(15);
                        valTV.setTypeface(typeface);
                        valTV.setTextColor(Color.BLACK);

                        row.addView(labelTV);
                        row.addView(valTV);

                        main_layout.setColumnShrinkable(1, true);
                        main_layout.setStretchAllColumns(true);
                        main_layout.addView(row);

                    }

                }
                // cc only changes when one position is strictly the largest; a tie at the top, or
                // all three at zero, leaves cc as it was. For example, facebook at 10, twitter at
                // 11 and linkedin at 12 gives cc 12.
                if (cc_l > cc_f && cc_l > cc_t)
                    cc = cc_l;
                else if (cc_f > cc_l && cc_f > cc_t)
                    cc = cc_f;
                else if(cc_t > cc_l && cc_t>cc_f)
                    cc=cc_t;


                if (cc > 0) {

                    // Walks the six labels ending at cc. A non-social label hides all three icons,
                    // and a later social label shows only its own, so the icons left showing are
                    // those after the last non-social label in the window. For example, with cc
                    // 12, where 10 is facebook, 11 is city and 12 is linkedin, k 11 hides all
                    // three and k 12 shows only linkedin.
                    for (int k = cc - 5; k < cc + 1; k++) {
                        if(field_Labels[k].toLowerCase().contains("facebook"))
                        {
                            fb.setVisibility(View.VISIBLE);
                        }
                        else if(field_Labels[k].toLowerCase().contains("twitter"))
                        {
                            twi.setVisibility(View.VISIBLE);
                        }
                        else if(field_Labels[k].toLowerCase().contains("linkedin"))
                        {
                            linkedin.setVisibility(View.VISIBLE);
                        }
                        else {
                            fb.setVisibility(View.GONE);
                            twi.setVisibility(View.GONE);
                            linkedin.setVisibility(View.GONE);
                        }
                    }

                } else {
                    // When no social label was found, all three icons are hidden.
                    fb.setVisibility(View.GONE);
                    twi.setVisibility(View.GONE);
                    linkedin.setVisibility(View.GONE);
                }
                // All whitespace is removed from the whole URL, so a stored file name "my
                // photo.jpg" appears as "myphoto.jpg" in the path.
                URL_PIC = "https://app.example/demo/we-connect/user_photo_upload/"+UID+"/"+pic_name;
                URL_PIC = URL_PIC.replaceAll("\\s+", "");
                // Tapping the photo opens DisplayImage with the same URL that the loader uses.
                imgv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        Intent i = new Intent(ViewContact_activity.this, DisplayImage.class);
                        i.putExtra("url", URL_PIC);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                    }
                });
                //Display Image of Contact                  //


                mImageLoader.displayImage(URL_PIC.trim(), imgv, Utility.displayImageOption());

                // The call icon is hidden for masked numbers. It dials field 2, while the header
                // shows field 4 as the mobile number.
                CalButton = (ImageView) findViewById(R.id.buttonCal);
                if (hide.equals("1"))
                    CalButton.setVisibility(View.GONE);
                else {
                    CalButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final String number = field_Values[2].trim();
                            // CALL_PHONE is requested at tap time, and once it is granted,
                            // ACTION_CALL dials without a confirmation screen. A permanent denial
                            // opens Utility's settings dialog and a plain denial does nothing. The
                            // rationale callback continues the request without showing any
                            // explanation.
                            Dexter.withActivity(ViewContact_activity.this)
                                    .withPermission(Manifest.permission.CALL_PHONE)
                                    .withListener(new PermissionListener() {
                                        @Override
                                        public void onPermissionGranted(PermissionGrantedResponse response) {
                                            Intent callIntent1 = new Intent(Intent.ACTION_CALL);
                                            callIntent1.setData(Uri.parse("tel:" + number));
                                            startActivity(callIntent1);
                                        }

                                        @Override
                                        public void onPermissionDenied(PermissionDeniedResponse response) {
                                            if (response.isPermanentlyDenied()) {
                                                // navigate user to app settings
                                                Utility.showSettingsDialog(ViewContact_activity.this);
                                            }
                                        }

                                        @Override
                                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                            token.continuePermissionRequest();
                                        }
                                    }).withErrorListener(new PermissionRequestErrorListener() {
                                @Override
                                public void onError(DexterError error) {
                                    Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                                }
                            }).check();

                        }
                    });
                }
                // The listener is attached even when the icon is hidden, but a GONE view receives
                // no taps. "smsto:" with field 2 opens a messaging app addressed to that number.
                SMSButton = (ImageView) findViewById(R.id.buttonMessage);
                if (hide.equals("1"))
                    SMSButton.setVisibility(View.GONE);
                SMSButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String number = field_Values[2].trim();

                        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
                        sendIntent.putExtra("compose_mode", true);
                        startActivity(sendIntent);

                    }
                });

                EmailButton = (ImageView) findViewById(R.id.sendMail);
                EmailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mails the first label containing "email" whose value is not "NA", then
                        // stops. Unlike the table loop, the match here is case-sensitive. If no
                        // field qualifies, a toast says so.
                        boolean got_Email = false;
                        for (int j = 0; j < field_Labels.length; j++) {
                            if (field_Labels[j].indexOf("email") >= 0 && !field_Values[j].equals("NA")) {
                                got_Email = true;
                                final String email = field_Values[j].trim();
                                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                                emailIntent.setData(Uri.parse("mailto:"));
                                emailIntent.setType("text/plain");
                                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                                startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
                                break;

                            }
                        }
                        if (!got_Email) {
                            Toast toast = Toast.makeText(getApplicationContext(), "No email found in this record.", Toast.LENGTH_LONG);
                            toast.show();
                        }

                    }
                });

                ///Add to Contact Button
                AddContactButton = (ImageView) findViewById(R.id.addtocontacts);
                // Chat is looked up here so its listener below can use this record. refresh does
                // not rebind it.
                Chat=(ImageView)findViewById(R.id.chat);
                if(hide.equals("1"))
                    AddContactButton.setVisibility(View.GONE);
                // Opens the contacts editor prefilled with field 1 as name, field 2 as phone and
                // field 3 as email; the user still confirms the save there.
                AddContactButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent sendIntent = new Intent(
                                Intent.ACTION_INSERT);
                        sendIntent.setData(
                                ContactsContract.Contacts.CONTENT_URI);
                        sendIntent.putExtra(ContactsContract.Intents.Insert.NAME, field_Values[1].trim());
                        sendIntent.putExtra(ContactsContract.Intents.Insert.PHONE, field_Values[2].trim());
                        sendIntent.putExtra(ContactsContract.Intents.Insert.EMAIL, field_Values[3].trim());


                        startActivity(sendIntent);
                    }
                });
               // Starts a one-to-one chat with the directory id and name, this member's id and
               // photo URL, and the values at the two category positions. index1 and index2 are
               // read at tap time, so positions saved since onCreate apply, while field_Values is
               // still this onCreate record.
               Chat.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       Intent i=new Intent(ViewContact_activity.this,ChatActivity.class);
                       i.putExtra("dir_id",UID);
                       i.putExtra("dir_name",List_Name);
                       i.putExtra("type","single");
                       i.putExtra("otheruserid",MID);
                       i.putExtra("user_img",URL_PIC);
                       i.putExtra("name",field_Values[1]);
                       i.putExtra("enduser_batch",field_Values[index1]);
                       i.putExtra("enduser_branch",field_Values[index2]);
                       startActivity(i);
                       overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                   }
               });
            } catch (Exception e) {}
        }
    }
    public String getfburl(String url)
    {
        PackageManager packageManager = getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                url="fb://facewebmodal/f?href="+url;
            }

        } catch (PackageManager.NameNotFoundException e) {
            //facebook is not installed
        }
        return url;
    }

    /**
     * A swipe refetches the category positions and then the profile. refresh's handlers or
     * fetchDetail's error listener stop the spinner.
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        fetchDetail();

    }

    /**
     * Must run off the main thread. It posts uid and mid with a blocking call, then hands parsing
     * and all view work to runOnUiThread. On a network failure only the dialog and spinner are
     * reset, and the table stays as it was.
     */
    void refresh() {
        InputStream is = null;
        final String line_Return;
        String url_select = "https://app.example/demo/be-konnected/mobile_api/directory/json_profile_refresh.php";

        ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url_select);
        param.add(new BasicNameValuePair("uid", UID));
        param.add(new BasicNameValuePair("mid", MID));

        try {
            // The form entity uses the library's default encoding; the catch only logs.
            httpPost.setEntity(new UrlEncodedFormEntity(param));

        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            // The request, the response and reading the body all run on the calling worker thread;
            // line_Return is final so the UI runnable can capture it.
            HttpResponse response = httpClient.execute(httpPost);
            response.toString();
            is = response.getEntity().getContent();
            line_Return = SplashScreen.convertStreamToString(is);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Dialog and spinner are cleared before parsing, so they end even when the
                    // reply is malformed.
                    pro.cancel();

                    swipeRefreshLayout.setRefreshing(false);

                    try {
                        JSONObject jsonObj = new JSONObject(line_Return);
                        JSONArray jsonArray = jsonObj.getJSONArray("response");
                        // Each pass reads elements 0 and 1, so for any array of two or more
                        // elements p1 and p2 end up as the label and value strings.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            p1 = jsonArray.getString(0).toString();
                            p2 = jsonArray.getString(1).toString();
                        }
                        // The positions are read again because fetchDetail may have saved new ones
                        // since onCreate read them.
                        SharedPreferences sf = context.getSharedPreferences("chat_pref"+UID,
                                MODE_PRIVATE);
                         index1 = sf.getInt("index1", 4);
                         index2 = sf.getInt("index2", 5);
                        StringTokenizer st = new StringTokenizer(p2, "!~!");

                        String[] field_Values = st.toArray();

                        // Same layout as the intent record: the hide flag is fourth from the end,
                        // the photo name second from the end, and fields 1, 4 and 5 fill the
                        // header.
                        hide = field_Values[field_Values.length - 4];

        StringTokenizer st1 = new StringTokenizer(p1, "!~!");
                        String[] field_Labels = st1.toArray();
                        txtContactName.setText(field_Values[1]);
                        textViewEmail.setText(field_Values[5]);
                        textViewMobile.setText(field_Values[4]);
                        // The views are looked up again because in is_al mode onCreate never
                        // assigned fb, twi, linkedin or imgv.
                        main_layout = findViewById(R.id.relativeLayout);
                        fb = findViewById(R.id.fb);
                        linkedin = findViewById(R.id.linkedin);
                        twi = findViewById(R.id.twi);
                        String pic_name = field_Values[field_Values.length - 2];
                        String sub_category1 = field_Labels[index1];
                        String sub_category2 = field_Labels[index2];
                        // The table is cleared only after the reply has been parsed, so a
                        // malformed reply keeps the current rows. The catch below only logs.
                        main_layout.removeAllViews();
                        // Applies the same row rules as onCreate, except that the category test
                        // comes after the three social branches. A social label that also contains
                        // a category label therefore still gets a row here.
                        for (int j = 2; j < field_Labels.length; j++) {
                            if (field_Labels[j].toLowerCase().indexOf("pin") >= 0
                                    || field_Labels[j].toLowerCase().indexOf("photo") >= 0 || field_Labels[j].toLowerCase().indexOf("photo_status") >= 0
                                    || field_Labels[j].toLowerCase().indexOf("mobile_hide") >= 0) {

                            } else if ((field_Labels[j].toLowerCase().indexOf("mobile") >= 0 || field_Labels[j].toLowerCase().indexOf("telephone")>=0) && !field_Values[j].equals("NA")){
                                // Same capitalisation as in onCreate: "telephone_office" becomes
                                // "Telephone office".
                                final String label_Data1 = (field_Labels[j].substring(0, 1).toUpperCase() + field_Labels[j].substring(1)).replace("_", " ");
                                TableRow row = new TableRow(context);
                                row.setBackgroundResource(R.drawable.background);
                                TableRow.LayoutParams param = new TableRow.LayoutParams(
                                        TableRow.LayoutParams.MATCH_PARENT,
                                        TableRow.LayoutParams.WRAP_CONTENT, 1f);


                                row.setLayoutParams(param);
                                TextView labelTV = new TextView(ViewContact_activity.this);

                                labelTV.setText(label_Data1 + "  ");
                                labelTV.setPadding(15, 15, 15, 15);
                                labelTV.setTextSize(15);
                                labelTV.setTextColor(Color.BLACK);
                                labelTV.setTypeface(typeface,Typeface.BOLD);
                                TextView valTV = new TextView(ViewContact_activity.this);
                                valTV.setText(field_Values[j]);
                                valTV.setPadding(10, 10, 10, 10);
                                valTV.setTextSize(15);
                                valTV.setTextColor(Color.BLUE);
                                valTV.setTypeface(typeface);

                                // hidden numbers are masked and not callable
                                if (hide.equals("1"))
                                    valTV.setText("**********");
                                else {
                                    valTV.setText(field_Values[j]);
                                    final int index = j;
                                    // As in onCreate, the listener captures a final copy of j and
                                    // passes the trimmed number to Utility.requestCallPermission.
                                    valTV.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            final String number = field_Values[index].trim();
                                            Utility.requestCallPermission(ViewContact_activity.this, number);
                                        }
                                    });
                                }
                                row.addView(labelTV);
                                row.addView(valTV);
                                main_layout.setStretchAllColumns(true);
                                main_layout.addView(row);


                            } else if (field_Labels[j].toLowerCase().indexOf("email") >= 0 && !field_Values[j].equals("NA")) {

                                final String label_Data1 = (field_Labels[j].substring(0, 1).toUpperCase() + field_Labels[j].substring(1)).replace("_", " ");
                                TableRow row = new TableRow(context);
                                row.setBackgroundResource(R.drawable.background);
                                TableRow.LayoutParams param = new TableRow.LayoutParams(
                                        TableRow.LayoutParams.MATCH_PARENT,
                                        TableRow.LayoutParams.WRAP_CONTENT, 1f);
                                row.setLayoutParams(param);
                                TextView labelTV = new TextView(ViewContact_activity.this);
                                labelTV.setText(label_Data1 + "  ");
                                labelTV.setPadding(15, 15, 15, 15);
                                labelTV.setTextSize(15);
                                labelTV.setTextColor(Color.BLACK);
                                labelTV.setTypeface(typeface,Typeface.BOLD);
                                TextView valTV = new TextView(ViewContact_activity.this);
                                valTV.setText(field_Values[j]);
                                valTV.setPadding(10, 10, 10, 10);
                                valTV.setTextSize(15);
                                valTV.setTypeface(typeface);
                                valTV.setTextColor(Color.BLUE);

                                final int index = j;
                                // A tap opens a chooser for a plain-text send to this value.
                                valTV.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final String email = field_Values[index].trim();
                                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                                        emailIntent.setData(Uri.parse("mailto:"));
                                        emailIntent.setType("text/plain");
                                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                                        startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
                                    }
                                });
                                row.addView(labelTV);
                                row.addView(valTV);
                                main_layout.setColumnShrinkable(1, true);
                                main_layout.setStretchAllColumns(true);
                                main_layout.addView(row);


                            } else if (field_Labels[j].toLowerCase().indexOf("website") >= 0 && !field_Values[j].equals("NA")) {
                                final String label_Data1 = (field_Labels[j].substring(0, 1).toUpperCase() + field_Labels[j].substring(1)).replace("_", " ");
                                TableRow row = new TableRow(context);
                                row.setBackgroundResource(R.drawable.background);
                                TableRow.LayoutParams param = new TableRow.LayoutParams(
                                        TableRow.LayoutParams.MATCH_PARENT,
                                        TableRow.LayoutParams.WRAP_CONTENT, 1f);
                                row.setLayoutParams(param);
                                TextView labelTV = new TextView(ViewContact_activity.this);
                                labelTV.setText(label_Data1 + "  ");
                                labelTV.setPadding(15, 15, 15, 15);
                                labelTV.setTextSize(15);
                                labelTV.setTextColor(Color.BLACK);
                                labelTV.setTypeface(typeface,Typeface.BOLD);
                                TextView valTV = new TextView(ViewContact_activity.this);
                                valTV.setText(field_Values[j]);
                                valTV.setPadding(10, 10, 10, 10);
                                valTV.setTextSize(15);
                                valTV.setTypeface(typeface);
                                valTV.setTextColor(Color.BLUE);
                                final int index = j;
                                valTV.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {

                                            final String website_Address = field_Values[index].trim();

                                            // an address without a scheme is opened over http
                                            if (website_Address.trim().startsWith("http://") || website_Address.trim().startsWith("https://")) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(website_Address.trim())));
                                            } else {

                                                String url = "http://" + website_Address.trim();
                                                Intent co = new Intent(Intent.ACTION_VIEW);
                                                co.setData(Uri.parse(url));
                                                startActivity(co);
                                            }
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }

                                    }
                                });

                                row.addView(labelTV);
                                row.addView(valTV);
                                main_layout.setColumnShrinkable(1, true);
                                main_layout.setStretchAllColumns(true);
                                main_layout.addView(row);

                            }  else if(field_Labels[j].toLowerCase().contains("facebook"))
                            {
                                // Sets cc_f and st_fb for the icon logic and listener; an "NA"
                                // value greys the icon.
                                cc_f=j;
                                fb.setVisibility(View.VISIBLE);
                                st_fb=field_Values[j];
                                final String label_Data1 = (field_Labels[j].substring(0, 1).toUpperCase() + field_Labels[j].substring(1)).replace("_", " ");
                                TableRow row = new TableRow(context);
                                row.setBackgroundResource(R.drawable.background);
                                TableRow.LayoutParams param = new TableRow.LayoutParams(
                                        TableRow.LayoutParams.MATCH_PARENT,
                                        TableRow.LayoutParams.WRAP_CONTENT, 1f);
                                row.setLayoutParams(param);
                                TextView labelTV = new TextView(ViewContact_activity.this);
                                labelTV.setText(label_Data1 + "  ");
                                labelTV.setPadding(15, 15, 15, 15);
                                labelTV.setTextSize(15);
                                labelTV.setTextColor(Color.BLACK);
                                labelTV.setTypeface(typeface,Typeface.BOLD);
                                TextView valTV = new TextView(ViewContact_activity.this);
                                valTV.setText(field_Values[j]);
                                if(field_Values[j].equals("NA"))
                                    fb.setImageResource(R.drawable.facebook_grey);
                                Linkify.addLinks(valTV, Linkify.ALL);
                                // makes the links in the textview clickable
                                valTV.setLinksClickable(true);
                                valTV.setPadding(10, 10, 10, 10);
                                valTV.setTextSize(15);
                                valTV.setTextColor(Color.BLACK);
                                valTV.setTypeface(typeface);


                                row.addView(labelTV);
                                row.addView(valTV);
                                main_layout.setColumnShrinkable(1, true);
                                main_layout.setStretchAllColumns(true);
                                main_layout.addView(row);
                            }
                            else if(field_Labels[j].toLowerCase().contains("twitter"))
                            {
                                // Sets cc_t and st_twi; an "NA" value greys the icon.
                                cc_t=j;
                                twi.setVisibility(View.VISIBLE);
                                st_twi=field_Values[j];
                                final String label_Data1 = (field_Labels[j].substring(0, 1).toUpperCase() + field_Labels[j].substring(1)).replace("_", " ");
                                TableRow row = new TableRow(context);
                                row.setBackgroundResource(R.drawable.background);
                                TableRow.LayoutParams param = new TableRow.LayoutParams(
                                        TableRow.LayoutParams.MATCH_PARENT,
                                        TableRow.LayoutParams.WRAP_CONTENT, 1f);
                                row.setLayoutParams(param);
                                TextView labelTV = new TextView(ViewContact_activity.this);
                                labelTV.setText(label_Data1 + "  ");
                                labelTV.setPadding(15, 15, 15, 15);
                                labelTV.setTextSize(15);
                                labelTV.setTextColor(Color.BLACK);
                                labelTV.setTypeface(typeface,Typeface.BOLD);
                                TextView valTV = new TextView(ViewContact_activity.this);
                                valTV.setText(field_Values[j]);
                                if(field_Values[j].equals("NA"))
                                    twi.setImageResource(R.drawable.twitter_grey);
                                Linkify.addLinks(valTV, Linkify.ALL);
                                // makes the links in the textview clickable
                                valTV.setLinksClickable(true);
                                valTV.setPadding(10, 10, 10, 10);
                                valTV.setTextSize(15);
                                valTV.setTextColor(Color.BLACK);
                                valTV.setTypeface(typeface);
                                row.addView(labelTV);
                                row.addView(valTV);
                                main_layout.setColumnShrinkable(1, true);
                                main_layout.setStretchAllColumns(true);
                                main_layout.addView(row);

                            }
                            else if(field_Labels[j].toLowerCase().contains("linkedin"))
                            {
                                // Sets cc_l and st_linkedin; an "NA" value greys the icon.
                                cc_l=j;
                                st_linkedin=field_Values[j];
                                linkedin.setVisibility(View.VISIBLE);
                                final String label_Data1 = (field_Labels[j].substring(0, 1).toUpperCase() + field_Labels[j].substring(1)).replace("_", " ");
                                TableRow row = new TableRow(context);
                                row.setBackgroundResource(R.drawable.background);
                                TableRow.LayoutParams param = new TableRow.LayoutParams(
                                        TableRow.LayoutParams.MATCH_PARENT,
                                        TableRow.LayoutParams.WRAP_CONTENT, 1f);
                                row.setLayoutParams(param);
                                TextView labelTV = new TextView(ViewContact_activity.this);
                                labelTV.setText(label_Data1 + "  ");
                                labelTV.setPadding(15, 15, 15, 15);
                                labelTV.setTextSize(15);
                                labelTV.setTextColor(Color.BLACK);
                                labelTV.setTypeface(typeface,Typeface.BOLD);
                                TextView valTV = new TextView(ViewContact_activity.this);
                                if(field_Values[j].equals("NA"))
                                    linkedin.setImageResource(R.drawable.linkedin_grey);
                                valTV.setText(field_Values[j]);
                                valTV.setPadding(10, 10, 10, 10);
                                valTV.setTextSize(15);
                                valTV.setTypeface(typeface);
                                valTV.setTextColor(Color.BLACK);
                                Linkify.addLinks(valTV, Linkify.ALL);
                                // makes the links in the textview clickable
                                valTV.setLinksClickable(true);


                                row.addView(labelTV);
                                row.addView(valTV);
                                main_layout.setColumnShrinkable(1, true);
                                main_layout.setStretchAllColumns(true);
                                main_layout.addView(row);
                            }
                            else if (field_Labels[j].toLowerCase().contains(sub_category1) || field_Labels[j].toLowerCase().contains(sub_category2)) {

                            } else {
                                // Any remaining field becomes a plain black row that cannot be
                                // tapped.
                                final String label_Data1 = (field_Labels[j].substring(0, 1).toUpperCase() + field_Labels[j].substring(1)).replace("_", " ");
                                TableRow row = new TableRow(context);
                                row.setBackgroundResource(R.drawable.background);
                                TableRow.LayoutParams param = new TableRow.LayoutParams(
                                        TableRow.LayoutParams.MATCH_PARENT,
                                        TableRow.LayoutParams.WRAP_CONTENT, 1f);
                                row.setLayoutParams(param);
                                TextView labelTV = new TextView(ViewContact_activity.this);
                                labelTV.setText(label_Data1 + "  ");
                                labelTV.setPadding(15, 15, 15, 15);
                                labelTV.setTextSize(15);
                                labelTV.setTextColor(Color.BLACK);
                                labelTV.setTypeface(typeface,Typeface.BOLD);
                                TextView valTV = new TextView(ViewContact_activity.this);
                                valTV.setText(field_Values[j]);
                                valTV.setPadding(10, 10, 10, 10);
                                valTV.setTextSize(15);
                                valTV.setTextColor(Color.BLACK);
                                valTV.setTypeface(typeface);

                                row.addView(labelTV);
                                row.addView(valTV);
                                main_layout.setColumnShrinkable(1, true);
                                main_layout.setStretchAllColumns(true);
                                main_layout.addView(row);

                            }

                        }
                        // cc_f, cc_t and cc_l are not reset before this rebuild, so a position
                        // from an earlier record can still decide cc when this record lacks that
                        // network.
                        if (cc_l > cc_f && cc_l > cc_t)
                            cc = cc_l;
                        else if (cc_f > cc_l && cc_f > cc_t)
                            cc = cc_f;
                        else if(cc_t > cc_l && cc_t>cc_f)
                            cc = cc_t;
                        if (cc > 0) {

                            // Same six-label window as in onCreate: a non-social label hides all
                            // three icons, and later social labels re-show their own.
                            for (int k = cc - 5; k < cc + 1; k++) {
                                if(field_Labels[k].toLowerCase().contains("facebook"))
                                {
                                    fb.setVisibility(View.VISIBLE);
                                }
                                else if(field_Labels[k].toLowerCase().contains("twitter"))
                                {
                                    twi.setVisibility(View.VISIBLE);
                                }
                                else if(field_Labels[k].toLowerCase().contains("linkedin"))
                                {
                                    linkedin.setVisibility(View.VISIBLE);
                                }
                                else {
                                    fb.setVisibility(View.GONE);
                                    twi.setVisibility(View.GONE);
                                    linkedin.setVisibility(View.GONE);
                                }
                            }

                        } else {
                            fb.setVisibility(View.GONE);
                            twi.setVisibility(View.GONE);
                            linkedin.setVisibility(View.GONE);
                        }
                        imgv = (ImageView) findViewById(R.id.imageViewContact);
                        // Rebuilds the photo URL for this reply's file name, removing all
                        // whitespace, before the listener and the loader read it.
                        URL_PIC = "https://app.example/demo/we-connect/user_photo_upload/"+UID+"/"+pic_name;
                        URL_PIC = URL_PIC.replaceAll("\\s+", "");
                        imgv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v)
                            {
                                Intent i = new Intent(ViewContact_activity.this, DisplayImage.class);
                                i.putExtra("url", URL_PIC);
                                startActivity(i);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }
                        });
                        //Display Image of Contact                  //
                        mImageLoader.displayImage(URL_PIC.trim(), imgv, Utility.displayImageOption());

                        // Here the call icon passes field 2 to Utility.requestCallPermission and
                        // does not use the inline Dexter flow from onCreate.
                        CalButton = (ImageView) findViewById(R.id.buttonCal);
                        if (hide.equals("1"))
                            CalButton.setVisibility(View.GONE);
                        else {
                            CalButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final String number = field_Values[2].trim();
                                    Utility.requestCallPermission(ViewContact_activity.this, number);
                                    }
                            });
                        }
                        // Same as in onCreate: the icon is hidden when the number is masked, and
                        // the listener sends "smsto:" with field 2.
                        SMSButton = (ImageView) findViewById(R.id.buttonMessage);
                        if (hide.equals("1"))
                            SMSButton.setVisibility(View.GONE);
                        SMSButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final String number = field_Values[2].trim();
                                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
                                sendIntent.putExtra("compose_mode", true);

                                startActivity(sendIntent);

                            }
                        });

                        // Mails the first "email" label, matched case-sensitively, whose value is
                        // not "NA"; if none qualifies, a toast says so.
                        EmailButton = (ImageView) findViewById(R.id.sendMail);
                        EmailButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                boolean got_Email = false;
                                for (int j = 0; j < field_Labels.length; j++) {
                                    if (field_Labels[j].indexOf("email") >= 0 && !field_Values[j].equals("NA")) {
                                        got_Email = true;
                                        final String email = field_Values[j].trim();
                                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                                        emailIntent.setData(Uri.parse("mailto:"));
                                        emailIntent.setType("text/plain");
                                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                                        startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
                                        break;

                                    }
                                }
                                if (!got_Email) {
                                    Toast toast = Toast.makeText(getApplicationContext(), "No email found in this record.", Toast.LENGTH_LONG);
                                    toast.show();
                                }

                            }
                        });

                        ///Add to Contact Button
                        AddContactButton = (ImageView) findViewById(R.id.addtocontacts);
                        // Hidden when the number is masked; a tap opens the contacts editor
                        // prefilled with fields 1, 2 and 3.
                        if (hide.equals("1"))
                            AddContactButton.setVisibility(View.GONE);
                        AddContactButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent sendIntent = new Intent(
                                        Intent.ACTION_INSERT);
                                sendIntent.setData(
                                        ContactsContract.Contacts.CONTENT_URI);

                                sendIntent.putExtra(ContactsContract.Intents.Insert.NAME, field_Values[1].trim());
                                sendIntent.putExtra(ContactsContract.Intents.Insert.PHONE, field_Values[2].trim());
                                sendIntent.putExtra(ContactsContract.Intents.Insert.EMAIL, field_Values[3].trim());


                                startActivity(sendIntent);
                            }
                        });

                        // Saves the fetched value string under "record"+MID in the
                        // List_Name+"_records" preferences. commit writes synchronously on the UI
                        // thread.
                        SharedPreferences sp_Rset_Records_from_Frie_Limit = getSharedPreferences(List_Name + "_records", MODE_PRIVATE);
                        SharedPreferences.Editor editor_Rset_Records = sp_Rset_Records_from_Frie_Limit.edit();

                        editor_Rset_Records.putString("record" + MID, p2);

                        editor_Rset_Records.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            // On a network or read failure, only the dialog and spinner are reset on the UI
            // thread, and the existing rows stay.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pro.cancel();

                    swipeRefreshLayout.setRefreshing(false);
                }
            });
            e.printStackTrace();
        }

    }
    /**
     * Sends a Volley GET for the directory's chat preferences; its callbacks run on the main
     * thread. The two category names are mapped to their first exact match in the LABEL extra and
     * saved under "chat_pref"+UID, and then refresh starts on a new thread.
     */
    private void fetchDetail() {
        StringRequest strReq = new StringRequest(Request.Method.GET, "https://app.example/be-konnected/mobile_api/chat_preferences.php?dir_id="+UID, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // The dialog is cancelled only after the reply parses as JSON; a parse error
                    // is only logged.
                    pro.cancel();

                    JSONObject vcard_obj=jObj.getJSONObject("chat_preferces");
                    // optString does not throw when a key is missing, so a reply without one of
                    // the categories still reaches the search loops.
                    String category1=vcard_obj.optString("user_detail_category_1");
                    String category2=vcard_obj.optString("user_detail_category_2");
                    StringTokenizer st1 = new StringTokenizer(labels, "!~!");
                    String[]  field_Labels1 = st1.toArray();

                    // Matches are exact and case-sensitive, and the first one wins. For example,
                    // with labels [mid, name, email, phone, batch, branch] and category1 "branch",
                    // index1 becomes 5. A name that is not found leaves the index at its current
                    // value.
                    for(int i=0;i<field_Labels1.length;i++)
                    {
                        if(field_Labels1[i].equals(category1))
                        {
                            index1=i;
                            break;
                        }
                    }
                    for(int i=0;i<field_Labels1.length;i++)
                    {
                        if(field_Labels1[i].equals(category2))
                        {
                            index2=i;
                            break;
                        }
                    }

                    SharedPreferences sharedPreferences = context.getSharedPreferences(
                            "chat_pref"+UID,
                            Context.MODE_PRIVATE);

                    // apply queues an asynchronous write, and the commit after it writes
                    // synchronously; both persist the same two ints.
                    final SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("index1", index1);
                    editor.putInt("index2", index2);
                    editor.apply();
                    editor.commit();
                    // refresh gets its own thread because its HTTP call blocks, and it reads the
                    // indices that were just saved.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            refresh();
                        }
                    }).start();


                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

        }, new Response.ErrorListener() {

            // A Volley failure only ends the dialog and spinner; refresh is not started.
            @Override
            public void onErrorResponse(VolleyError error) {
                pro.cancel();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // Adding request to request queue
        ZoomableApplication.getInstance().addToRequestQueue(strReq);

    }

    // Receives signal strength updates
    public class MyPhoneStateListener extends PhoneStateListener {
        /**
         * Latest GSM signal strength, replaced on every callback; it holds 0 until the first
         * callback.
         */
        public int signalSupport = 0;

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);

            signalSupport = signalStrength.getGsmSignalStrength();
        }
    }

    public void addData() {
    }

    /**
     * super.onBackPressed runs first. For "is_al" and "first" launches the screen then finishes
     * with the reverse slide; any other mode goes to openMainListActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
if(from.equals("is_al"))
{
    finish();
    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
}
else {
    if (from.equals("first")) {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    } else {

        openMainListActivity();
    }
}
    }

    /**
     * Builds an intent for mainlist_activity carrying the list name, category, directory id and
     * the other directory context extras, with FLAG_ACTIVITY_CLEAR_TOP. It then finishes this
     * screen with the reverse slide animation.
     */
    public void openMainListActivity() {

        Intent mainList_Calling = new Intent(ViewContact_activity.this, mainlist_activity.class);
        mainList_Calling.putExtra("APP_Name", List_Name);
        mainList_Calling.putExtra("APP_Category",APP_Category);
        mainList_Calling.putExtra("UID", UID);
        mainList_Calling.putExtra("subcheck",subdir_check);
        mainList_Calling.putExtra("suburl",subdir_url);
        mainList_Calling.putExtra("subid",subdir_id);
        mainList_Calling.putExtra("admin",admin);
        mainList_Calling.putExtra("adminid",admin_id);
        mainList_Calling.putExtra("offer",offer);
        mainList_Calling.putExtra("pin",PIN);
        mainList_Calling.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
