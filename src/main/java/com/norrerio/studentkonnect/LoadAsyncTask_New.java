/*
 * Downloads one or more phonebook directories from a web service on a background thread and
 * appends each directory's metadata, records, sort order and tab data to SharedPreferences.
 * doInBackground first makes sure a GCM registration ID is stored. It then issues one HTTP GET per
 * directory and hands each body to insertAndUpdateData. When refreshing, it walks every entry of
 * the constructor arrays; otherwise it uses the four values passed to execute. Status text travels
 * through the shared field response_str and the directory index through mDirectoryNumber, and
 * onPostExecute dismisses the dialog and passes both to the Activity. onPreExecute must run first
 * so the progress views exist for onProgressUpdate.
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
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

public class LoadAsyncTask_New extends AsyncTask<String, String, String> {


    /**
     * Key under which each directory's sort-order string is stored in its own "<name>_sorting"
     * preference file.
     */
    private final String E_SORT_NAME = "sortname";
    /**
     * Name of the preference file holding the "!~!"-joined lists that grow by one entry for each
     * loaded directory.
     */
    private final String APP_LIST_SHAREDPREF = "applist";
    private final String APP_NAMES = "listnames";
    private final String APP_NAMES1 = "subdir";
   private final String SUB_DIR_URL = "subdir_url";
    private final String SUB_DIR_ID = "subdir_id";
    private final String E_RECORD = "record";
    private final String UID_VALUE="uidval";
    private final String MID_VALUE="midval";
    /**
     * Dialog that hosts the progress views; they are looked up in onPreExecute and the dialog is
     * dismissed in onPostExecute.
     */
    private Dialog dialog_context;
    private Activity context;
    /**
     * Chooses where request values come from: true walks the four constructor arrays, false reads
     * them from execute's params.
     */
    private boolean isRefreshed;
    /**
     * The four arrays are read at the same index, so the mobile, second-mobile and PIN arrays must
     * be at least as long as the UID array.
     */
    private String[] List_uid_Array;
    private String[] List_mobile_Array;
    private String[] List_n_mobile_Array;
    private String[] List_pin_Array;
    private GoogleCloudMessaging gcm;

    private static final String TAG = "GCMDemo";
    private String SENDER_ID;
    /**
     * Sent as DEVICE_ID; it stays empty when Play Services are unavailable, so the request then
     * carries an empty DEVICE_ID.
     */
    private String regid = "";
    private TextView progressText;
    private ProgressBar progressDialog;
    /**
     * Result text read by onPostExecute, set to "ok" or to an error message by insertAndUpdateData
     * or by the catch blocks. In refresh mode each directory overwrites the previous value.
     */
    private String response_str = "";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    public static final String EXTRA_MESSAGE = "message";
    public static final String PROPERTY_REG_ID = "registration_id";

    private OnCompleteAsyncTask onAsyncResult;

    public interface OnCompleteAsyncTask {

        public void asyncResult(String String_args, int result);
    }


    public LoadAsyncTask_New(Activity context, Dialog dialog_context, boolean isRefreshed, String[] uid_array, String[] mobile_array, String[] n_mobile_array, String[] pin_array) {
        this.context = context;
        this.dialog_context = dialog_context;
        this.isRefreshed = isRefreshed;
        // The Activity must implement OnCompleteAsyncTask, otherwise this cast throws
        // ClassCastException.
        onAsyncResult = (OnCompleteAsyncTask) context;
        this.List_uid_Array = uid_array;
        this.List_mobile_Array = mobile_array;
        this.List_n_mobile_Array = n_mobile_array;
        this.List_pin_Array = pin_array;
        SENDER_ID = "YOUR_GCM_SENDER_ID";
    }

    @Override
    protected void onPreExecute() {
        // The views are found inside the dialog rather than the Activity, so the dialog's layout
        // must contain both ids; the colour filter tints the spinner.
        progressDialog = dialog_context.findViewById(R.id.progressLoadMain);
        progressDialog.getIndeterminateDrawable().setColorFilter(0xff8095ad, android.graphics.PorterDuff.Mode.MULTIPLY);
        progressText = dialog_context.findViewById(R.id.progressLoadText);
    }

    @Override
    protected String doInBackground(String... params) {
        HttpClient httpClient = new DefaultHttpClient();
        try {
            // Registration is attempted only when Play Services are present. A cached ID is reused
            // unless it is empty or was saved under a different app version code.
            if (checkPlayServices()) {
                gcm = GoogleCloudMessaging.getInstance(context);
                regid = getRegistrationId(context);

                if (regid.length() == 0) {
                    // register blocks on the network, which is allowed because doInBackground runs
                    // off the UI thread. An IOException from it falls into the catch below and
                    // skips every download.
                    regid = gcm.register(SENDER_ID);
                    storeRegistrationId(context, regid);
                }
            }
            String url = "";
            HttpGet httpGet = null;
            HttpResponse response = null;
            StringBuilder stringBuilder = null;

            if (isRefreshed) {
                // An exception in any iteration leaves the loop, so later directories are not
                // loaded, while preferences already written for earlier ones stay.
                for (int f = 0; f < List_uid_Array.length; f++) {

                    // encodeParam keeps a null value null, and string concatenation writes it as
                    // the text "null".
                    url = "https://directory-service.example/demo/be-konnected/mobile_api/directory/json_phonebook_be_college.php?UID=" + encodeParam(List_uid_Array[f]) + "&MOBILE=" + encodeParam(List_mobile_Array[f]) + "&MOBILE1=" + encodeParam(List_n_mobile_Array[f]) + "&PIN=" + encodeParam(List_pin_Array[f]) + "&DEVICE_ID=" + encodeParam(regid);
                    url = url.trim();
                    // Parameter values are percent-encoded above, so urlEncode leaves them as
                    // they are.
                    url = urlEncode(url);
                    httpGet = new HttpGet();
                    httpGet.setURI(new URI(url));
                   

                    // The status code is not checked; any body goes to insertAndUpdateData, whose
                    // substring checks and JSON parse decide the outcome.
                    response = httpClient.execute(httpGet);

                    publishProgress("Downloading directory. Please wait...");

                    stringBuilder = inputStreamToString(response.getEntity().getContent());


                    // The loop index becomes mDirectoryNumber, so after the loop the callback
                    // receives the last processed index.
                    insertAndUpdateData(stringBuilder.toString(), f, List_uid_Array[f], List_mobile_Array[f], List_n_mobile_Array[f], List_pin_Array[f]);
                }
            } else {


                // params must hold at least four values, in the order UID, mobile, second mobile,
                // PIN.
                url = "https://directory-service.example/demo/be-konnected/mobile_api/directory/json_phonebook_be_college.php?UID=" + encodeParam(params[0]) + "&MOBILE=" + encodeParam(params[1]) + "&MOBILE1=" + encodeParam(params[2]) + "&PIN=" + encodeParam(params[3]) + "&DEVICE_ID=" + encodeParam(regid);


                url = url.trim();
                url = urlEncode(url);
                httpGet = new HttpGet();
                httpGet.setURI(new URI(url));
               

                response = httpClient.execute(httpGet);

                publishProgress("Downloading directory. Please wait...");

                stringBuilder = inputStreamToString(response.getEntity().getContent());


                // An index of -1 tells the callback that a single directory was loaded from params
                // rather than from the arrays.
                insertAndUpdateData(stringBuilder.toString(), -1, params[0], params[1], params[2], params[3]);
            }
        } catch (ConnectTimeoutException e) {
            // Each catch leaves a user-facing message in response_str instead of rethrowing, so
            // onPostExecute still runs and reports it.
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
            response_str = "Error in  Service. Please retry after some time.";
        } finally {
            // Shutting down the connection manager releases the client's connections on every
            // path, including failures.
            httpClient.getConnectionManager().shutdown();
        }
        // The return value goes unused; onPostExecute reads response_str and mDirectoryNumber
        // instead.
        return null;
    }

    /**
     * Like onPostExecute, this code will run on the UI thread, but
     * will run between steps of your background code in order to
     * publish your messages to the interface.
     */
    @Override
    protected void onProgressUpdate(String... values) {
        if (progressText != null) {
            progressText.setText(values[0]);

        }
    }

    /**
     * Index of the directory last passed to insertAndUpdateData, or -1 for a single load; it stays
     * -1 if nothing reached that method.
     */
    int mDirectoryNumber = -1;

    @Override
    protected void onPostExecute(String result) {
        if (dialog_context.isShowing()) {
            dialog_context.dismiss();
        }
        // This is called after failures too, so the Activity has to inspect response_str, where
        // "ok" marks a successful parse.
        onAsyncResult.asyncResult(response_str, mDirectoryNumber);
    }

    /**
     * Hold the current directory's sub-directory URL and ID, each with a trailing "!~!", or null
     * when the response has no SubDirectoryDetails.
     */
    String sub_url, sub_id;

    /**
     * Server errors are detected by substring before any JSON parsing, so a body containing one of
     * these phrases anywhere counts as that error. Each list key gets "!~!" plus the new value, so
     * after directories A and B "listnames" reads "!~!A!~!B", and splitting it yields ["", "A",
     * "B"]. A JSONException is logged and sets response_str to the service error text.
     * Runtime exceptions propagate to doInBackground.
     */
    public void insertAndUpdateData(String jsonString, int number, String UID, String MOBILE, String MOBILE1, String PIN) {


        try {


            String inputStr = "";
            // Set before the error checks, so the callback receives this index even when the body
            // reports an error.
            mDirectoryNumber = number;


            if (jsonString.trim().indexOf("Invalid Mobile Number") >= 0) {

                response_str = "Invalid Mobile Number.";
            } else if (jsonString.trim().indexOf("Invalid Directory ID") >= 0) {

                response_str = "Invalid Directory ID.";
            } else if (jsonString.trim().indexOf("No record found") >= 0) {
                response_str = "No record found";
            } else {

                publishProgress("Loading Records. Please wait...");

                response_str = "ok";

                String jsonStr = jsonString.trim();
                JSONObject jsonObj = new JSONObject(jsonStr);

                // In refresh mode deletebook runs before each successful directory is stored, so
                // in the loop it runs once per directory.
                if (isRefreshed == true)
                    Utility.deletebook(0, context, isRefreshed);
                SharedPreferences sharedpreferences = context.getSharedPreferences(APP_LIST_SHAREDPREF, 0);
                SharedPreferences.Editor editor = sharedpreferences.edit();

                String Directory_name = jsonObj.optString("Directory Name");
                String sub_directory = jsonObj.optString("SubDirectory");

                // Reset on every call so one directory's values are not carried into the next; a
                // null is appended below as the text "null".
                sub_url = null;
                sub_id = null;
                JSONArray subDirNameInfo = jsonObj.optJSONArray("SubDirectoryDetails");
                if (subDirNameInfo != null) {
                    for (int i = 0; i < subDirNameInfo.length(); i++) {
                        sub_url =subDirNameInfo.getJSONObject(0).getString("sub_url");
                        sub_url=sub_url+"!~!";
                        sub_id = subDirNameInfo.getJSONObject(0).getString("sub_dir_id");
                        sub_id=sub_id+"!~!";
                    }
                }
                String append_thumb= sharedpreferences.getString("APP_THUMB","");
                // APP_THUMB receives the directory's image URL built from "Image Name", kept in
                // step with the other "!~!" lists.
                editor.putString("APP_THUMB", append_thumb+"!~!"+"https://directory-service.example/demo/we-connect/"+jsonObj.optString("Image Name"));

                String append_desc= sharedpreferences.getString("DESCRIPTION","");
                editor.putString("DESCRIPTION", append_desc+"!~!"+jsonObj.optString("Description"));


                // getJSONArray throws JSONException when the directory name's key is missing,
                // before the commit below, so the thumbnail and description are not written.
                JSONArray recordsArray = jsonObj.getJSONArray(Directory_name);

                String cText=sharedpreferences.getString("APP_CATEGORY","");
                // Every directory loaded here is tagged PRIVATE.
                cText+="!~!PRIVATE";
                editor.putString("APP_CATEGORY",cText);
                editor.commit();

                //listnames is the array which contains the list of Directory names

                editor.putString(APP_NAMES, sharedpreferences.getString(APP_NAMES, "")+ "!~!" + Directory_name);
                // The editor accumulates puts, so this commit also writes listnames.
                editor.putString(APP_NAMES1, sharedpreferences.getString(APP_NAMES1, "") + "!~!" +sub_directory).commit();
                // commit writes synchronously and each read sees the value already committed, so
                // each list grows by exactly one element per call.
                editor.putString(SUB_DIR_URL, sharedpreferences.getString(SUB_DIR_URL, "") + "!~!" +sub_url).commit();
                editor.putString(SUB_DIR_ID, sharedpreferences.getString(SUB_DIR_ID, "") + "!~!" +sub_id).commit();
                editor.putString("MOBILE", sharedpreferences.getString("MOBILE", "") + "!~!" + MOBILE).commit();
                editor.putString("MOBILE1", sharedpreferences.getString("MOBILE1", "") + "!~!" + MOBILE1).commit();
                editor.putString("PIN", sharedpreferences.getString("PIN", "") + "!~!" + PIN).commit();
                editor.putString(UID_VALUE,sharedpreferences.getString(UID_VALUE,"")+"!~!"+UID).commit();
                editor.commit();


                String[] sprint_arr = sharedpreferences.getString("MOBILE", "").split("!~!");

                // A missing "Sorting" key throws JSONException here, after the list entries above
                // have been committed.
                JSONArray sortingArray = jsonObj.getJSONArray("Sorting");

                if (sortingArray != null) {

                    for (int i = 0; i < sortingArray.length(); i++) {
                        // Each entry is followed by "!~!", e.g. ["Name","Dept"] gives
                        // "Name!~!Dept!~!".
                        inputStr = inputStr + sortingArray.getString(i) + "!~!";
                    }
                }

                // Preference files are named after the directory, so two directories with the same
                // name share, and overwrite, their sorting and records.
                SharedPreferences sharedpreferences_s = context.getSharedPreferences(Directory_name + "_sorting", 0);
                SharedPreferences.Editor editor_s = sharedpreferences_s.edit();
                editor_s.putString(E_SORT_NAME, inputStr);
                editor_s.commit();

                if (recordsArray != null) {
                    int recordscount = recordsArray.length();

                    SharedPreferences sharedpreferences_r = context.getSharedPreferences(Directory_name + "_records", 0);
                    SharedPreferences.Editor editor_r = sharedpreferences_r.edit();
                    // record0 is stored unchanged under a fixed key; E_RECORD counts it along with
                    // every later entry.
                    editor_r.putString("record0", (String) recordsArray.get(0));
                    editor_r.putInt(E_RECORD, recordscount);
                    editor_r.commit();
                    // midval starts from what this file already holds, so ids from earlier loads
                    // are kept.
                    String contact_id=sharedpreferences_r.getString("midval","");
                    // Later entries are keyed by the text before their first "!~!", e.g.
                    // "42!~!..." is stored as record42 and "!~!42" is appended to midval. An entry
                    // without "!~!" makes substring throw, and a repeated id overwrites its record
                    // but appears twice in midval.
                    for (int j = 1; j < recordscount; j++) {
                        String mid = (String) recordsArray.get(j);

                        editor_r.putString("record" + mid.substring(0, mid.indexOf("!~!")), (String) recordsArray.get(j));
                        contact_id=contact_id+"!~!"+mid.substring(0, mid.indexOf("!~!"));
                    }
                    editor_r.putString("midval",contact_id);
                    editor_r.commit();
                }

                //new tab information

                SharedPreferences sharedpreferences_t = context.getSharedPreferences("tab_data1", 0);

                SharedPreferences.Editor editor_tab = sharedpreferences_t.edit();

                JSONArray tab_array = jsonObj.getJSONArray("Tab1");

                if (tab_array != null) {

                    // Tab1 must hold the key array in its first object and the value array in its
                    // second. Both are stored as JSON text in "tab_data1", which every directory
                    // shares, so the last load wins.
                    JSONArray key_array = tab_array.getJSONObject(0).getJSONArray("key");
                    JSONArray value_array = tab_array.getJSONObject(1).getJSONArray("value");

                    editor_tab.putString("tab1_key", String.valueOf(key_array));
                    editor_tab.putString("tab1_value", String.valueOf(value_array));

                    editor_tab.commit();

                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
            response_str = "Error in  Service. Please retry after some time.";
        }
    }


    private void storeRegistrationId(Context context, String regId) {
        // The ID is saved with the current version code so getRegistrationId can discard it after
        // an app update.
        final SharedPreferences prefs = getGCMPreferences(context);
        int appVersion = getAppVersion(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.commit();
    }

    /**
     * Gets the current registration ID for application on GCM service, if there is one.
     * <p>
     * If result is empty, the app needs to register.
     *
     * @return registration ID, or empty string if there is no existing
     * registration ID.
     */
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.length() == 0) {

            return "";
        }
        // check if app was updated; if so, it must clear registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            return "";
        }
        return registrationId;
    }

    /**
     * Checks that the device has the Google Play Services APK.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        // Both non-success branches return false, so registration is skipped without showing
        // anything to the user.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {

                return false;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * @return Application's {@code SharedPreferences}.
     */
    private SharedPreferences getGCMPreferences(Context context) {

        // The preference file is named after the simple name of UID_activity.
        return context.getSharedPreferences(UID_activity.class.getSimpleName(), Context.MODE_PRIVATE);
    }


    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }


    // convert InputStream to String
    private StringBuilder inputStreamToString(InputStream is) {
        String line = "";
        StringBuilder total = new StringBuilder();

        // Wrap a BufferedReader around the InputStream
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));

        // Read response until the end
        try {
            // readLine drops line terminators and lines are joined with nothing, so "a\nb" becomes
            // "ab". A read error is logged and thrown on as a RuntimeException.
            while ((line = rd.readLine()) != null) {
                total.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            try {
                // Closing the reader also closes the response entity's stream.
                rd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Return full string
        return total;
    }

    private String encodeParam(String value) throws UnsupportedEncodingException {
        // URLEncoder encodes spaces as "+" and reserved characters as %XX, e.g. "a b&c" becomes
        // "a+b%26c".
        return value == null ? null : URLEncoder.encode(value, "UTF-8");
    }

    /**
     * Replaces only spaces with %20, e.g. "a b" becomes "a%20b"; every other character is copied
     * unchanged.
     */
    public String urlEncode(String url) {
        StringBuffer surl = new StringBuffer();
        char[] cc = url.toCharArray();
        for (int i = 0; i < cc.length; i++) {
            if (cc[i] == ' ') {
                surl.append("%20");
            } else {
                surl.append(cc[i]);
            }
        }
        return surl.toString();
    }

}
