/*
 * Shows one conversation of the chat service, loads its history from the server, sends text and
 * photo messages, and appends incoming messages delivered as local broadcasts. onCreate reads who
 * and where the chat is from intent extras and a stored record, clears this conversation's unread
 * counters, builds the list and starts fetchMessages. sendMessage adds an entry marked "sending"
 * at once, then posts it and passes status strings from the reply to the adapter. A picked or
 * captured photo goes through ImageCompressionAsyncTask and then updateImageView, which fills the
 * bitmap and image_str fields that sendMessage reads and clears. A receiver registered in onResume
 * and removed in onPause appends broadcasts for this conversation and hands all others to
 * NotificationHandler.
 */
package com.norrerio.studentkonnect.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.squareup.picasso.Picasso;
import com.norrerio.studentkonnect.AppConstants;
import com.norrerio.studentkonnect.Base64;
import com.norrerio.studentkonnect.BitmapProcessor;
import com.norrerio.studentkonnect.R;
import com.norrerio.studentkonnect.StringTokenizer;
import com.norrerio.studentkonnect.Utility;
import com.norrerio.studentkonnect.zoomImage.ZoomableApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one shared messages list for the whole screen: fetched history, locally sent messages and
 * received broadcasts are all appended to it, and the adapter renders it.
 */
public class ChatActivity extends AppCompatActivity implements View.OnClickListener {
    private ProgressDialog dialog;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private EditText editTextMessage;
    private ImageView add;
    private ImageView buttonSend;
    private ThreadAdapter1 adapter;
    private List<Message> messages;
    private List<Message> Ratinglist;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Static, so it is one flag for all instances: set true in onResume and false in onPause.
     */
    public static boolean isResumed;
    /**
     * Directory id from the "dir_id" extra; it keys the preference counters, goes into every
     * request and must match the dir_id of incoming broadcasts.
     */
    String UID = "";
    /**
     * Current user's id, the first token of the stored record; it is parsed with Integer.parseInt,
     * so a non-numeric record makes onCreate and sendMessage throw.
     */
    String MID = "";
    String dir_name = "";
    String name;
    String img;
    String urlpic = "";
    String record;
    String batch_enduser = "";
    String branch_enduser = "";
    String status;
    MediaPlayer mp;
    String str_date;
    TextView noTextBook_tv, toolbar_city1;
    String user_name, user_img, type, mobile;
    String otherUserId;
    String otherUserId_re;
    /**
     * Compressed photo waiting to be sent; while it is non-null, sendMessage proceeds even with an
     * empty text box, and it is set back to null once the message is queued.
     */
    Bitmap bitmap;
    String urlpic_user;
    String batch, branch, otheruserbatch, otheruserbranch;
    private List<String> listOfImagesPath;
    private List<Bitmap> listOfImagesPath_Bitmap;
    /**
     * Request codes handed to startActivityForResult and told apart again in onActivityResult.
     */
    public static final int IMAGE_PICK = 1;
    public static final int IMAGE_CAPTURE = 2;
    /**
     * Static so the static setImageUri can record where the camera will write; compressImage reads
     * it back when the capture result arrives.
     */
    private static String imgPath = "";
    /**
     * Base64 JPEG of the pending photo, or "" when there is none; it is copied into the send
     * request and then reset.
     */
    String image_str = "";
    String[] chat_imgs;
    /**
     * File names of chat images found in the fetched history, in message order; messages without
     * an image add nothing.
     */
    ArrayList<String> imgs;
    /**
     * Preference keys: "midval" holds a token that selects which "record..." entry describes the
     * current user.
     */
    private final String E_RECORD = "record";
    private final String MID_VALUE = "midval";
    String[] imgs1;
    ArrayList<String> img1;
    /**
     * Token positions of batch and branch inside the stored record; 4 and 5 apply unless the
     * per-directory "chat_pref" file stores other values.
     */
    int index1 = 4;
    int index2 = 5;

    /**
     * Sets the header, resets unread counts, loads the current user's identity from preferences,
     * creates the list and starts loading history. The "type" and "user_img" extras must be
     * present, because equals and isEmpty are called on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        noTextBook_tv = (TextView) findViewById(R.id.toolbar_city);
        toolbar_city1 = (TextView) findViewById(R.id.toolbar_city1);
        ImageView ivProfilePhoto = (ImageView) findViewById(R.id.app_logo);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        chat_imgs = new String[0];
        UID = getIntent().getStringExtra("dir_id");
        dir_name = getIntent().getStringExtra("dir_name");
        type = getIntent().getStringExtra("type");
        otherUserId = getIntent().getStringExtra("otheruserid");
        user_name = getIntent().getStringExtra("name");
        user_img = getIntent().getStringExtra("user_img");
        otheruserbatch = getIntent().getStringExtra("enduser_batch");
        otheruserbranch = getIntent().getStringExtra("enduser_branch");

        // Concatenation turns a missing extra into "null"; the prefix strip means batch "Group
        // Chat" with branch "CSE" gives "Group Chat/CSE" and then just "CSE".
        String output = otheruserbatch + "/" + otheruserbranch;
        output = output.replace("Group Chat/", "");
        noTextBook_tv.setText(user_name);
        toolbar_city1.setText(output);
        // One preference file per directory, named "chat_pref" plus UID, supplies the record
        // positions of batch and branch.
        SharedPreferences reading_dir_id = getSharedPreferences("chat_pref" + UID, Context.MODE_PRIVATE);
        index1 = reading_dir_id.getInt("index1", 4);
        index2 = reading_dir_id.getInt("index2", 5);

        // Spaces are replaced with %20 so Picasso receives a loadable URL; the placeholder shows
        // until the image arrives.
        if (!user_img.isEmpty()) {
            Picasso.get().load(user_img.replace(" ", "%20")).fit().placeholder(R.drawable.user1).into(ivProfilePhoto);
        }

        imgs = new ArrayList<>();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();

        // Each branch queues a zero for this conversation's counter and then reads the same key
        // from prefs. Editor changes are not visible until commit, so the read returns the old
        // stored count, which is subtracted from the directory total: a count of 3 with a total of
        // 10 leaves 7, and the counter becomes 0.
        if (type.equals("single")) {
            editor.putInt(AppConstants.PREF_NOTIFICATION_IND_CHAT_KEY + otherUserId, 0);
            int notification_ind_chat_count = prefs.getInt(AppConstants.PREF_NOTIFICATION_IND_CHAT_KEY + otherUserId, 0);
            int total_count = prefs.getInt(AppConstants.PREF_TOTAL_COUNT + UID, 0);
            int notification_chat_grp_count = prefs.getInt(AppConstants.PREF_NOTIFICATION_CHAT_GRP + otherUserId + UID, 0);
            total_count = total_count - notification_ind_chat_count;
            editor.putInt(AppConstants.PREF_TOTAL_COUNT + UID, total_count);
        } else if (type.equals("group")) {
            // Group chats always use "0" as the other user, both in counter keys and in the fetch
            // and send parameters.
            otherUserId = "0";
            editor.putInt(AppConstants.PREF_NOTIFICATION_CHAT_KEY + otherUserId + UID, 0);
            int notification_ind_chat_count = prefs.getInt(AppConstants.PREF_NOTIFICATION_CHAT_KEY + otherUserId + UID, 0);
            int total_count = prefs.getInt(AppConstants.PREF_TOTAL_COUNT + UID, 0);
            int notification_chat_grp_count = prefs.getInt(AppConstants.PREF_NOTIFICATION_CHAT_GRP + otherUserId + UID, 0);
            total_count = total_count - notification_ind_chat_count;
            editor.putInt(AppConstants.PREF_TOTAL_COUNT + UID, total_count);
        } else {
            editor.putInt(AppConstants.PREF_NOTIFICATION_CHAT_GRP + otherUserId + UID, 0);
            int notification_chat_grp_count = prefs.getInt(AppConstants.PREF_NOTIFICATION_CHAT_GRP + otherUserId + UID, 0);
            int total_count = prefs.getInt(AppConstants.PREF_TOTAL_COUNT + UID, 0);

            int notification_ind_chat_count = prefs.getInt(AppConstants.PREF_NOTIFICATION_CHAT_KEY + otherUserId + UID, 0);
            int notification_ind = prefs.getInt(AppConstants.PREF_NOTIFICATION_IND_CHAT_KEY + otherUserId, 0);
            total_count = total_count - notification_chat_grp_count;

            editor.putInt(AppConstants.PREF_TOTAL_COUNT + UID, total_count);


        }

        // commit writes the reset counter and the new total together and synchronously before the
        // screen loads.
        editor.commit();


        // The record file is named after the trimmed directory name. Its tokens are split on
        // "!~!": token 0 is MID, token 1 the name, the second-to-last the photo file name, and the
        // tokens at index1 and index2 the batch and branch.
        SharedPreferences reading = getSharedPreferences(dir_name.trim() + "_records", MODE_PRIVATE);
        if (reading != null) {

            // For example, a record "12!~!Ann!~!a!~!b!~!2019!~!CSE!~!me.jpg!~!z" gives MID 12,
            // name Ann, batch 2019, branch CSE and photo me.jpg; a record with fewer tokens makes
            // the array reads below throw.
            String mid_val = reading.getString(MID_VALUE, "");

            String mid = reading.getString(E_RECORD + new StringTokenizer(mid_val, "!~!").toArray()[0], "");

            StringTokenizer tokenizer = new StringTokenizer(mid, "!~!");
            String[] mArray = tokenizer.toArray();
            name = mArray[1];
            img = mArray[mArray.length - 2];
            // Avatar URL for the current user; it is attached to every message this screen sends.
            urlpic_user = "https://chat-server.example/demo/we-connect/user_photo_upload/" + UID + "/" + img;
            batch = mArray[index1];
            branch = mArray[index2];

            MID = mArray[0];

        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(false);
        // Stacking from the end keeps short lists pinned to the bottom, next to the input box, as
        // in a chat.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);

        // The dialog stays up until the fetch succeeds or fails, or is closed at once when there
        // is no connection.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading..");
        dialog.show();
        // Sound played for each incoming message shown here; released in onDestroy.
        mp = MediaPlayer.create(this, R.raw.notification);
        messages = new ArrayList<>();
        // The adapter is attached to the still-empty list so the view has one before the fetch;
        // fetchMessages later replaces it with a new adapter over the same list.
        adapter = new ThreadAdapter1(this, messages, Integer.parseInt(MID), status, imgs, type);
        recyclerView.setAdapter(adapter);
        // When offline, nothing is fetched and the list stays empty; messages can still be typed
        // and queued.
        if (isConnectingToInternet()) {
            fetchMessages();
        } else {
            dialog.dismiss();
            Toast.makeText(this, "Not Connected to Internet", Toast.LENGTH_SHORT).show();
        }

        buttonSend = (ImageView) findViewById(R.id.buttonSend);
        add = (ImageView) findViewById(R.id.add);
        editTextMessage = (EditText) findViewById(R.id.editTextMessage);
        add.setOnClickListener(this);
        buttonSend.setOnClickListener(this);

        // The Play services check only warns, with a toast and, for recoverable errors, a system
        // notification; the chat works the same either way.
        final int checkgoogle = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (checkgoogle != ConnectionResult.SUCCESS) {

            if (GooglePlayServicesUtil.isUserRecoverableError(checkgoogle)) {
                Toast.makeText(this, "Google Play Service is not install/enabled in this device!", Toast.LENGTH_LONG).show();
                GooglePlayServicesUtil.showErrorNotification(checkgoogle, this);
            } else {
                Toast.makeText(this, "This device does not support for Google Play Service!", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Loads the history with a GET whose query carries MID, UID, type and otherUserId, appended to
     * the URL without encoding. The reply is expected to hold a "messages" array; each element
     * becomes a Message marked "send".
     */
    private void fetchMessages() {

        StringRequest strReq = new StringRequest(Request.Method.GET,
                "https://chat-server.example/demo/be-konnected-chat/v1/index.php/messages?id=" + MID + "&dir_id=" + UID + "&type=" + type + "&other_user_id=" + otherUserId, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // Dismissed before parsing so the dialog closes even when the JSON is bad.
                dialog.dismiss();

                try {

                    JSONObject jObj = new JSONObject(response);
                    JSONArray messagesArray = jObj.getJSONArray("messages");

                    // userid, message, name and sentat are read with getInt and getString, so one
                    // item missing them throws. The catch then skips the remaining items and the
                    // adapter rebuild, while the items already parsed stay in the list.
                    for (int i = 0; i < messagesArray.length(); i++) {
                        JSONObject messageObj = messagesArray.getJSONObject(i);

                        int userId = messageObj.getInt("userid");
                        String message = messageObj.getString("message");
                        String name = messageObj.getString("name");
                        String sent_date = messageObj.getString("sentat");
                        String user_image = messageObj.optString("photo");
                        // str_date, batch_enduser and branch_enduser are fields, so after the loop
                        // they hold the values of the last message.
                        str_date = messageObj.optString("date");
                        batch_enduser = messageObj.optString("batch");
                        branch_enduser = messageObj.optString("branch");
                        String chat_image = messageObj.optString("chat_image");


                        if(!(messageObj.optString("chat_image").isEmpty())) {
                            imgs.add(messageObj.optString("chat_image"));
                        }



                        // The sender's photo URL is built from the directory id and the photo name
                        // in the item.
                        urlpic = "https://chat-server.example/demo/we-connect/user_photo_upload/" + UID + "/" + user_image;

                        Message message1 = new Message(userId, message, sent_date, name, "send", urlpic, chat_image, bitmap, str_date, batch_enduser, branch_enduser, "");

                        messages.add(message1);
                    }

                    // A new adapter over the same messages and imgs lists replaces the one made in
                    // onCreate, so the parsed items appear.
                    adapter = new ThreadAdapter1(ChatActivity.this, messages, Integer.parseInt(MID), status, imgs, type);
                    recyclerView.setAdapter(adapter);
                    // Header rule: group shows the bold chat name and hides the subtitle, single
                    // shows the plain name whatever batch_enduser holds, and any other type shows
                    // a bold "<type> Group".
                    if (type.equals("group")) {
                        String org_1 = "<b>" + user_name + "</b>";
                        noTextBook_tv.setText(Html.fromHtml(org_1));
                        toolbar_city1.setVisibility(View.GONE);
                    } else {
                        if (type.equals("single")) {
                            if (!(batch_enduser.isEmpty())) {
                                noTextBook_tv.setText(user_name);
                            } else {
                                noTextBook_tv.setText(user_name);
                            }
                        } else {
                            // For example, type "CSE" gives the title "CSE Group" in bold.
                            String org_1 = "<b>" + type + " Group" + "</b>";
                            noTextBook_tv.setText(Html.fromHtml(org_1));
                            toolbar_city1.setVisibility(View.GONE);
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                Toast.makeText(ChatActivity.this, "Could not load messages", Toast.LENGTH_SHORT).show();
            }
        });

        // Volley runs the request off the main thread and delivers both callbacks on it, so they
        // can touch views directly.
        ZoomableApplication.getInstance().addToRequestQueue(strReq);

    }

    /**
     * Appends a received message; the chatImage parameter carries the message text and lands in
     * the text slot. The entry gets the current time and the date label "Today".
     */
    private void processMessage(String chatName, String chatImage, String userId, String status, String chat_image, String userpic, String branch, String batch) {
        Message message = new Message(Integer.parseInt(userId), chatImage, getTimeStamp(), chatName, status, userpic, chat_image, bitmap, "Today", batch, branch, "");
        messages.add(message);
        scrollToBottom();
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends the typed text and any pending photo. The entry is added locally first, then the same
     * fields go to the server as a form POST.
     */
    private void sendMessage() {
        final String chatMessage = editTextMessage.getText().toString().trim();
        // Text is trimmed first, so "   " with no photo sends nothing, while a photo with an empty
        // box is sent with an empty message.
        if (chatMessage.equalsIgnoreCase("") && bitmap == null) {
            return;
        }
        String uid = MID;
        int userId = Integer.parseInt(uid);
        final String user = name;
        // Random id sent as send_id, so the server reply can be matched to the local entry through
        // getSendId.
        final String sendId = UUID.randomUUID().toString();

        String sp_time = getTimeStamp();

        Calendar currentTime = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String date_1 = sdf.format(currentTime.getTime());
        // Shown at once with status "sending" and the current user's avatar, before the server
        // answers.
        Message message = new Message(userId, chatMessage, sp_time, user, "sending", urlpic_user, image_str, bitmap, "Today", batch, branch, sendId);
        messages.add(message);
        adapter.notifyDataSetChanged();
        scrollToBottom();
        editTextMessage.setText("");
        // Cleared so the next text-only message carries no image. getParams reads the image kept
        // in chatImg when the request body is built.
        bitmap = null;
        // A final local copy is needed because the anonymous request class can only capture
        // effectively final locals.
        final String chatImg = image_str;
        image_str = "";

        StringRequest strReq = new StringRequest(Request.Method.POST, "https://chat-server.example/demo/be-konnected-chat/v1/index.php/send",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject res = new JSONObject(response);
                            String success = res.optString("success");
                            String sid_response = res.optString("send_id");
                            String flag = res.optString("flag");

                            // Runs once per list entry. With success "1", an entry whose send id
                            // equals the reply's send_id, or a reply flag of "Message Sent", leads
                            // to updateData("send"); otherwise updateData("sending") is called.
                            for (int j = 0; j < messages.size(); j++) {
                                String sid_local = messages.get(j).getSendId();
                                if (success.equals("1")) {
                                    if (sid_response.equals(sid_local)) {

                                        adapter.updateData("send");
                                    } else {
                                        if (flag.equals("Message Sent")) {
                                            adapter.updateData("send");
                                        } else {
                                            adapter.updateData("sending");
                                        }

                                    }

                                } else {
                                    adapter.updateData("sending");
                                }
                            }

                        } catch (Exception e) {
                            // A reply that is not JSON is printed and no status is updated.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            // On network failure only a toast appears; the entry added locally stays in the list.
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ChatActivity.this, "Message not sent", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Called by Volley when the body is built; it reads chatImg, not image_str, which is
            // already cleared by then.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", MID);
                params.put("message", chatMessage);
                params.put("name", name);
                params.put("dir_id", UID);
                params.put("chat_img", chatImg);
                params.put("type", type);
                params.put("gp_name", user_name);
                params.put("other_user_id", otherUserId);
                params.put("send_id", sendId);
                params.put("application_flag", "alumni-connect");
                return params;
            }
        };
        // A 30 second timeout with zero retries means a slow reply never causes a second POST of
        // the same message.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        ZoomableApplication.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Notifies the adapter and smooth-scrolls to the last item; with one item or none there is no
     * scroll.
     */
    private void scrollToBottom() {
        adapter.notifyDataSetChanged();
        if (adapter.getItemCount() > 1)
            recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, adapter.getItemCount() - 1);
    }

    /**
     * Formats the current time in the device's default zone and locale on a 12-hour clock, e.g.
     * 14:05 becomes "02:05 PM".
     */
    public static String getTimeStamp() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a");
        String gmtTime = dateFormat.format(new Date());
        return gmtTime;
    }

    /**
     * Listeners are matched by view identity; the back button has its own listener set in
     * onCreate.
     */
    @Override
    public void onClick(View v) {

        if (v == buttonSend) {
            sendMessage();
        }

        if (v == add) {
            addPhoto();
        }
    }

    private void addPhoto() {

        Utility.requestCameraPermission(getApplicationContext(), this);

    }

    /**
     * Shows a three-option dialog. "Take Photo" passes an output URI so the camera writes the full
     * image to a file and returns IMAGE_CAPTURE, "Choose from Gallery" opens a chooser for any
     * image and returns IMAGE_PICK, and "Cancel" closes the dialog. Results arrive in the given
     * activity's onActivityResult.
     */
    public static void addPhoto(final Activity activity) {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int item) {

                if (options[item].equals("Take Photo")) {
                    Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    takePicture.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri(activity));
                    activity.startActivityForResult(takePicture, IMAGE_CAPTURE);
                } else if (options[item].equals("Choose from Gallery")) {

                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    activity.startActivityForResult(Intent.createChooser(intent, "Select"), IMAGE_PICK);

                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }

        });
        builder.show();
    }

    /**
     * Builds a file named from the 12-hour time of day in the external storage root, e.g. 03:07:09
     * gives image03_07_09.jpg, so the same name can recur twice a day. It is exposed through the
     * app's FileProvider authority, and its absolute path is stored in imgPath.
     */
    public static Uri setImageUri(Activity activity) {

        Date d = new Date();
        DateFormat sdf = new SimpleDateFormat("hh_mm_ss");
        String date_1 = sdf.format(d);
        File file = new File(Environment.getExternalStorageDirectory(), "image" + date_1 + ".jpg");
        Uri imgUri = FileProvider.getUriForFile(activity, "com.norrerio.studentkonnect.provider", file);
        imgPath = file.getAbsolutePath();
        return imgUri;
    }

    /**
     * Read by compressImage on a background thread to find the camera output.
     */
    public String getImagePath() {
        return imgPath;
    }

    /**
     * Only RESULT_OK results start compression. A pick passes the content URI string. A capture
     * passes "" because the image is in the file at imgPath, and the capture Intent is never read.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case IMAGE_PICK:
                    ImageCompressionAsyncTask imageCompressionAsyncTask = new ImageCompressionAsyncTask();
                    imageCompressionAsyncTask.execute(data.getDataString());
                    break;
                case IMAGE_CAPTURE:
                    ImageCompressionAsyncTask compressionAsyncTask = new ImageCompressionAsyncTask();
                    compressionAsyncTask.execute("");
                    break;
                default:
                    break;
            }
        }
    }

    public void deleteImagePath() {
        File file = new File(imgPath);
    }

    /**
     * Runs on the main thread after compression. The bitmap goes through BitmapProcessor with 1000
     * and 1000, is saved as JPEG at quality 50 and stored Base64-encoded in image_str. sendMessage
     * is then called at once, so any text in the box goes out with the photo. The two lists are
     * recreated on each call and hold only the latest image.
     */
    private void updateImageView(Bitmap bitmap) {
        try {

            listOfImagesPath_Bitmap = new ArrayList<>();
            listOfImagesPath = new ArrayList<>();

            BitmapProcessor myBitmap = new BitmapProcessor(bitmap, 1000, 1000);
            this.bitmap = myBitmap.getBitmap();
            ByteArrayOutputStream imagebytes = new ByteArrayOutputStream();
            this.bitmap.compress(Bitmap.CompressFormat.JPEG, 50, imagebytes);
            image_str = Base64.encodeBytes(imagebytes.toByteArray());
            listOfImagesPath.add(image_str);
            listOfImagesPath_Bitmap.add(this.bitmap);

            sendMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * doInBackground loads and shrinks the image off the main thread into the scaledBitmap field;
     * onPostExecute then passes that field, not the returned string, to updateImageView.
     */
    class ImageCompressionAsyncTask extends AsyncTask<String, Void, String> {

        /**
         * Stays null when creating or drawing the scaled image fails, and then null reaches
         * updateImageView.
         */
        Bitmap scaledBitmap = null;

        public ImageCompressionAsyncTask() {

        }

        @Override
        protected String doInBackground(String... params) {
            String filePath = compressImage(params[0]);
            return filePath;

        }

        /**
         * Loads the image at the camera path when imageUri is "", or at the path resolved from the
         * content URI, shrinks it to fit 600 wide by 800 high and turns it upright using its EXIF
         * tag.
         */
        public String compressImage(String imageUri) {

            String filePath = "";
            try {
                if (imageUri.equals("")) {
                    filePath = getImagePath();
                } else {
                    filePath = getRealPathFromURI(imageUri);
                }

                BitmapFactory.Options options = new BitmapFactory.Options();

//      by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
//      you try the use the bitmap here, you will get null.
                options.inJustDecodeBounds = true;
                Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

                int actualHeight = options.outHeight;
                int actualWidth = options.outWidth;

//      max Height and width values of the compressed image is taken as 800x600

                float maxHeight = 800.0f;
                float maxWidth = 600.0f;
                float imgRatio = (float) actualWidth / actualHeight;
                float maxRatio = maxWidth / maxHeight;

//      width and height values are set maintaining the aspect ratio of the image

                if (actualHeight > maxHeight || actualWidth > maxWidth) {
                    // Worked cases (width x height): 4000x3000 has ratio 1.33 above 0.75, so the
                    // width is capped and the result is 600x450. 1000x4000 has ratio 0.25, so the
                    // height is capped, giving 200x800. 3000x4000 matches 0.75 exactly and gives
                    // 600x800. An image already within bounds keeps its size.
                    if (imgRatio < maxRatio) {
                        imgRatio = maxHeight / actualHeight;
                        actualWidth = (int) (imgRatio * actualWidth);
                        actualHeight = (int) maxHeight;
                    } else if (imgRatio > maxRatio) {
                        imgRatio = maxWidth / actualWidth;
                        actualHeight = (int) (imgRatio * actualHeight);
                        actualWidth = (int) maxWidth;
                    } else {
                        actualHeight = (int) maxHeight;
                        actualWidth = (int) maxWidth;
                    }
                }

//      setting inSampleSize value allows to load a scaled down version of the original image

                options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

//      inJustDecodeBounds set to false to load the actual bitmap
                options.inJustDecodeBounds = false;

//      this options allow android to claim the bitmap memory if it runs low on memory
                options.inDither = false;
                // These flags and the 16 KB scratch buffer only change how the decoder manages
                // memory; the decoded pixels are the same.
                options.inPurgeable = true;
                options.inInputShareable = true;
                options.inTempStorage = new byte[16 * 1024];

                // The bounds-only decode left bmp null, so if this decode fails, bmp.getWidth()
                // below throws into the outer catch.
                try {
//          load the bitmap from its path
                    bmp = BitmapFactory.decodeFile(filePath, options);
                } catch (OutOfMemoryError exception) {
                    exception.printStackTrace();

                }
                try {
                    scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError exception) {
                    exception.printStackTrace();
                }

                // After the full decode, options.outWidth and outHeight hold the sampled size. The
                // decoder may use a larger size than the target, so these ratios shrink it
                // exactly: a 750x1000 decode for a 600x800 target gives 0.8 on both axes.
                float ratioX = actualWidth / (float) options.outWidth;
                float ratioY = actualHeight / (float) options.outHeight;
                float middleX = actualWidth / 2.0f;
                float middleY = actualHeight / 2.0f;

                Matrix scaleMatrix = new Matrix();
                scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

                Canvas canvas = new Canvas(scaledBitmap);
                canvas.setMatrix(scaleMatrix);
                // The bitmap is drawn centred, and the matrix scales it about the centre, so it
                // exactly fills the target canvas.
                canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));


//          check the rotation of the image and display it properly
                int orientation;
                // EXIF orientation 6, 3 and 8 mean rotate by 90, 180 and 270 degrees; any other
                // value keeps the identity matrix. A 90 degree turn makes a 600x800 image 800x600.
                // If EXIF cannot be read, the image stays unrotated.
                try {
                    ExifInterface exif;
                    exif = new ExifInterface(filePath);

                    orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                    Matrix matrix = new Matrix();
                    if (orientation == 6) {
                        matrix.postRotate(90);
                    } else if (orientation == 3) {
                        matrix.postRotate(180);
                    } else if (orientation == 8) {
                        matrix.postRotate(270);
                    }
                    scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
                            scaledBitmap.getWidth(), scaledBitmap.getHeight(),
                            matrix, true);
                } catch (IOException e) {
                    e.printStackTrace();
                }


                if (imageUri.equals("")) {
                    deleteImagePath();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            // The path result is never used; the image travels through scaledBitmap.
            return "";

        }

        /**
         * Asks the content resolver for the file path column of the picked image. Without a cursor
         * it falls back to the URI's own path; otherwise it reads the first row.
         */
        private String getRealPathFromURI(String contentURI) {

            Uri contentUri = Uri.parse(contentURI);
            Cursor cursor = getContentResolver().query(contentUri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor == null) {
                return contentUri.getPath();
            } else {
                cursor.moveToFirst();
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                String path = cursor.getString(index);
                cursor.close();
                return path;
            }
        }

        /**
         * Builds a millisecond-stamped .jpg path under MyFolder/Images in external storage,
         * creating the folders first.
         */
        public String getFilename() {
            File file = new File(Environment.getExternalStorageDirectory().getPath(), "MyFolder/Images");
            if (!file.exists()) {
                file.mkdirs();
            }
            String uriSting = (file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
            return uriSting;

        }

        /**
         * Runs on the main thread, so updateImageView can touch the views and start the send.
         */
        @Override
        protected void onPostExecute(String imgPath) {
            super.onPostExecute(imgPath);

            updateImageView(scaledBitmap);
        }
    }

    /**
     * Returns the decoder sample factor for the target size. Both ratios are rounded and the
     * smaller is used, then the factor is raised while the sampled area exceeds twice the target
     * area. For 3000x4000 to 600x800, both ratios are 5, and 12,000,000 / 25 = 480,000 is within
     * 960,000, so 5 is returned. An image within the target returns 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

//      Calculate ratios of height and width to requested height and width

            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

//      Choose the smallest ratio as inSampleSize value, this will guarantee a final image
//      with both dimensions larger than or equal to the requested height and width.

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

//      This offers some additional logic in case the image has a strange
//      aspect ratio. For example, a panorama may have a much larger
//      width than height. In these cases the total pixels might still
//      end up being too large to fit into the memory allocated to our app
//      so we check for that here.

        final float totalPixels = width * height;

//      Anything more than 2x the requested pixels we'll sample down further.

        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // For 8000x1000 to 600x75, both ratios round to 13, and 8,000,000 / 169 is about 47,300,
        // under the 90,000 cap, so the factor stays 13.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }

    /**
     * Registers a new receiver for "pushNotification_alumni" on each resume; onPause unregisters
     * it, so broadcasts are handled only while the screen is visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("pushNotification_alumni")) {
                    String chatName = intent.getStringExtra("name");
                    // The "message" extra holds the message text; it is passed on in the position
                    // processMessage treats as the text.
                    String chatImage = intent.getStringExtra("message");
                    String userId = intent.getStringExtra("id");
                    String chat_image = intent.getStringExtra("chat_image");
                    String user_pic = intent.getStringExtra("user_pic");
                    String branch = intent.getStringExtra("branch");
                    String batch = intent.getStringExtra("batch");
                    String dir_id = intent.getStringExtra("dir_id");
                    String type = intent.getStringExtra("type");
                    // The broadcast must carry a "type" extra, because a switch on a null String
                    // throws.
                    switch (type) {
                        case "single":
                            otherUserId_re = otherUserId;
                            break;
                        case "group":
                            // Group broadcasts set both the expected and the received sender to
                            // "0", so only the directory and type checks decide a match.
                            otherUserId_re = "0";
                            userId = "0";
                            break;
                        default:
                            otherUserId_re = otherUserId;
                            break;
                    }
                    String group_chat_name = intent.getStringExtra("group_name");
                    String group_chat_image = intent.getStringExtra("group_image");
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = prefs.edit();

                    // Single chats match when the sender is this screen's other user and the
                    // directory matches. With otheruserid "42" and directory "7", a broadcast with
                    // id "42", dir_id "7" and type "single" is appended; id "43" becomes a
                    // notification.
                    if (userId.equals(otherUserId_re) && dir_id.equals(UID) && type.equals("single")) {
                        try {

                            processMessage(chatName, chatImage, userId, "", chat_image, user_pic, branch, batch);
                            mp.start();
                            // Same bookkeeping as onCreate: the counter is queued as zero and its
                            // stored value is subtracted from the total, all written by the single
                            // commit below.
                            editor.putInt(AppConstants.PREF_NOTIFICATION_IND_CHAT_KEY + userId, 0);
                            int notification_ind_chat_count = prefs.getInt(AppConstants.PREF_NOTIFICATION_IND_CHAT_KEY + otherUserId, 0);
                            int total_count = prefs.getInt(AppConstants.PREF_TOTAL_COUNT + UID, 0);
                            int notification_chat_grp_count = prefs.getInt(AppConstants.PREF_NOTIFICATION_CHAT_GRP + otherUserId + UID, 0);
                            total_count = total_count - notification_ind_chat_count;
                            editor.putInt(AppConstants.PREF_TOTAL_COUNT + UID, total_count);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Appended only when both this screen and the broadcast are group chats
                        // for the same directory.
                        if (userId.equals("0") && dir_id.equals(UID) && type.equals("group") && ChatActivity.this.type.equals("group")) {
                            try {

                                processMessage(chatName, chatImage, userId, "", chat_image, user_pic, branch, batch);
                                mp.start();
                                editor.putInt(AppConstants.PREF_NOTIFICATION_CHAT_KEY + userId + dir_id, 0);

                                int notification_ind_chat_count = prefs.getInt(AppConstants.PREF_NOTIFICATION_CHAT_KEY + otherUserId + UID, 0);

                                int notification_chat_grp_count = prefs.getInt(AppConstants.PREF_NOTIFICATION_CHAT_GRP + otherUserId + UID, 0);

                                int total_count = prefs.getInt(AppConstants.PREF_TOTAL_COUNT + UID, 0);

                                total_count = total_count - notification_ind_chat_count;

                                editor.putInt(AppConstants.PREF_TOTAL_COUNT + UID, total_count);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Other chat types match when neither this screen nor the broadcast is
                            // single or group and the sender and directory match.
                            if (userId.equals(otherUserId_re) && dir_id.equals(UID) && !type.equals("single") && !type.equals("group") && !ChatActivity.this.type.equals("single") && !ChatActivity.this.type.equals("group")) {
                                try {

                                    processMessage(chatName, chatImage, userId, "", chat_image, user_pic, branch, batch);
                                    mp.start();
                                    editor.putInt(AppConstants.PREF_NOTIFICATION_CHAT_GRP + userId + UID, 0);
                                    int notification_ind_chat_count = prefs.getInt(AppConstants.PREF_NOTIFICATION_CHAT_GRP + otherUserId + UID, 0);

                                    int notification_chat_grp_count = prefs.getInt(AppConstants.PREF_NOTIFICATION_CHAT_KEY + otherUserId + UID, 0);
                                    int notification_ind = prefs.getInt(AppConstants.PREF_NOTIFICATION_IND_CHAT_KEY + otherUserId, 0);
                                    int total_count = prefs.getInt(AppConstants.PREF_TOTAL_COUNT + UID, 0);
                                    total_count = total_count - notification_ind_chat_count;
                                    editor.putInt(AppConstants.PREF_TOTAL_COUNT + UID, total_count);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {

                                // Anything not for this conversation becomes a system notification
                                // through NotificationHandler, with the group name and image and
                                // this screen's directory name.
                                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext());
                                NotificationHandler handler = new NotificationHandler(ChatActivity.this);
                                handler.showSmallNotification(chatName, chatImage, userId, dir_id, type, user_pic, group_chat_name, group_chat_image, dir_name);

                            }
                        }
                    }

                    // One commit per broadcast covers whichever branch queued counter changes; the
                    // notification branch queues none.
                    editor.commit();
                }
            }
        };
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification_alumni"));

    }

    /**
     * Unregisters the receiver added in onResume, which keeps each pair balanced and stops
     * delivery to a paused screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mRegistrationBroadcastReceiver);
        isResumed = false;
    }

    /**
     * The MediaPlayer is released and cleared here, after which no more receiver callbacks can
     * start it.
     */
    @Override
    protected void onDestroy() {
        if (mp != null) {
            mp.release();
            mp = null;
        }
        super.onDestroy();
    }

    /**
     * Returns true as soon as any network reports CONNECTED, and false when the service or the
     * list is missing or none is connected.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
