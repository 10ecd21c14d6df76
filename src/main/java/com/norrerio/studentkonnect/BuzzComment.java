/*
 * Shows the comments of one buzz and lets the user post a new one. The list is loaded from the
 * server on a background thread and the adapter is swapped in on the main thread. Sending a
 * comment posts it, then reloads the list on the same background thread. The count field tracks
 * the loaded list size and is returned, with the buzz's position, when the user goes back.
 */
package com.norrerio.studentkonnect;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of a buzz ("nid"), and a box to add one. Going back hands the new comment count and
 * the buzz's list position to the caller.
 */
public class BuzzComment extends AppCompatActivity {
    ListView listView;
    TextView txt_desc;
    EditText ed_comment;
    /**
     * Replaced as a whole on the main thread after each load, never changed in place.
     */
    ArrayList<Modelforrating> comments = new ArrayList<Modelforrating>();
    /**
     * count starts as the caller's value and is overwritten with the size of each loaded list.
     */
    String mobile, nid, dir_name, dir_id, count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buzz_comment);
        SharedPreferences namePref = getSharedPreferences("mobile", 0);
        // The intent's mobile wins; otherwise the one saved under the "mobile" preferences is
        // used, with the text "null" when none is saved.
        mobile = getIntent().getStringExtra("mobile") != null ? getIntent().getStringExtra("mobile")
                : namePref.getString("mobile", "null");
        nid = getIntent().getStringExtra("nid");
        dir_name = getIntent().getStringExtra("dir_name");
        dir_id = getIntent().getStringExtra("dir_id");
        count = getIntent().getStringExtra("count");
        ((TextView) findViewById(R.id.title_name)).setText(title());
        txt_desc = findViewById(R.id.desc);
        txt_desc.setText(android.text.Html.fromHtml(String.valueOf(getIntent().getStringExtra("desc"))));
        listView = findViewById(R.id.list);
        ed_comment = findViewById(R.id.ed_comment);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        // The checks run in order: an empty comment marks the field, no connection shows a toast,
        // and only otherwise is the comment sent.
        findViewById(R.id.send).setOnClickListener(v -> {
            final String text = ed_comment.getText().toString().trim();
            if (text.isEmpty()) {
                ed_comment.setError("Write something first");
            } else if (!Utility.isConnectingToInternet(this)) {
                Toast.makeText(this, "No Internet Connection!!", Toast.LENGTH_SHORT).show();
            } else {
                // The field is cleared at once. On failure the text is put back only if the user
                // has not typed anything new since then.
                ed_comment.setText("");
                new Thread(() -> {
                    List<NameValuePair> params = params();
                    params.add(new BasicNameValuePair("comment", text));
                    params.add(new BasicNameValuePair("dir_id", dir_id));
                    // The same id, mobile and type parameters that name the list are sent, with
                    // the comment text and directory id added.
                    String reply = post("https://server.example/be-konnected/mobile_api/buzz_like_comment_college.php", params);
                    // post returns "" for any failure, so an empty reply is treated as not sent.
                    if (reply.isEmpty()) {
                        runOnUiThread(() -> {
                            if (ed_comment.getText().length() == 0) ed_comment.setText(text);
                            Toast.makeText(this, "Comment not sent", Toast.LENGTH_SHORT).show();
                        });
                        return;
                    }
                    // The list is reloaded on this worker thread so the new comment appears.
                    load();
                }).start();
            }
        });
        if (Utility.isConnectingToInternet(this)) {
            new Thread(this::load).start();
        } else {
            Toast.makeText(this, "No Internet Connection!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Package-private so that a subclass can give the screen another title.
     */
    String title() {
        return "Comments";
    }

    /** The parameters that name this list on the server. */
    List<NameValuePair> params() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mobile", mobile));
        params.add(new BasicNameValuePair("id", nid));
        params.add(new BasicNameValuePair("type", "comment"));
        return params;
    }

    /**
     * Sends the form as UTF-8 and returns the response body as text. Any exception is printed and
     * turned into "", which callers read as failure.
     */
    String post(String url, List<NameValuePair> params) {
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse response = httpclient.execute(httpPost);
            return SmsActivity.convertStreamToString(response.getEntity().getContent());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Fetches the list and shows it; runs off the main thread. */
    void load() {
        // Rows are gathered into a new list off the main thread and only handed to the UI at the
        // end, so a failed load leaves the shown list untouched.
        final ArrayList<Modelforrating> loaded = new ArrayList<Modelforrating>();
        try {
            // An empty or non-JSON reply throws here and ends in the "Could not load comments"
            // toast.
            JSONArray rows = new JSONObject(post("https://api.example/mobile_api/json_buzz_comments_college.php",
                    params())).getJSONArray("response");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.optJSONObject(i);
                // Entries that are not objects are skipped rather than failing the whole load.
                if (row == null) continue;
                Modelforrating model = new Modelforrating();
                model.setId(row.optString("comment_id"));
                model.setName(row.optString("name"));
                model.setComments(row.optString("comment"));
                model.setDate(row.optString("date"));
                model.setImage(row.optString("user_image"));
                model.setUser_id(row.optString("user_id"));
                model.setTower(row.optString("user_tower"));
                model.setFlat(row.optString("user_flat"));
                // A missing reply count becomes "0".
                model.setReply_count(row.optString("totalnumberofComment", "0"));
                JSONArray latest = row.optJSONArray("latest_comment");
                if (latest != null && latest.length() > 0) {
                    // Only the last entry of latest_comment is kept, as the preview of that
                    // comment's replies.
                    JSONObject last = latest.getJSONObject(latest.length() - 1);
                    model.setLast_comment(last.optString("last_comment"));
                    model.setComment_ts(last.optString("comment_ts"));
                    model.setComment_img(last.optString("comment_img"));
                    model.setUser_name(last.optString("user_name"));
                    model.setUser_photo(last.optString("user_photo"));
                }
                JSONArray images = row.optJSONArray("comment_image");
                // optString returns "" past the end or for null entries, so two images fill photo
                // and photo1 and leave photo2 to photo4 as "".
                model.setComment_photo(images == null ? "" : images.optString(0));
                model.setComment_photo1(images == null ? "" : images.optString(1));
                model.setComment_photo2(images == null ? "" : images.optString(2));
                model.setComment_photo3(images == null ? "" : images.optString(3));
                model.setComment_photo4(images == null ? "" : images.optString(4));
                loaded.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> Toast.makeText(this, "Could not load comments", Toast.LENGTH_SHORT).show());
            return;
        }
        runOnUiThread(() -> {
            comments = loaded;
            // The count returned on back becomes the number of rows actually loaded.
            count = String.valueOf(loaded.size());
            listView.setAdapter(new MyCustomAdapter(this, R.layout.rating_row, comments, dir_name, dir_id, nid, "comment"));
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning screen, whatever its result, triggers a reload, since a reply or edit
        // there may change the list.
        new Thread(this::load).start();
    }

    @Override
    public void onBackPressed() {
        // The caller gets the current comment count and the position it passed in, so it can
        // update that one row.
        setResult(RESULT_OK, new Intent().putExtra("comment", count)
                .putExtra("position", getIntent().getStringExtra("position")));
        super.onBackPressed();
    }
}
