/*
 * Shows an editable profile form built from a delimited list of column names and a matching
 * delimited record, and lets the user change fields, the profile photo and a mobile-hide flag
 * before posting the joined record to a server. onCreate splits the "LABEL" and "MyRecord" extras
 * on "!~!" into labelNames and labelValues. The last four record slots hold the hide flag, the pin
 * text, the photo key and one further value. onCreate then inflates a label view followed by a
 * value row for each shown field into mainData. The Update button reads those rows back into
 * Result, which starts from MID, appends the trailing slots and runs profile_update; a reply
 * containing "Profile Updated." caches Result in the List_Name + "_records" preferences and
 * reopens the main list. A new photo comes back from PhotoFilterActivity through onActivityResult
 * to PhotoUpload, which stores the returned key in new_image_key and sets isImageUpdated so the
 * next Update sends that key.
 */
package com.norrerio.studentkonnect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;

import java.io.ByteArrayOutputStream;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class EditProfile_activity extends Activity {
    /**
     * Column names split from the "LABEL" extra; the form loop skips index 0 and the last three
     * names.
     */
    private String[] labelNames;
    /**
     * Record values, matched to labelNames by index; slot length-4 is the hide flag, length-3 the
     * pin text and length-2 the photo file key used in URLPIC.
     */
    private String[] labelValues;
    private String labels;
    private String UID;
     private String MID;
    private String PIN;
    private String record_details;
     private  String List_Name = "",APP_Category="";
    private  String URLPIC="";
    /**
     * Navigation extras received in onCreate and passed back unchanged whenever the main list is
     * reopened.
     */
    String suburl, subid, subcheck,admin,admin_id,WebUrl;
    String offer;
    ImageView web;
    private String[] bloodgrp_list = new String[]{"A+", "A-", "B+", "B-", "AB+", "AB-", "O+", "O-"};
    private Bitmap bitmap;
    private Dialog dialog;
    /**
     * Read from the "Position" extra (default 0) and sent back only on the successful update path.
     */
    private int mListPosition;
    /**
     * Set by PhotoUpload.onPostExecute after a successful upload; it decides whether Update
     * appends the original photo key or new_image_key.
     */
    boolean isImageUpdated=false;
    String new_image_key;
    /**
     * Record being sent: starts as MID, gets "!~!" plus each value, then the trailing slots. Any
     * failure resets it to MID so a retry does not append twice. For example, MID "7" and values
     * "Ann", "555" give "7!~!Ann!~!555" before the trailing slots.
     */
    private String Result;
    /**
     * HIDE is the hide flag read from the record, and Hide is the current checkbox state; Update
     * treats any difference between them as a change.
     */
    String SHOW_PIN,HIDE,Hide;
    EditText ed_pin;
    /**
     * cb is reassigned for every value row, so after onCreate it refers to the last row's
     * checkbox.
     */
    CheckBox checkBox,cb;
    ImageView changeimage;
    CardView card_view;

    /**
     * Opened in onCreate on the per-list file List_Name + "_records"; the editor is used by
     * setProfileupdateFlag.
     */
    private SharedPreferences prefs = null;
    private SharedPreferences.Editor prefsEditor = null;

    /**
     * Key prefix: the cached record is stored under "record" + MID.
     */
    private final String E_RECORD = "record";
    Typeface typeface;
    private ImageView imgv;

    /**
     * super.onBackPressed finishes this activity; the main list is then restarted with its extras,
     * and the update flag is set so skipping by Back counts like the Skip button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        openMainListActivity();
        setProfileupdateFlag();
    }

    /**
     * Returns to mainlist_activity with the navigation extras. FLAG_ACTIVITY_CLEAR_TOP brings back
     * an existing instance in the task and clears activities above it. This screen finishes and
     * slides out to the right.
     */
    public void openMainListActivity() {
        Intent intent = new Intent(EditProfile_activity.this, mainlist_activity.class);
        intent.putExtra("APP_Name", List_Name);
        intent.putExtra("APP_Category", APP_Category);
        intent.putExtra("UID", UID);
        intent.putExtra("subcheck", subcheck);
        intent.putExtra("suburl", suburl);
        intent.putExtra("subid", subid);
        intent.putExtra("admin", admin);
        intent.putExtra("adminid", admin_id);
        intent.putExtra("offer", offer);
        intent.putExtra("pin", PIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these two calls stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
      setContentView(R.layout.editprofile_layout);
        ed_pin = (EditText) findViewById(R.id.pin);
          checkBox = (CheckBox) findViewById(R.id.checkbox); web = (ImageView) findViewById(R.id.web);
            changeimage = (ImageView)findViewById(R.id.changeimage);
            card_view = (CardView)findViewById(R.id.card_view);
        Intent intent = getIntent();
        UID = intent.getStringExtra("UID");
        MID = intent.getStringExtra("MID");
        PIN = intent.getStringExtra("pin");
        record_details = intent.getStringExtra("MyRecord");
        labels = intent.getStringExtra("LABEL");
        List_Name = intent.getStringExtra("APP_Name");
        mListPosition = intent.getIntExtra("Position", 0);
        subcheck = intent.getStringExtra("subcheck");
        suburl = intent.getStringExtra("suburl");
        subid = intent.getStringExtra("subid");
        admin = intent.getStringExtra("admin");
        admin_id = intent.getStringExtra("adminid");
        offer = intent.getStringExtra("offer");
        WebUrl = intent.getStringExtra("url");
        // Record cache and update flag share this per-list preferences file, the same one
        // profile_update and PhotoUpload write to.
        prefs = getSharedPreferences(List_Name + "_records", 0);
        prefsEditor = prefs.edit();
        APP_Category = intent.getStringExtra("APP_Category");
        // Both strings are split on the "!~!" delimiter, so index i in labelNames names the value
        // at index i in labelValues.
        StringTokenizer stCol = new StringTokenizer(labels, "!~!");
        labelNames = stCol.toArray();
        StringTokenizer stColRec = new StringTokenizer(record_details, "!~!");
        labelValues = stColRec.toArray();
        // If the record has fewer than four values the index throws; the catch only prints it,
        // leaving HIDE, SHOW_PIN and the pin listener unset.
        try {
            HIDE = labelValues[labelValues.length - 4];
            SHOW_PIN = labelValues[labelValues.length - 3];
            Hide = HIDE;
            ed_pin.setText(SHOW_PIN);
            // The pin field is display-only; the checkbox below only toggles whether its text is
            // masked.
            ed_pin.setEnabled(false);
            ed_pin.setInputType(129);
            checkBox.setTextColor(getResources().getColor(R.color.black));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Unchecked masks the pin, and checked shows it as plain text.
                    if (!b) {
                        ed_pin.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        ed_pin.setTransformationMethod((HideReturnsTransformationMethod.getInstance()));
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        typeface = ResourcesCompat.getFont(getApplicationContext(), R.font.amiko);
       // Opens the web link in a browser: one UID gets a fixed address, and every other UID gets
       // WebUrl with "!~!" delimiters removed. If no app can handle the intent, the exception is
       // swallowed and the tap does nothing.
       web.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Intent it0 = null;
               try {
                   if(UID.equals("152")){
                       it0 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/"));
                       startActivity(it0);
                   }
                   else{
                       it0 = new Intent(Intent.ACTION_VIEW, Uri.parse(WebUrl.replace("!~!", "")));
                       startActivity(it0);
                   }

               } catch (ActivityNotFoundException anfe) {

               }
           }
       });


        final LinearLayout RL = (LinearLayout) findViewById(R.id.mainData);
        // Becomes true when any mandatory field is blank or "NA"; it later hides the Skip button
        // so the user must fill the form.
        boolean optFlag=false;
        // Each shown field adds two children to RL, a label then a value row; the Update loop
        // reads them back in that paired order.
        for (int loopCtr_s = 1; loopCtr_s < labelNames.length-3; loopCtr_s++) {
            // Any name containing "mobile_hide" gets no row; that flag is edited through the
            // mobile row's checkbox instead.
            if (labelNames[loopCtr_s].toLowerCase().indexOf("mobile_hide") >= 0) {
                continue;
            }
            final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final TextView label = (TextView) inflater.inflate(R.layout.label, null);
            // Mandatory fields: the label is capitalised with a star, so "email" shows as
            // "Email*". A blank or "NA" value sets optFlag.
            if (labelNames[loopCtr_s].equals("name") || labelNames[loopCtr_s].equals("mobile") || labelNames[loopCtr_s].equals("email") ||
                    labelNames[loopCtr_s].equals("batch") || labelNames[loopCtr_s].equals("branch") || labelNames[loopCtr_s].equals("res_address") || labelNames[loopCtr_s].equals("country")
            || labelNames[loopCtr_s].equals("working_at") || labelNames[loopCtr_s].equals("designation") || labelNames[loopCtr_s].equals("work_city")) {
                label.setText(labelNames[loopCtr_s] + "*");
                String labelStr = labelNames[loopCtr_s].substring(0, 1).toUpperCase() + labelNames[loopCtr_s].substring(1);
                label.setText(labelStr + "*");
                label.setTypeface(typeface, Typeface.BOLD);
                label.setTextColor(Color.BLACK);
                label.setTextSize(15);
                if (labelValues[loopCtr_s].equals("") || labelValues[loopCtr_s].equals("NA"))
                    optFlag = true;
            } else {
                label.setText(labelNames[loopCtr_s]);
                // Optional fields get the same capitalised bold styling without the star.
                String labelStr = labelNames[loopCtr_s].substring(0, 1).toUpperCase() + labelNames[loopCtr_s].substring(1);
                label.setText(labelStr);
                label.setTypeface(typeface, Typeface.BOLD);
                label.setTextColor(Color.BLACK);
                label.setTextSize(15);

            }
            RL.addView(label);
             // Value of column label
            final LinearLayout line = (LinearLayout) inflater.inflate(R.layout.value, null);
            final EditText valueEdit = (EditText) line.findViewById(R.id.TxtValue);
            cb = (CheckBox) line.findViewById(R.id.chk);
                // Names containing "mobile" or "telephone" get a numeric keyboard. Only the exact
                // name "mobile" shows the hide checkbox, pre-checked when HIDE is "1".
                if (labelNames[loopCtr_s].indexOf("mobile") >= 0 || labelNames[loopCtr_s].indexOf("telephone") >= 0) {
                    valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                        valueEdit.setTypeface(typeface);
                    valueEdit.setTextSize(15);
                    try {
                    if (labelNames[loopCtr_s].equals("mobile")) {
                        cb.setVisibility(View.VISIBLE);
                        if (HIDE.equals("1")) {
                            // Checked before the listener is attached, so loading a hidden number
                            // does not pop the warning dialog or change Hide.
                            cb.setChecked(true);
                        }
                        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Checking shows a warning and sets Hide to "1"; unchecking sets
                                // "0". The change is only sent when Update is pressed.
                                if (isChecked) {
                                    AlertDialog.Builder status_builder = new AlertDialog.Builder(EditProfile_activity.this);
                                    status_builder.setTitle("Hide Mobile Number")
                                            .setMessage("Members will not be able to call or message you when you Hide mobile no!!").setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();

                                        }
                                    }).create().show();
                                    Hide = "1";
                                } else {
                                    Hide = "0";
                                }
                            }
                        });
                        cb.setText("Hide mobile no.");
                        cb.setTextColor(getResources().getColor(R.color.black));

                    }
                } catch(Exception e){
                    e.printStackTrace();
                }
                }
                // Every field whose name contains "mobile" is shown but cannot be edited.
                if (labelNames[loopCtr_s].indexOf("mobile") >= 0) {
                    valueEdit.setEnabled(false);
                }

            // Built for every row but only attached to blood-group rows.
            final ArrayAdapter spinner_bloodgrp = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item,bloodgrp_list);
                // Blood-group rows take no keyboard input; a tap opens a single-choice list and
                // the chosen entry replaces the text.
                if (labelNames[loopCtr_s].indexOf("blood_group") >= 0 || labelNames[loopCtr_s].indexOf("blood-group") >= 0) {
                    valueEdit.setFocusable(false);
                    valueEdit.setInputType(InputType.TYPE_NULL);
                    valueEdit.setTypeface(typeface);
                    valueEdit.setTextSize(15);
                    valueEdit.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            AlertDialog.Builder builderSingle = new AlertDialog.Builder(EditProfile_activity.this);
                            builderSingle.setTitle("Select Blood Group").setAdapter(spinner_bloodgrp, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    valueEdit.setText(bloodgrp_list[which].toString());
                                    dialog.dismiss();
                                }
                            }).create().show();
                        }
                    });
                }

            // Each row has its own calendar starting at today, so the picker reopens on the last
            // date chosen for that row.
            final Calendar myCalendar = Calendar.getInstance();
                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // DatePicker months are zero-based like Calendar's, so they pass straight
                        // through. For example, 5 March 2001 arrives as monthOfYear 2 and is
                        // written as "2001-03-05"; Locale.US keeps the digits ASCII.
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        String myFormat = "yyyy-MM-dd";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                        valueEdit.setText(sdf.format(myCalendar.getTime()));
                        valueEdit.setTypeface(typeface);
                        valueEdit.setTextSize(15);
                    }

                };

            // Any name containing "date" or "dob" opens the date picker on tap instead of
            // accepting typed text.
            if (labelNames[loopCtr_s].indexOf("date") >= 0 || labelNames[loopCtr_s].indexOf("dob") >= 0) {
                valueEdit.setFocusable(false);
                valueEdit.setTypeface(typeface);
                valueEdit.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        new DatePickerDialog(EditProfile_activity.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                    }
                });
            }
            if (labelNames[loopCtr_s].indexOf("children") >= 0 ) {
                valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                valueEdit.setTypeface(typeface);
            }
                // Prefilled with the record value; Update compares the edited text against this
                // same labelValues entry to detect changes.
                valueEdit.setText(labelValues[loopCtr_s]);
                valueEdit.setTypeface(typeface);
                valueEdit.setTextSize(15);
                RL.addView(line);
            }

        // Skip is hidden when the screen was opened from the main list or when a mandatory field
        // is blank. It is shown only when coming from elsewhere with all mandatory fields filled.
        String From = getIntent().getStringExtra("From");
        final Button skipButton = (Button) findViewById(R.id.skip_profile);

        // Skip records the profile as handled without sending anything and returns to the main
        // list.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setProfileupdateFlag();
                openMainListActivity();
            }
        });
        //Necessary Condition to display skip button
        if (From.equals("mainlist_activity")) {
            skipButton.setVisibility(View.GONE);
        } else if (!optFlag) {
            skipButton.setVisibility(View.VISIBLE);
        } else {
            skipButton.setVisibility(View.GONE);
        }
        final Button btn_update = (Button) findViewById(R.id.update_profile);
        // Seeds the record with MID; value rows are appended in the click handler.
        Result = MID;
        btn_update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String AlertMsg = "";
                boolean dataUnchanged = true;
                // Children alternate label and value rows; read only the value rows
                for (int loopCtr = 0, loopCtr_s = 1; loopCtr < RL.getChildCount(); loopCtr += 2, loopCtr_s++) {
                    // The value row is the second child of each pair; its text is compared with
                    // labelValues at the running index loopCtr_s.
                    View columns = RL.getChildAt(loopCtr + 1);
                    String Column = ((EditText) (columns.findViewById(R.id.TxtValue))).getText().toString();
                    if (!labelValues[loopCtr_s].equals(Column)) {
                        dataUnchanged = false;
                    }
                    // A changed hide flag alone marks the form as changed, but this check only
                    // runs inside the loop, so it needs at least one row.
                    if(!HIDE.equals(Hide)){
                        dataUnchanged = false;
                    }
                    // The first blank or "NA" mandatory value stops the loop with an alert,
                    // leaving Result half built; the alert branch below resets it to MID.
                    if ((labelNames[loopCtr_s].equals("name") || labelNames[loopCtr_s].equals("mobile") || labelNames[loopCtr_s].equals("email") ||
                            labelNames[loopCtr_s].equals("batch") || labelNames[loopCtr_s].equals("branch") || labelNames[loopCtr_s].equals("res_address") || labelNames[loopCtr_s].equals("country")
                    || labelNames[loopCtr_s].equals("working_at") || labelNames[loopCtr_s].equals("designation") || labelNames[loopCtr_s].equals("work_city")) && (Column.isEmpty() || Column.equals("") || Column.equals("NA"))) {
                        AlertMsg = labelNames[loopCtr_s] + " is blank. Please fill out all mandatory field.";
                        break;
                    }
                    Result += "!~!" + Column;
                }
                if (!AlertMsg.equals("")) {
                    Toast.makeText(getApplicationContext(), AlertMsg, Toast.LENGTH_LONG).show();
                    Result = MID;
                } else if (dataUnchanged) {
                    openMainListActivity();
                    setProfileupdateFlag();
                } else {

                    // The spinner dialog stays up until profile_update.onPostExecute dismisses it;
                    // it can be cancelled by the user without stopping the request.
                    dialog = new Dialog(v.getContext());
                    if (Utility.isConnectingToInternet(EditProfile_activity.this)) {
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.loading_dialog2);
                        Window window = dialog.getWindow();
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        WindowManager.LayoutParams wlp = window.getAttributes();

                        wlp.gravity = Gravity.CENTER;
                        window.setAttributes(wlp);
                        dialog.setCancelable(true);
                        ((ProgressBar) dialog.findViewById(R.id.progressLoadMain)).getIndeterminateDrawable().setColorFilter(
                                ((Color.RED)),
                                PorterDuff.Mode.MULTIPLY);
                        dialog.show();

                        // Trailing slots are appended in record order: current Hide, the pin text,
                        // the photo key, then the last value. For example, a record ending
                        // "0","1234","pic.jpg","x" with Hide "1" adds "!~!1!~!1234!~!pic.jpg!~!x".
                        if(!isImageUpdated) {
                            Result += "!~!" + Hide + "!~!" +  labelValues[labelValues.length - 3] + "!~!" + labelValues[labelValues.length - 2] + "!~!" + labelValues[labelValues.length-1];
                        }
                        else{
                            // After a photo upload, Hide goes in slot len-4 and
                            // new_image_key replaces the photo key.
                            Result += "!~!" + Hide + "!~!" +  labelValues[labelValues.length - 3] + "!~!" + new_image_key + "!~!" + labelValues[labelValues.length-1];

                        }
                        profile_update updates = new profile_update();
                        updates.execute();
                    } else {
                        // Offline: the partly built Result is reset so the next press starts again
                        // from MID.
                        Result = MID;
                        Toast.makeText(EditProfile_activity.this, getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
                    }

                }

            }
        });

        // The chosen photo comes back in onActivityResult; request code 1 is not checked there.
        changeimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EditProfile_activity.this, PhotoFilterActivity.class);
                intent.putExtra("UID", UID);
                intent.putExtra("MID", MID);
                intent.putExtra("URLPIC", URLPIC);
                startActivityForResult(intent, 1);
            }
        });
        imgv = (ImageView) findViewById(R.id.profilePic);

        // Photo address built from UID and the record's photo key, with all whitespace stripped so
        // spaces in the key do not break the URL.
        URLPIC = "https://server.example/demo/app/user_photo_upload/" + UID + "/" + labelValues[labelValues.length - 2];
        URLPIC = URLPIC.replaceAll("\\s+","");
        Utility.initializeImageLoader(EditProfile_activity.this).displayImage(URLPIC, imgv, Utility.displayImageOption());
        // Tapping the picture opens it full size using the current URLPIC, which PhotoUpload
        // updates after a new upload.
        imgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EditProfile_activity.this, DisplayImage.class);
                intent.putExtra("url", URLPIC);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });


    }


        /**
         * Stores true under List_Name + "_profile_update" in the per-list preferences; commit
         * writes synchronously before the caller continues.
         */
        public void setProfileupdateFlag() {
        prefsEditor.putBoolean(List_Name + "_profile_update", true);
        prefsEditor.commit();
    }

    /**
     * Only RESULT_OK is handled: the "bitmap" extra is decoded, and the upload starts only if
     * decoding succeeded and the device is online.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            byte[] byteArray = data.getByteArrayExtra("bitmap");
            bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            if (bitmap != null) {
                if (Utility.isConnectingToInternet(EditProfile_activity.this)) {
                    PhotoUpload upload = new PhotoUpload();
                    upload.execute();
                } else {
                    Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Posts the edited record on a background thread and, on success, caches it and returns to the
     * main list.
     */
    class profile_update extends AsyncTask<Void, Integer, Void> {
        String resStr = "";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Sends UID, ID (MID), mobile_hide (HIDE), PIN and RECORD (the joined Result) as a
            // UTF-8 form body.
            List<NameValuePair> nameValuePairs = new ArrayList<>(3);
            nameValuePairs.add(new BasicNameValuePair("UID", UID));
            nameValuePairs.add(new BasicNameValuePair("ID", MID));
            nameValuePairs.add(new BasicNameValuePair("mobile_hide", HIDE));
            nameValuePairs.add(new BasicNameValuePair("PIN" , PIN));
            nameValuePairs.add(new BasicNameValuePair("RECORD", Result));
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://server.example/demo/app/profile_update.php");
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                resStr = EntityUtils.toString(entity);
            } catch (ConnectTimeoutException e) {
                resStr = "Connection Timeout. Please retry after some time.";
            } catch (SocketTimeoutException e) {
                resStr = "Socket Timeout. No data is received, please retry after some time.";
            } catch (Exception e) {
                resStr = EditProfile_activity.this.getString(R.string.error_msg);
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            dialog.dismiss();

            // Success is detected by the substring "Profile Updated." in the reply. The sent
            // Result then becomes the cached record for MID, and the main list is reopened with
            // Position as well as the usual extras.
            if (resStr.indexOf("Profile Updated.") >= 0) {
                setProfileupdateFlag();
                SharedPreferences.Editor prefsEditor = getSharedPreferences(List_Name + "_records", 0).edit();
                prefsEditor.putString(E_RECORD + MID, Result);
                prefsEditor.commit();
                Intent intent = new Intent(EditProfile_activity.this, mainlist_activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("APP_Name", List_Name);
                intent.putExtra("UID", UID);
                intent.putExtra("pin", PIN);
                intent.putExtra("subcheck", subcheck);
                intent.putExtra("suburl", suburl);
                intent.putExtra("offer", offer);
                intent.putExtra("subid", subid);
                intent.putExtra("admin", admin);
                intent.putExtra("adminid", admin_id);
                intent.putExtra("APP_Category", APP_Category);
                intent.putExtra("Position", mListPosition);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                Toast.makeText(EditProfile_activity.this, resStr + " - Your profile has been successfully updated.", Toast.LENGTH_SHORT).show();
            } else if (!resStr.equals("")) {
                Result = MID;
                Toast.makeText(EditProfile_activity.this, resStr, Toast.LENGTH_SHORT).show();
            } else {
                Result = MID;
                Toast.makeText(EditProfile_activity.this, "", Toast.LENGTH_SHORT).show();
            }
        }
    }

         /**
          * Compresses the chosen bitmap to JPEG, Base64-encodes it and posts it with UID and MID;
          * connect and read timeouts are each 60000 ms.
          */
         class PhotoUpload extends AsyncTask<Void, Integer, Void> {
            ProgressBar progress_bar;
            boolean datasubmit = false;
            String response_str = "";

            protected void onPreExecute() {
                // Shows the layout's progress bar; onPostExecute hides it whatever the result.
                progress_bar = (ProgressBar) findViewById(R.id.progress);
                progress_bar.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... params) {

                    ByteArrayOutputStream bao = new ByteArrayOutputStream();
                    // JPEG quality 50 keeps the Base64 form body smaller; bitmap was set in
                    // onActivityResult before this task started.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bao);
                    byte[] ba = bao.toByteArray();
                    String ba1 = Base64.encodeBytes(ba);
                    List<NameValuePair> nameValuePairs = new ArrayList<>(3);
                    nameValuePairs.add(new BasicNameValuePair("IMAGE", ba1));
                    nameValuePairs.add(new BasicNameValuePair("UID", UID));
                    nameValuePairs.add(new BasicNameValuePair("ID", MID));
                    try {
                        DefaultHttpClient client1 = new DefaultHttpClient();
                        HttpParams httpParameters = new BasicHttpParams();
                        HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
                        HttpConnectionParams.setSoTimeout(httpParameters, 60000);
                        client1.setParams(httpParameters);
                        HttpPost post1 = new HttpPost("https://server.example/demo/app/update_photo.php");
                        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs);
                        post1.setEntity(entity);
                        HttpResponse response2 = client1.execute(post1);
                        HttpEntity resEntity = response2.getEntity();
                        response_str = EntityUtils.toString(resEntity);
                        // A reply containing "success" is parsed as JSON; a missing "image_id"
                        // gives the key "NA".
                        if (response_str.indexOf("success") >= 0) {
                            datasubmit = true;
                            JSONObject jsonObject = new JSONObject(response_str);
                            new_image_key = jsonObject.optString("image_id", "NA");
                            URLPIC = "https://server.example/demo/app/user_photo_upload/" + UID + "/" + new_image_key;
                            // This local Result rebuilds the cached record from labelValues with
                            // only the photo slot replaced, ending in a trailing "!~!". For
                            // example, ["7","Ann","0","1234","old.jpg","x"] becomes
                            // "7!~!Ann!~!0!~!1234!~!new.jpg!~!x!~!". labelValues itself is left
                            // unchanged, which is why Update needs isImageUpdated.
                            String Result = "";
                            for(int i=0;i<labelValues.length;i++){
                                if(i==labelValues.length-2){
                                    Result += new_image_key + "!~!" ;
                                }else {
                                    Result += labelValues[i] + "!~!";
                                }
                            }
                            SharedPreferences prefs = getSharedPreferences(List_Name + "_records", 0);
                            SharedPreferences.Editor prefsEditor = prefs.edit();
                            prefsEditor.putString(E_RECORD + MID, Result);
                            prefsEditor.commit();
                            // The raw server reply is replaced with a fixed message for the toast.
                            response_str="Image uploaded successfully.";
                        } else {
                            response_str = "Error in uploading image.";
                            datasubmit = false;
                        }
                    } catch (ConnectTimeoutException e) {
                        response_str = "Connection Timeout. Please retry after some time.";
                        datasubmit = false;
                    } catch (SocketTimeoutException e) {
                        response_str = "Socket Timeout. No data is received, please retry after some time.";
                        datasubmit = false;
                    } catch (Exception e) {
                        response_str = "" + getString(R.string.error_msg);
                        datasubmit = false;
                    }
                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
            }

            @Override
            protected void onPostExecute(Void result) {
                progress_bar.setVisibility(View.GONE);
                // Set on a successful upload, so the next Update uses new_image_key.
                if (datasubmit) {
                    isImageUpdated=true;
                    // Reloads the picture from the URLPIC built with the new key.
                    Utility.initializeImageLoader(EditProfile_activity.this).displayImage(URLPIC, imgv, Utility.displayImageOption());
                }
                // Shows the success or failure message set in doInBackground.
                Toast.makeText(getApplicationContext(), response_str, Toast.LENGTH_LONG).show();

            }
        }


}
