/*
 * Shows the user's directories in a searchable list, loaded from the server for the stored mobile
 * number or, when offline, from a copy cached on disk. onCreate reads the number from preferences,
 * then either starts a background thread running makePostRequest2 or parses the cached file
 * directly. Both paths turn each dir_list entry into a DirectoryModel, append it to
 * CustomListViewValuesArr and bind the adapter on the UI thread. makePostRequest2 hands the raw
 * reply to savepending, which writes the cache that the offline branch reads. The search box's
 * watcher filters the same list, and asyncResult picks the next screen from a LoadAsyncTask
 * result.
 */
package com.norrerio.studentkonnect;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIDActivity_New extends AppCompatActivity implements LoadAsyncTask.OnCompleteAsyncTask {
    public Dialog dialog;
    ListView listView;
    DirList_Adapter adapter;
    EditText search;
    /**
     * Shared backing list: both load paths append to it on the UI thread and the search filter
     * reads from it; the adapter built in onCreate wraps this same instance.
     */
    public ArrayList<DirectoryModel> CustomListViewValuesArr = new ArrayList<>();
    private SharedPreferences myPrefs;
    /**
     * Key in the applist preferences for ids joined by the "!~!" delimiter.
     */
    private final String UID_VALUE = "uidval";
    private String[] List_uid_Array;
    private String UIDValues = "";
    String id, StoredNames_Mobile;
    private String directory_id;
    SharedPreferences first;
    ProgressDialog progressDialog;
    String[] mobileArray;
    private String Mobile;
    private String name, email;
    /**
     * Name of the preferences file that holds the UID_VALUE entry.
     */
    private final String APP_LIST_SHAREDPREF = "applist";

    private FirebaseAuth mAuth;
    SharedPreferences userInfoPrefrnces;
    TextView txt_link;



    /**
     * Raw response body from the latest request, written on the worker thread and parsed later in
     * the Runnable posted to the UI thread.
     */
    String ss;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uid_new);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Same slide-out animation that onBackPressed plays, so both ways of leaving look
                // alike.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        txt_link = findViewById(R.id.txt_link);

        // Stays up until a load path finishes; the success, parse and failure branches all cancel
        // it.
        progressDialog = new ProgressDialog(UIDActivity_New.this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        myPrefs = getSharedPreferences(APP_LIST_SHAREDPREF, MODE_PRIVATE);
        userInfoPrefrnces = getSharedPreferences("mobile", MODE_PRIVATE);
        // Falls back to the literal text "null" when no number was saved, and that text is what
        // gets posted to the server.
        Mobile = userInfoPrefrnces.getString("mobile", "null");
        name = userInfoPrefrnces.getString("user_name", "");
        email = userInfoPrefrnces.getString("user_email", "");
        listView = findViewById(R.id.listview);
        search = findViewById(R.id.search);
        // Keeps the keyboard hidden on entry even though the search box is on screen.
        UIDActivity_New.this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        first = this.getPreferences(Context.MODE_PRIVATE);

        try {
            UIDValues = myPrefs.getString(UID_VALUE, "");
            StringTokenizer st1 = new StringTokenizer(UIDValues, "!~!");

            List_uid_Array = st1.toArray();

            for (int i = 0; i < List_uid_Array.length; i += 1) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Must run before either load path fills the list, because addTextListener begins by
            // clearing CustomListViewValuesArr.
            addTextListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
        getResources();
        // Created over the still-empty list; a load path binds it to the ListView only after
        // filling that list.
        adapter = new DirList_Adapter(UIDActivity_New.this, CustomListViewValuesArr);


        txt_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens CreateDirectory on top of this screen without finishing it.
                Intent intent = new Intent(UIDActivity_New.this, CreateDirectory.class);
                startActivity(intent);
            }
        });

        if (Utility.isConnectingToInternet(this)) {
            // The request blocks on network I/O, so it runs off the main thread; the dialog stays
            // up until makePostRequest2 posts its result back.
            new Thread(() -> makePostRequest2(Mobile)).start();  // Make async request

        } else {
            // Offline: load the last saved directory list from disk
            ObjectInputStream input = null;
            try {
                // Same directory and file name that savepending writes, so this reads the reply
                // cached by the last successful online load.
                File directory = getApplicationContext().getDir("virtuosos", Context.MODE_PRIVATE);
                File file = new File(directory, "directry_id.bin");
                input = new ObjectInputStream(new FileInputStream(new File(String.valueOf(file))));
            } catch (IOException e) {
                e.printStackTrace();

            }
            try {
                // If the file could not be opened, input is null and saved becomes null here
                // instead of a second exception being thrown.
                String saved = (String) (input != null ? input.readObject() : null);

                try {


                    // Cancelled before parsing so the dialog is dismissed whatever the cached text
                    // turns out to be.
                    progressDialog.cancel();

                    JSONObject obj = new JSONObject(saved);

                    // The server can send a plain-text message as response instead of an object;
                    // in that case only a toast is shown and no rows are added.
                    if (obj.optString("response").equals("Mobile Number is in invalid format")) {
                        Toast.makeText(getApplicationContext(), "Mobile Number is in invalid format", Toast.LENGTH_SHORT).show();
                    } else {
                        JSONObject responseObject = obj.getJSONObject("response");
                        JSONArray dir_list = responseObject.getJSONArray("dir_list");

                        DirectoryModel sched = new DirectoryModel();

                        DirectoryModel sched1;

                        // Missing fields become empty strings through optString, so a partial
                        // entry still yields a row.
                        for (int i = 0; i < dir_list.length(); i++) {
                            JSONObject jsonobject = dir_list.getJSONObject(i);

                            sched1 = new DirectoryModel();
                            sched1.setType(jsonobject.optString("type"));
                            sched1.setName(jsonobject.optString("dir_name"));
                            sched1.setId(jsonobject.optString("dir_id"));

                            sched1.setDesc(jsonobject.optString("description"));
                            sched1.setImage(jsonobject.optString("dir_logo"));
                            sched1.setCount(jsonobject.optString("total_member"));
                            sched1.setApprove(jsonobject.optString("approve_request"));
                            sched1.setAdmin_name(jsonobject.optString("admin_name"));
                            sched1.setAdmin_mobile(jsonobject.optString("admin_mobile"));
                            sched1.setAdmin_email(jsonobject.optString("admin_email"));

                            sched = sched1;

                            CustomListViewValuesArr.add(sched);

                        }
                    }


                    // The adapter is bound even when the message branch added nothing, giving an
                    // empty list.
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (Exception e1) {
                // Reached for failures other than a JSON parse error, such as readObject returning
                // a non-String, and cancels the dialog again.
                e1.printStackTrace();
                progressDialog.cancel();
            } finally {
                // The stream is closed whether parsing succeeded or not; a failed close is only
                // logged.
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Runs on a worker thread: posts the mobile number as a single form field, caches the raw
     * reply, then parses and binds it on the UI thread.
     */
    private void makePostRequest2(String mobile) {
        InputStream inputStream = null;

        // Create HttpClient
        HttpClient httpClient = new DefaultHttpClient();

        // Where the POST request will render
        HttpPost httpPost = new HttpPost("https://api.example/demo/be-konnected/mobile_api/directory/json_all_dir_college.php");

        // Array of parameters passed to PHP File
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        nameValuePairs.add(new BasicNameValuePair("mobile", mobile));

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            HttpResponse response = httpClient.execute(httpPost);
            inputStream = response.getEntity().getContent();
            ss = SmsActivity.convertStreamToString(inputStream);

            // The cache is written before parsing, so even a reply that later fails to parse
            // replaces the previous offline copy.
            savepending(ss);
            // Views and the shared list are touched only inside this posted Runnable, keeping
            // every change to CustomListViewValuesArr on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    try {
                        progressDialog.cancel();
                        JSONObject obj = new JSONObject(ss);

                        if (obj.optString("response").equals("Mobile Number is in invalid format")) {
                            Toast.makeText(getApplicationContext(), "Mobile Number is in invalid format", Toast.LENGTH_SHORT).show();
                        } else {
                            JSONObject responseObject = obj.getJSONObject("response");
                            JSONArray dir_list = responseObject.getJSONArray("dir_list");

                            DirectoryModel sched = new DirectoryModel();

                            DirectoryModel sched1;

                            for (int i = 0; i < dir_list.length(); i++) {
                                JSONObject jsonobject = dir_list.getJSONObject(i);

                                sched1 = new DirectoryModel();
                                sched1.setType(jsonobject.optString("type"));
                                sched1.setName(jsonobject.optString("dir_name"));
                                sched1.setId(jsonobject.optString("dir_id"));

                                sched1.setDesc(jsonobject.optString("description"));
                                sched1.setImage(jsonobject.optString("dir_logo"));
                                sched1.setCount(jsonobject.optString("total_member"));
                                sched1.setApprove(jsonobject.optString("approve_request"));
                                sched1.setAdmin_name(jsonobject.optString("admin_name"));
                                sched1.setAdmin_mobile(jsonobject.optString("admin_mobile"));
                                sched1.setAdmin_email(jsonobject.optString("admin_email"));

                                sched = sched1;

                                // Entries are appended, not replaced, so the list grows by one row
                                // per dir_list element each time a load path runs.
                                CustomListViewValuesArr.add(sched);

                            }
                        }


                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });


        } catch (Exception e) {
            // Any failure while sending or reading, including a missing entity, ends here and
            // reports the error on the UI thread.
            e.printStackTrace();
            runOnUiThread(() -> {
                progressDialog.cancel();
                Toast.makeText(getApplicationContext(), "Unable to load directories", Toast.LENGTH_SHORT).show();
            });
        }
    }

    /**
     * Writes s to directry_id.bin with Java serialization on a new thread, replacing the previous
     * file; the offline branch of onCreate reads it back with readObject.
     */
    public void savepending(final String s) {

        try {


            new Thread(new Runnable() {
                @Override
                public void run() {

                    ObjectOutputStream output;
                    try {
                        File directory = getApplicationContext().getDir("virtuosos", Context.MODE_PRIVATE);
                        // The file is written only in the else branch, when the directory already
                        // exists.
                        if (!directory.exists()) {
                            directory.mkdirs();
                        } else {
                            File file = new File(directory, "directry_id.bin");
                            output = new ObjectOutputStream(new FileOutputStream(new File(String.valueOf(file))));
                            output.writeObject(s);
                            output.flush();
                            output.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs a watcher on the search box that rebuilds the adapter on each change, showing
     * either the full list or only the rows whose names contain the query, ignoring case.
     */
    public void addTextListener() {
        CustomListViewValuesArr.clear();
        search.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence query, int start,
                                      int before, int count) {

                query = query.toString().toLowerCase();

                // An empty query rebinds the full backing list, restoring every loaded row.
                if (query.toString().isEmpty()) {
                    adapter = new DirList_Adapter(UIDActivity_New.this, CustomListViewValuesArr);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {

                    List<DirectoryModel> newList = new ArrayList<DirectoryModel>();
                    for (int i = 0; i < CustomListViewValuesArr.size(); i++) {
                        String data = CustomListViewValuesArr.get(i).getName();
                        // Substring match on lower-cased text, e.g. the query "Sci" becomes "sci"
                        // and keeps a row named "Computer Science".
                        if (data.toLowerCase().contains(query)) {
                            newList.add(CustomListViewValuesArr.get(i));
                        }
                    }
                    // A new adapter over a fresh list is bound each time, so filtering never
                    // changes CustomListViewValuesArr itself.
                    adapter = new DirList_Adapter(UIDActivity_New.this, (ArrayList<DirectoryModel>) newList);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void afterTextChanged(Editable s) {

            }

        });
    }

    /**
     * result must not be null, since trim is called on it; only the "ok" test trims, and the other
     * messages must match exactly.
     */
    @Override
    public void asyncResult(String result, int flag) {
        if (result.trim().equals("ok")) {

            // CLEAR_TOP plus finish leaves Lists_activity on top without this screen behind it.
            Intent intent = new Intent(UIDActivity_New.this, Lists_activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (result.equals("No record found")) {

            Intent intent = new Intent(UIDActivity_New.this, AddMember_WebView.class);
            // The directory id and approval value are read from static fields on DirList_Adapter,
            // not from this activity's state.
            intent.putExtra("dir_id", DirList_Adapter.id_);
            intent.putExtra("approve", DirList_Adapter.approved);
            intent.putExtra("mobile", Mobile);
            intent.putExtra("name", name);
            intent.putExtra("email", email);
            startActivity(intent);

        } else if (result.equals("Invalid Directory ID.")) {

            Toast.makeText(this, "Directory details are not completed,Please complete directory.", Toast.LENGTH_SHORT).show();
        } else {
            // Any other text from the task is shown to the user as-is.
            Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        }
    }
}
