/*
 * Background service that asks the server for pending changes to the user's stored directories and
 * applies them to per-directory SharedPreferences. onHandleIntent posts the bulk request and
 * passes any reply other than the no-record text to insertUpdatedDataInDirectories. That method
 * walks the data array, adds or deletes member records, rewrites the offer and subadmin values,
 * and flags blocked directories. Notifications follow: NotificationUtils shows one when access is
 * blocked, and Utility shows one when a directory only lost records.
 */
package com.norrerio.studentkonnect;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.norrerio.studentkonnect.fcm.NotificationUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateDirectories extends IntentService {

    /**
     * Key, in each "<dir>_records" file, of the member ids joined by "!~!".
     */
    private final String MID_VALUE = "midval";
    /**
     * Prefix for per-member keys: a member's full record is stored under "record" plus its id.
     */
    private final String E_RECORD = "record";
    private final String OFFER_MENU = "offer";
    private final String SubAdmin = "subadmin";
    /**
     * Time of day as HH:mm:ss, set just before a blocked-directory notification.
     */
    String timestamp;
    String delete_flag;
    private final String Offer_LIST_SHAREDPREF = "offerlist";
    private final String Subadmin_LIST_SHAREDPREF = "subadminlist";

    private NotificationUtils notificationUtils;

    public UpdateDirectories() {
        super("UpdateDirectories");
    }


    /**
     * IntentService runs this on its worker thread, one intent at a time, so the blocking HTTP
     * call is allowed here.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {

            HttpClient httpClient = new DefaultHttpClient();
            try {


                HttpPost httpPost = new HttpPost("https://api.example/demo/we-connect/json_updates_directory.php");
// Array of parameters passed to PHP File
                List<NameValuePair> nameValuePairs = new ArrayList<>(1);

                // The single form field carries whatever HTTPRequest.getBulkRequestData builds
                // from this service's context.
                nameValuePairs.add(new BasicNameValuePair("bulk_update", HTTPRequest.getBulkRequestData(this)));

                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                HttpResponse response = httpClient.execute(httpPost);
                String json = Utility.inputStreamToString(response.getEntity().getContent()).toString();

                // Exact match only; any other body is passed on, and a parse failure there is
                // caught inside insertUpdatedDataInDirectories.
                if (!json.equals("No record Found.")) {
                    insertUpdatedDataInDirectories(json);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on success and failure alike, releasing the client's connections.
                httpClient.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * Applies each element of the data array to the directory it names; one try wraps the whole
     * loop, so an exception on one entry skips every entry after it.
     */
    public void insertUpdatedDataInDirectories(String json) {
        boolean isDataExists = false;
        int delete_record_quantity = 0, add_record_quantity = 0;


        try {
            JSONObject object = new JSONObject(json);
            JSONArray array_update_data = object.optJSONArray("data");


            if (array_update_data != null) {
                if (array_update_data.length() > 0) {


                    for (int i = 0; i < array_update_data.length(); i++) {

                        // Flags and counts are reset per directory, so each notification reports
                        // only that directory's changes.
                        isDataExists = false;
                        add_record_quantity = 0;
                        delete_record_quantity = 0;
                        JSONObject update_object = array_update_data.getJSONObject(i);


                        String list = update_object.optString("directory_name").trim();
                        // Keeps the text after the first underscore, e.g. "12_Alumni" gives
                        // "Alumni"; with no underscore indexOf is -1, so the whole name is kept.
                        String dir = list.substring(list.indexOf("_") + 1, list.length());

                        SharedPreferences record_pref = getSharedPreferences(dir + "_records", Context.MODE_PRIVATE);
                        SharedPreferences offer_pref = getSharedPreferences(Offer_LIST_SHAREDPREF + dir, Context.MODE_PRIVATE);

                        SharedPreferences subadmin_pref = getSharedPreferences(Subadmin_LIST_SHAREDPREF + dir, Context.MODE_PRIVATE);

                        if (record_pref != null) {
                            SharedPreferences.Editor recordEditor = record_pref.edit();
                            String allRecords = record_pref.getString(MID_VALUE, "");
                            // Snapshot of the ids before this entry's additions, used only to skip
                            // ids that are already listed.
                            List<String> allRecordList = Arrays.asList(new StringTokenizer(allRecords, "!~!").toArray());

                            if (update_object.has("add")) {
                                JSONArray add_record = update_object.getJSONArray("add");

                                if (add_record.length() > 0) {
                                    isDataExists = true;
                                    add_record_quantity = add_record.length();
                                    for (int ir = 0; ir < add_record.length(); ir++) {
                                        String newrecord = add_record.getString(ir);
                                        // The id is the text before the first "!~!", e.g.
                                        // "42!~!Ann!~!..." gives "42"; an entry without the
                                        // delimiter makes substring throw, which ends the whole
                                        // pass.
                                        String mid = newrecord.substring(0, newrecord.indexOf("!~!"));
                                        if (!allRecordList.contains(mid)) {
                                            // New ids are appended after a leading delimiter; the
                                            // full entry is stored under "record" plus the id
                                            // either way, overwriting any older copy.
                                            allRecords = allRecords + "!~!" + mid;
                                        }
                                        recordEditor.putString(E_RECORD + mid, add_record.getString(ir));
                                    }
                                    recordEditor.putString(MID_VALUE, allRecords);
                                    recordEditor.commit();

                                }
                            }

                            if (update_object.has("delete")) {
                                JSONArray delete_record = update_object.getJSONArray("delete");

                                if (delete_record.length() > 0) {

                                    isDataExists = true;
                                    delete_record_quantity = delete_record.length();

                                    // Tokenizes allRecords as extended by this entry's additions,
                                    // so an id added and deleted in the same entry ends up absent.
                                    StringTokenizer st = new StringTokenizer(allRecords, "!~!");
                                    String[] rec_id = st.toArray();
                                    ArrayList<String> arrList_uid = new ArrayList<>(Arrays.asList(rec_id));
                                    for (int ir = 0; ir < delete_record.length(); ir++) {
                                        isDataExists = true;
                                        String mid = delete_record.getString(ir);
                                        // ArrayList.remove(Object) drops only the first matching
                                        // id and ignores ids not in the list, while the record key
                                        // is removed regardless.
                                        arrList_uid.remove(mid);
                                        recordEditor.remove(E_RECORD + mid);
                                    }

                                    // Rebuilt with a trailing delimiter, e.g. ids 1, 2, 3 with 2
                                    // deleted give "1!~!3!~!".
                                    String newids = "";
                                    for (int h = 0; h < arrList_uid.size(); h++) {
                                        newids = newids + arrList_uid.get(h) + "!~!";
                                    }
                                    recordEditor.putString(MID_VALUE, newids);
                                    recordEditor.commit();
                                }
                            }

                            if (update_object.has("offer_menu")) {
                                String offer = update_object.optString("offer_menu");
                                SharedPreferences.Editor offerEditor = offer_pref.edit();
                                offerEditor.remove(OFFER_MENU);
                                offerEditor.commit();
                                // The key was just removed and committed, so oldMenu is empty and
                                // the stored value becomes "!~!" followed by the new offer text.
                                String oldMenu = offer_pref.getString(OFFER_MENU, "");
                                String newMenu = oldMenu + "!~!" + offer;
                                offerEditor.putString(OFFER_MENU, newMenu).commit();
                                offerEditor.commit();

                                for (String k : offer_pref.getAll().keySet()) {

                                }
                            }


                            if (update_object.has("subadmin")) {
                                String subadmin = update_object.optString("subadmin");
                                SharedPreferences.Editor subadminEditor = subadmin_pref.edit();
                                subadminEditor.remove(SubAdmin);
                                subadminEditor.commit();
                                // As with the offer menu, this reads empty after the commit, so
                                // the stored value becomes "!~!" followed by the subadmin text.
                                String oldSubAdmin = subadmin_pref.getString(SubAdmin, "");
                                String newSub_Admin = oldSubAdmin + "!~!" + subadmin;
                                subadminEditor.putString(SubAdmin, newSub_Admin).commit();
                                subadminEditor.commit();

                                for (String k : subadmin_pref.getAll().keySet()) {

                                }
                            }

                            if (update_object.has("member_delete_flag")) {
                                String delete_user = update_object.optString("member_delete_flag");
                                this.delete_flag=delete_user;

                                // Only the exact text "YES" blocks the directory; any other value
                                // is kept in delete_flag and otherwise ignored.
                                if (this.delete_flag.equals("YES")) {

                                    SharedPreferences pref = getSharedPreferences("applist", Context.MODE_PRIVATE);

                                    List<String> defaultList;
                                    String listNames = pref.getString("listnames", "");

                                    defaultList = Arrays.asList(new StringTokenizer(listNames, "!~!").toArray());

                                    // Position of the directory in the applist listnames value, or
                                    // -1 if it is not listed; either value is stored under
                                    // remove_directory.
                                    int position = defaultList.indexOf(dir);

                                    Calendar cal = Calendar.getInstance();
                                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                                    try {
                                        timestamp = sdf.format(cal.getTime());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                    SharedPreferences.Editor ee = pref.edit();
                                    ee.putInt("remove_directory", position);
                                    ee.commit();

                                    String notify_msg = "Directory (" + dir + ") access has been blocked.";
                                    Intent gointent = new Intent(getApplicationContext(), Lists_activity.class);
                                    showNotificationMessage(getApplicationContext(), "Directory Deleted", notify_msg, timestamp, gointent);


                                }
                            }


                            // Set only when the entry held a non-empty add or delete array.
                            if (isDataExists) {
                                sendNotification(dir, add_record_quantity, delete_record_quantity);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * setFlags replaces any flags already on the intent with NEW_TASK and CLEAR_TASK before
     * NotificationUtils shows the message.
     */
    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent);
    }



    /**
     * Posts a message only when records were removed and none were added; e.g. 3 deletes and 0
     * adds give "Alumni directory has been updated. 3 records removed successfully.", while any
     * addition suppresses it.
     */
    public void sendNotification(String dir, int add_record, int delete_record) {


        if (delete_record > 0 && add_record == 0) {
            String message = dir + " directory has been updated. " + delete_record +
                    " records removed successfully.";
            Utility.sendNotification(message, this);
        }

    }
}
