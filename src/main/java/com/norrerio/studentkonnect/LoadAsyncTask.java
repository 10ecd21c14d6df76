/*
 * Downloads one or more phonebook directories from a remote JSON service on a background thread
 * and stores their contents in SharedPreferences. onPreExecute finds a progress bar and label
 * inside the supplied dialog. doInBackground gets a Firebase instance ID token, then sends one GET
 * request per directory: every UID/mobile pair from the constructor arrays when refreshing,
 * otherwise params[0] and params[1]. Each response body goes to insertAndUpdateData, which parses
 * it, appends the directory's fields to "!~!"-separated lists, and records a status text in
 * response_str and the directory index in mDirectoryNumber. onPostExecute closes the dialog and
 * passes those two values to the launching activity.
 */
package com.norrerio.studentkonnect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * The String result type carries nothing, because doInBackground always returns null; the outcome
 * reaches the caller through response_str and mDirectoryNumber instead.
 */
public class LoadAsyncTask extends AsyncTask<String, String, String> {

    /**
     * The launching activity, which serves three roles: the callback target cast in the
     * constructor, the source of every SharedPreferences file, and the context for the Play
     * Services check.
     */
    private Activity context;
    /**
     * Must contain the progressLoadMain and progressLoadText views; onPostExecute dismisses it
     * only if it is still showing.
     */
    private Dialog dialog_context;
    private ProgressBar progressDialog;
    private TextView progressText;
    /**
     * Status text handed to the callback; it stays "" when no response is processed, for example
     * when refreshing with empty arrays.
     */
    private String response_str = "";

    private OnCompleteAsyncTask onAsyncResult;
    // GCM variable declaration
    private GoogleCloudMessaging gcm;
    /**
     * Token sent as DEVICE_ID; it stays "" when Play Services is unavailable, because the token
     * block is then skipped.
     */
    String regid = "";
    /**
     * Selects the per-array loop instead of the single params request, and makes
     * insertAndUpdateData call Utility.deletebook before storing each directory.
     */
    private boolean isRefreshed = false;
    public static final String EXTRA_MESSAGE = "message";
    /**
     * Keys used only by storeRegistrationId and getRegistrationId, inside the file returned by
     * getGCMPreferences.
     */
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    private String SENDER_ID = "YOUR_GCM_SENDER_ID";
    private static final String TAG = "GCMDemo";
    /**
     * Holds the "User Pin" of the most recently parsed response, which is appended to the PIN
     * list.
     */
    String part2;
    // end GCM varible declaration
    private String[] List_uid_Array;
    private String[] List_mobile_Array;
    /**
     * Stays -1 for a single request; in refresh mode it ends as the index of the last pair whose
     * response reached insertAndUpdateData.
     */
    int mDirectoryNumber = -1;
    /**
     * These are fields, not locals, so a response without SubDirectoryDetails appends the value
     * left over from an earlier response in this task, or the text "null" if there is none.
     */
    String sub_url;
    String sub_id;

    // shared preference names and keys
    private final String APP_LIST_SHAREDPREF = "applist";
    private final String APP_NAMES = "listnames";
    private final String APP_NAMES1 = "subdir";
    private final String OFFER_MENU = "offer";
    private final String Offer_LIST_SHAREDPREF = "offerlist";
    final String Web_LIST_SHAREDPREF = "weblist";
    final String WebSite_SHAREDPREF = "website";
    final String FB_SHAREDPREF = "fb";
    final String Twitter_SHAREDPREF = "twitter";
    final String Linkedin_SHAREDPREF = "linkedin";
    final String Whatsapp_SHAREDPREF = "whatsapp";
    private final String ADMIN = "admin";
    private final String ADMIN_ID = "admin_id";
    final String WebUrl = "weburl";
    final String linked = "linked";
    final String whstapp = "whstapp";
    private final String SUB_DIR_URL = "subdir_url";
    private final String SUB_DIR_ID = "subdir_id";
    private final String UID_VALUE = "uidval";
    private final String MID_VALUE = "midval";

    /**
     * Implemented by the activity given to the constructor and called once, on the UI thread, from
     * onPostExecute.
     */
    public interface OnCompleteAsyncTask {
        void asyncResult(String result_str, int directoryNumbner);
    }

    /**
     * The activity must implement OnCompleteAsyncTask, otherwise the cast throws
     * ClassCastException here. The arrays are read only when isRefreshed is true.
     */
    public LoadAsyncTask(Activity context, Dialog dialog_context,
                         boolean isRefreshed, String[] List_uid_Array,
                         String[] List_mobile_Array) {
        this.context = context;
        this.dialog_context = dialog_context;
        this.isRefreshed = isRefreshed;
        this.onAsyncResult = (OnCompleteAsyncTask) context;
        this.List_uid_Array = List_uid_Array;
        this.List_mobile_Array = List_mobile_Array;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground; if the dialog lacks these ids, findViewById
        // returns null and the next line throws.
        progressDialog = (ProgressBar) dialog_context.findViewById(R.id.progressLoadMain);
        // Tints the indeterminate spinner by multiplying its drawable with the given ARGB colour.
        progressDialog.getIndeterminateDrawable().setColorFilter(0xff8095ad, PorterDuff.Mode.MULTIPLY);
        progressText = (TextView) dialog_context.findViewById(R.id.progressLoadText);
    }

    @Override
    protected String doInBackground(String... params) {
        // One client serves every request in this run and is shut down in the finally block.
        HttpClient httpClient = new DefaultHttpClient();
        try {
            // Check device for Play Services APK.
            if (checkPlayServices()) {
                // The request runs asynchronously, so its result is read twice: by the listener
                // for later runs, and by the blocking await below for this run.
                Task<InstanceIdResult> idTask = FirebaseInstanceId.getInstance().getInstanceId();
                // Stores a successful token in the "ah_firebase" file under "regId", which is the
                // fallback value read a few lines below on later runs.
                idTask.addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        // Get new Instance ID token
                        if (task.isSuccessful()) {
                            String refreshedToken = task.getResult().getToken();
                            SharedPreferences pref = context.getSharedPreferences("ah_firebase", Context.MODE_PRIVATE); // 0 - for private mode
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putString("regId", refreshedToken); // Storing string
                            editor.apply(); // commit changes
                        }
                    }
                });
                SharedPreferences pref = context.getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
                // Waits for the token request on this background thread. If it fails, the token
                // stored by an earlier completion is used, or the literal text "null" if none is
                // stored yet, and that text is sent as DEVICE_ID.
                regid = pref.getString("regId", "null");
                try {
                    regid = Tasks.await(idTask).getToken();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // end checking play service

            String insurl;
            if (isRefreshed) {
                // Requests run one after another, and each response is stored before the next
                // request starts, so a failure stops the loop with earlier directories already
                // saved.
                for (int i = 0; i < List_uid_Array.length; i++) {
                    String geturl = "https://directory.example/demo/be-konnected/mobile_api/directory/json_phonebook_be_college.php?UID="
                            + URLEncoder.encode(List_uid_Array[i], "UTF-8")
                            + "&MOBILE="
                            + URLEncoder.encode(List_mobile_Array[i], "UTF-8")
                            + "&DEVICE_ID="
                            + regid;


                    // The UID and mobile number are percent-encoded above, and urlEncode then
                    // turns any remaining space into %20.
                    insurl = urlEncode(geturl.trim());
                    HttpGet httpGet = new HttpGet();
                    httpGet.setURI(new URI(insurl));
                    // Blocks this background thread; connect and read timeouts raise exceptions
                    // that reach the specific catches below.
                    HttpResponse response = httpClient.execute(httpGet);
                    // Updates the dialog label through onProgressUpdate on the UI thread.
                    publishProgress("Downloading directory. Please wait...");
                    // The body is joined without line breaks by inputStreamToString before
                    // parsing.
                    insertAndUpdateData(inputStreamToString(
                            response.getEntity().getContent()).toString(), i,
                            List_uid_Array[i], List_mobile_Array[i]);
                }
            } else {
                // Single mode needs at least two params, the UID first and the mobile number
                // second; fewer makes params[1] throw, and the generic catch reports the error
                // text.
                String geturl = "https://directory.example/demo/be-konnected/mobile_api/directory/json_phonebook_be_college.php?UID="
                        + URLEncoder.encode(params[0], "UTF-8")
                        + "&MOBILE="
                        + URLEncoder.encode(params[1], "UTF-8")
                        + "&DEVICE_ID="
                        + regid;

                insurl = urlEncode(geturl.trim());
                HttpGet httpGet = new HttpGet();
                httpGet.setURI(new URI(insurl));
                HttpResponse response = httpClient.execute(httpGet);
                publishProgress("Downloading directory. Please wait...");
                // Passes -1 as the directory number, so the callback can tell this result apart
                // from a refresh index.
                insertAndUpdateData(inputStreamToString(
                        response.getEntity().getContent()).toString(), -1,
                        params[0], params[1]);

            }

        } catch (ConnectTimeoutException e) {
            // ConnectTimeoutException and SocketTimeoutException are both IOException subtypes, so
            // they must be caught before IOException to get their own messages.
            response_str = "Connection Timeout. Please retry after some time.";
        } catch (SocketTimeoutException e) {
            response_str = "Socket Timeout. No data is received, please retry after some time.";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            response_str = "Error in  Service. Please retry after some time.";
        } catch (IOException e) {
            e.printStackTrace();
            response_str = "Error in  Service. Please retry after some time.";
        } catch (Exception e) {
            e.printStackTrace();
            // Covers the rest, such as a URISyntaxException from new URI or a runtime error thrown
            // while storing records.
            response_str = "Error in  Service. Please retry after some time.";
        } finally {
            // Releases the client's connections whether the requests succeeded or failed.
            httpClient.getConnectionManager().shutdown();
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(String... message) {

        // Guards against onPreExecute not having found the label view.
        if (progressText != null) {
            progressText.setText(message[0]);
        }
    }

    @Override
    protected void onPostExecute(String params) {

        if (dialog_context.isShowing())
            dialog_context.dismiss();
        // Delivers the last status and directory number; in refresh mode, earlier per-directory
        // statuses are overwritten by later ones.
        onAsyncResult.asyncResult(response_str, mDirectoryNumber);
    }

    /**
     * Runs on the background thread, since it calls publishProgress. The marker checks are
     * substring tests done in order, so a body containing "Invalid Mobile Number" anywhere wins
     * over the other markers, and in those three cases nothing is stored.
     */
    public void insertAndUpdateData(String result, int directoryNumber,
                                    String uid, String mobile) {
        try {
            mDirectoryNumber = directoryNumber;
            if (result.trim().indexOf("Invalid Mobile Number") >= 0) {
                response_str = "Invalid Mobile Number.";
            } else if (result.trim().indexOf("Invalid Directory ID") >= 0) {
                response_str = "Invalid Directory ID.";
            } else if (result.trim().indexOf("No record found") >= 0) {
                response_str = "No record found";
            } else {
                publishProgress("Downloading your Records..");
                // "ok" is set before parsing, and the JSONException catch below replaces it.
                response_str = "ok";

                // A body that is not a JSON object throws JSONException here, which the catch at
                // the end turns into the error text.
                JSONObject jsonobj1 = new JSONObject(result.trim());

                if (isRefreshed)
                    Utility.deletebook(0, context, isRefreshed);
                // app list preferences
                SharedPreferences sharedpreferences = context
                        .getSharedPreferences(APP_LIST_SHAREDPREF, 0);
                SharedPreferences.Editor listedit = sharedpreferences.edit();
                // The appended value has a leading separator: "" becomes "!~!PRIVATE", and a
                // second directory makes it "!~!PRIVATE!~!PRIVATE", so splitting on "!~!" yields
                // an empty first element.
                String appcat = sharedpreferences.getString("APP_CATEGORY", "");
                appcat = appcat + "!~!" + "PRIVATE";
                listedit.putString("APP_CATEGORY", appcat);
                listedit.commit();
                // optString yields "" when the key is absent; the name then forms part of the file
                // names of all the per-directory files below.
                String str_dirname = jsonobj1.optString("Directory Name").toString();

                // Offer, web, website and social values each live in a file named by prefix plus
                // directory name, so directories with the same name share these files.
                SharedPreferences sharedPrefii = context.getSharedPreferences(Offer_LIST_SHAREDPREF + str_dirname, 0);
                SharedPreferences.Editor editorii = sharedPrefii.edit();
                String oldList = sharedPrefii.getString(OFFER_MENU, "");

                SharedPreferences sharedPreferencesWeb = context.getSharedPreferences(Web_LIST_SHAREDPREF + str_dirname, Context.MODE_PRIVATE);
                SharedPreferences.Editor editorWeb = sharedPreferencesWeb.edit();

                SharedPreferences sharedpreferencesWebsite = context.getSharedPreferences(WebSite_SHAREDPREF + str_dirname, Context.MODE_PRIVATE);
                SharedPreferences.Editor editorWebsite = sharedpreferencesWebsite.edit();

                SharedPreferences sharedpreferencesTwi = context.getSharedPreferences(Twitter_SHAREDPREF + str_dirname, Context.MODE_PRIVATE);
                SharedPreferences.Editor editorTwi = sharedpreferencesTwi.edit();
                SharedPreferences sharedpreferencesFb = context.getSharedPreferences(FB_SHAREDPREF + str_dirname, Context.MODE_PRIVATE);
                SharedPreferences.Editor editorFb = sharedpreferencesFb.edit();
                SharedPreferences sharedpreferencesLi = context.getSharedPreferences(Linkedin_SHAREDPREF + str_dirname, Context.MODE_PRIVATE);
                SharedPreferences.Editor editorLi = sharedpreferencesLi.edit();
                SharedPreferences sharedpreferencesWhats = context.getSharedPreferences(Whatsapp_SHAREDPREF + str_dirname, Context.MODE_PRIVATE);
                SharedPreferences.Editor editorWhats = sharedpreferencesWhats.edit();


                // Each optional field becomes "" when absent and is still appended, which keeps
                // the lists index-aligned.
                String str_subdirctoryname = jsonobj1.optString("SubDirectory").toString();
                String tempoffer=jsonobj1.optString("offer_menu").toString();
                String tempWeb=jsonobj1.optString("web_url").toString();
                String tempWebsite=jsonobj1.optString("Website").toString();
                String tempTwitter=jsonobj1.optString("Twitter").toString();
                String tempFacebook=jsonobj1.optString("Facebook").toString();
                String tempLinkin=jsonobj1.optString("LinkedIn").toString();
                String tempWhatsapp=jsonobj1.optString("WhatsApp").toString();
                String tempAdminName=jsonobj1.optString("Admin").toString();
                String tempAdminid=jsonobj1.optString("Admin id").toString();


                // for subDirectory Data
                JSONArray jsonArrayForData = jsonobj1.optJSONArray("SubDirectoryDetails");
                if (jsonArrayForData!=null) {

                    for (int i = 0; i < jsonArrayForData.length(); i++) {
                        JSONObject subDirObject = jsonArrayForData.getJSONObject(0);
                        sub_url=subDirObject.getString("sub_url")+"!~!";
                        sub_id=subDirObject.getString("sub_dir_id")+"!~!";
                    }
                }
                //end Subirectory Data

                //Code for subdmin data
                JSONArray jSonArraySubAdminData = jsonobj1.optJSONArray("SubAdminDetails");
                if(jSonArraySubAdminData!=null){

                    for(int i=0; i<jSonArraySubAdminData.length(); i++){
                        SharedPreferences sharedPref = context.getSharedPreferences(str_dirname+"_subAdminArray", 0);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString("subadmin_idArray",String.valueOf(jSonArraySubAdminData));
                        editor.commit();
                    }
                }
                // end subadmin data

                String tempimgd = sharedpreferences.getString("APP_THUMB", "");
                // Appends the image name behind a fixed image base address; this and the
                // description edit stay pending on listedit until a later commit.
                tempimgd = tempimgd
                        + "!~!"
                        + "https://directory.example/demo/we-connect/"
                        + jsonobj1.optString("Image Name").toString();
                listedit.putString("APP_THUMB", tempimgd);
                //get description
                String Desc = sharedpreferences.getString("DESCRIPTION", "");
                Desc = Desc + "!~!"
                        + jsonobj1.optString("Description").toString();
                listedit.putString("DESCRIPTION", Desc);

                // A response without an array named after the directory throws JSONException here.
                // By then APP_CATEGORY is already committed, while the pending thumb and
                // description edits are never committed.
                JSONArray jNamesarr = jsonobj1.getJSONArray(str_dirname);
                part2 = jsonobj1.optString("User Pin").toString();
                String tempd = sharedpreferences.getString(APP_NAMES, "");
                tempd = tempd + "!~!" + str_dirname;
                // The web URL is appended to a growing list, while the website, Twitter, Facebook,
                // LinkedIn and WhatsApp values below replace any earlier value in their files.
                editorWeb.putString(WebUrl, sharedPreferencesWeb.getString(WebUrl, "") + "!~!" + tempWeb).commit();
                editorWebsite.putString(WebSite_SHAREDPREF,tempWebsite).commit();
                editorTwi.putString(Twitter_SHAREDPREF,tempTwitter).commit();
                editorFb.putString(FB_SHAREDPREF, tempFacebook).commit();
                editorLi.putString(linked, tempLinkin).commit();
                editorWhats.putString(whstapp, tempWhatsapp).commit();
                listedit.putString(APP_NAMES, tempd).commit();
                listedit.putString(APP_NAMES1, sharedpreferences.getString(APP_NAMES1, "") + "!~!" + str_subdirctoryname).commit();
                editorii.putString(OFFER_MENU, oldList + "!~!" + tempoffer).commit();
                listedit.putString(ADMIN, sharedpreferences.getString(ADMIN, "") + "!~!" + tempAdminName).commit();
                listedit.putString(ADMIN_ID, sharedpreferences.getString(ADMIN_ID, "") + "!~!" + tempAdminid).commit();
                    listedit.putString(SUB_DIR_URL, sharedpreferences.getString(SUB_DIR_URL, "") + "!~!" + sub_url).commit();
                    listedit.putString(SUB_DIR_ID, sharedpreferences.getString(SUB_DIR_ID, "") + "!~!" + sub_id).commit();

                // MOBILE, PIN and the UID list each gain one segment per directory, so index n in
                // each matches index n in APP_NAMES.
                listedit.putString("MOBILE", sharedpreferences.getString("MOBILE", "") + "!~!" + mobile).commit();
                listedit.putString("PIN", sharedpreferences.getString("PIN", "") + "!~!" + part2).commit();
                listedit.putString(UID_VALUE, sharedpreferences.getString(UID_VALUE, "") + "!~!" + uid).commit();
                listedit.commit();
                String[] subkey = (sharedpreferences.getString("MOBILE", ""))
                        .split("!~!");

                // Each entry is followed by the separator, for example ["a","b"] gives "a!~!b!~!":
                // it trails here, unlike the leading separators in the app lists.
                JSONArray jsonArr = jsonobj1.getJSONArray("Sorting");
                String mid = "";
                if (jsonArr != null) {
                    for (int i = 0; i < jsonArr.length(); i++) {
                        mid = mid
                                + jsonArr.getString(i).toString()
                                + "!~!";
                    }
                }
                // Each directory gets its own sorting file, and a new response replaces the
                // previous "sortname".
                SharedPreferences record1 = context.getSharedPreferences(str_dirname+"_sorting", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor1 = record1.edit();
                editor1.putString("sortname", mid);
                editor1.commit();
                // record0 stores the first element as it is. Each later element is stored under
                // "record" plus its text before the first "!~!", so "12!~!…" becomes key
                // "record12". An element without "!~!" makes substring throw, which reaches the
                // generic catch in doInBackground.
                if (jNamesarr != null) {
                    int len = jNamesarr.length();
                    SharedPreferences record = context.getSharedPreferences(str_dirname+"_records", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = record.edit();
                    String first_record=(String)jNamesarr.get(0);
                    editor.putString("record0", first_record);
                    // Counts all elements, including the one stored as record0.
                    editor.putInt("record", len);
                    editor.commit();
                    // MID_VALUE is appended to what is already stored, so existing "" plus
                    // elements "12!~!…" and "15!~!…" gives "!~!12!~!15".
                    String mid1 = record.getString(MID_VALUE, "");
                    for (int i = 1; i < len; i++) {
                        String s = (String) jNamesarr.get(i);
                        int pos=s.indexOf("!~!");
                        String number = s.substring(0, pos);

                        editor.putString("record" + number, (String) jNamesarr.get(i));
                        mid1 = mid1
                                + "!~!"
                                + s.substring(0,
                                s.indexOf("!~!"));
                    }
                    editor.putString(MID_VALUE, mid1);
                    editor.commit();
                }

                // One file shared by all directories, so the last parsed directory's Tab1 data
                // replaces any earlier one.
                SharedPreferences sharedPref4 = context.getSharedPreferences("tab_data1", 0);
                SharedPreferences.Editor editor4 = sharedPref4.edit();
                JSONArray jSonObjTab1 = jsonobj1.getJSONArray("Tab1");
                if(jSonObjTab1!=null){


                        // Tab1 must hold a "key" array in its first object and a "value" array in
                        // its second; both are stored as JSON text.
                        JSONArray jSonArrayKey = jSonObjTab1.getJSONObject(0).getJSONArray("key");
                        JSONArray jSonArrayValue = jSonObjTab1.getJSONObject(1).getJSONArray("value");

                        editor4.putString("tab1_key",String.valueOf(jSonArrayKey));
                        editor4.putString("tab1_value", String.valueOf(jSonArrayValue));
                        editor4.commit();
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();
            // Overrides the "ok" set before parsing, so the callback sees the error even though
            // earlier commits in this call remain stored.
            response_str = "Error in  Service. Please retry after some time.";
        }
    }

    /**
     * Saves the token together with the current version code, so getRegistrationId can detect a
     * later app update.
     */
    private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGCMPreferences(context);
        int appVersion = getAppVersion(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.commit();
    }

    /**
     * Returns "" when no token is stored, or when the saved version differs from the installed
     * one.
     */
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.length() == 0) {
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.

        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION,
                Integer.MIN_VALUE);
        // The Integer.MIN_VALUE default cannot equal a real versionCode, so a token saved without
        // a version is rejected.
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            return "";
        }
        return registrationId;
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS; any other code skips the token request in
     * doInBackground.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.isUserRecoverableError(resultCode);
            return false;
        }
        return true;
    }

    /**
     * The file is named after the UID_activity class's simple name, so it is shared with any code
     * that uses that same name.
     */
    private SharedPreferences getGCMPreferences(Context context) {
        return context.getSharedPreferences(
                UID_activity.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    /**
     * Reads the installed versionCode; a missing package is rethrown unchecked, because this app's
     * own package is always expected to be present.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Concatenates lines with their line breaks dropped, so "a\nb" becomes "ab". A read error is
     * printed and the text read so far is returned; closing the reader also closes the response
     * stream.
     */
    private StringBuilder inputStreamToString(InputStream is) {
        String rLine = "";
        StringBuilder answer = new StringBuilder();
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));
        try {
            while ((rLine = rd.readLine()) != null) {
                answer.append(rLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                rd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return answer;
    }

    /**
     * Only spaces change: "a b" becomes "a%20b". Every other character, including '%' and '+' from
     * earlier encoding, is copied unchanged.
     */
    public String urlEncode(String url) {
        StringBuffer buf = new StringBuffer();
        char[] chars = url.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == ' ') {
                buf.append("%20");
            } else
                buf.append(chars[i]);
        }
        return buf.toString();
    }

}
