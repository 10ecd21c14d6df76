/*
 * Builds and posts a buzz for one directory. The categories passed in, less "All", fill a
 * horizontal strip whose picks arrive through methodCat. A picked picture is shrunk, JPEG-encoded
 * and kept as Base64 text. Submit checks the directory, title, text and category in that order,
 * then posts on a worker thread, and finishes only when the server's response text equals the
 * add-success message.
 */
package com.norrerio.studentkonnect;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a buzz for directory "uid": a title, text, one of the directory's buzz categories ("cat")
 * and an optional picture, posted through the add-news path as a buzz.
 */
public class CreateNewsMultiplt extends AppCompatActivity {
    private static final int IMAGE_PICK = 1;
    /**
     * category and image_str start empty: an empty category blocks submit, while an empty
     * image_str is sent as a buzz without a picture.
     */
    String UID, MID, mobile, sb_id, category = "", image_str = "";
    EditText ed_title, ed_desc;
    ImageView upload;
    RecyclerView categories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_buzz);
        UID = getIntent().getStringExtra("uid");
        MID = getIntent().getStringExtra("mid");
        mobile = getIntent().getStringExtra("mobile");
        sb_id = getIntent().getStringExtra("sb_id");
        ed_title = findViewById(R.id.title);
        ed_desc = findViewById(R.id.desc);
        upload = findViewById(R.id.upload);
        categories = findViewById(R.id.recycler_view);
        categories.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        findViewById(R.id.back).setOnClickListener(v -> finish());
        upload.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Select"), IMAGE_PICK);
        });
        findViewById(R.id.sub).setOnClickListener(v -> submit());
        // "All" is removed from a copy, so the intent's own list keeps it.
        ArrayList<String> cats = getIntent().getStringArrayListExtra("cat");
        if (cats != null) {
            cats = new ArrayList<String>(cats);
            cats.remove("All");
            setCategories(cats);
        }
    }

    void setCategories(ArrayList<String> cats) {
        categories.setAdapter(new CategoryAdapterBuzz1(this, cats));
    }

    /** The category picked in the strip. */
    public void methodCat(String name) {
        category = name;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picture is shrunk through BitmapProcessor with 1000 by 1000, stored as JPEG at 80
        // quality in Base64 and shown as the preview; the upload hint is then hidden.
        if (requestCode == IMAGE_PICK && resultCode == RESULT_OK && data != null) {
            try {
                Bitmap picked = BitmapFactory.decodeFile(UtilityImage.from(this, data.getData()).getAbsolutePath());
                Bitmap bitmap = new BitmapProcessor(picked, 1000, 1000).getBitmap();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
                image_str = Base64.encodeBytes(bytes.toByteArray());
                upload.setImageBitmap(bitmap);
                findViewById(R.id.txt_upload).setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "This picture cannot be read.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The first failing check is the only one reported; the rest wait for the next tap.
     */
    private void submit() {
        final String title = ed_title.getText().toString().trim();
        final String desc = ed_desc.getText().toString().trim();
        if (UID == null) {
            Toast.makeText(this, "Choose a directory", Toast.LENGTH_SHORT).show();
        } else if (title.isEmpty()) {
            ed_title.setError("Enter Title");
        } else if (desc.isEmpty()) {
            ed_desc.setError("Enter Description");
        } else if (category.isEmpty()) {
            Toast.makeText(this, "Choose a category", Toast.LENGTH_SHORT).show();
        } else {
            // Disabled until the reply comes back, so one tap cannot post twice.
            findViewById(R.id.sub).setEnabled(false);
            new Thread(() -> post(title, desc)).start();
        }
    }

    private void post(String title, String desc) {
        String reply;
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("https://api.example/demo/be-konnected/mobile_api/directory/add_news_college.php");
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("news_title", title));
            params.add(new BasicNameValuePair("notice_text", desc));
            params.add(new BasicNameValuePair("dir_id", UID));
            params.add(new BasicNameValuePair("notice_type", "alert"));
            params.add(new BasicNameValuePair("category", category));
            // A missing mobile is sent as ""; otherwise "+91" is removed before sending.
            params.add(new BasicNameValuePair("mobile", mobile == null ? "" : mobile.replace("+91", "")));
            params.add(new BasicNameValuePair("id", sb_id));
            params.add(new BasicNameValuePair("flag", "0"));
            params.add(new BasicNameValuePair("image", image_str));
            httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse response = httpclient.execute(httppost);
            // Only the reply's "response" text is kept; a failed request or unreadable reply gives
            // the error_msg text instead.
            reply = new JSONObject(SplashScreen.convertStreamToString(response.getEntity().getContent())).optString("response");
        } catch (Exception e) {
            e.printStackTrace();
            reply = getString(R.string.error_msg);
        }
        final String result = reply;
        runOnUiThread(() -> {
            findViewById(R.id.sub).setEnabled(true);
            // Only this exact text counts as success; any other text, including error_msg, is
            // shown as a toast and the form stays open for another try.
            if (result.equals("News added successfully")) {
                Toast.makeText(this, "Buzz posted.", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
