/*
 * Lets an admin add pictures to one album of a directory. Pictures picked in the gallery screen
 * pile up in paths. Upload snapshots them, and a worker thread shrinks, JPEG-encodes and
 * Base64-encodes each one, posts them all in one form, and saves the returned gallery. On success
 * the album is reopened in ImageGallery as admin and this screen finishes; on failure the button
 * is enabled again with an error toast.
 */
package com.norrerio.studentkonnect;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An admin adds pictures to album "name" of directory "uid": picked from the device's albums,
 * uploaded, and the album is shown again with them.
 */
public class CreateGallery extends AppCompatActivity {
    private static final int PICK_PICTURES = 1;
    /**
     * Grows with each pick and is never cleared, so several picks add up and the same picture can
     * appear twice.
     */
    final ArrayList<String> paths = new ArrayList<String>();
    /**
     * A copy of paths taken when the upload starts, so pictures picked during the upload are not
     * part of it.
     */
    private ArrayList<String> sending;
    String UID, album;
    Button upload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_gallery);
        UID = getIntent().getStringExtra("uid");
        album = getIntent().getStringExtra("name");
        ((android.widget.TextView) findViewById(R.id.title_name)).setText(album);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.choose).setOnClickListener(v ->
                startActivityForResult(new Intent(this, CustomGalleryActivity1.class), PICK_PICTURES));
        upload = findViewById(R.id.sub);
        upload.setOnClickListener(v -> {
            if (paths.isEmpty()) {
                Toast.makeText(this, "Choose pictures first.", Toast.LENGTH_SHORT).show();
            } else if (!Utility.isConnectingToInternet(this)) {
                Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            } else {
                // Disabled until the worker reports back, so a second tap cannot start another
                // upload.
                upload.setEnabled(false);
                sending = new ArrayList<String>(paths);
                new Thread(this::upload).start();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick from this screen's request that carries "all_path" is used; a
        // cancelled pick changes nothing.
        if (requestCode == PICK_PICTURES && resultCode == RESULT_OK && data != null && data.hasExtra("all_path")) {
            paths.addAll(Arrays.asList(data.getStringArrayExtra("all_path")));
            ((GridView) findViewById(R.id.grid)).setAdapter(new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1, paths));
        }
    }

    /**
     * Runs off the main thread. Each file is decoded, passed through BitmapProcessor with 1000 by
     * 1000, compressed as JPEG at quality 80, and added as Base64 text to one JSON array sent as
     * "images".
     */
    private void upload() {
        boolean done = false;
        try {
            JSONArray images = new JSONArray();
            for (String path : sending) {
                Bitmap bitmap = new BitmapProcessor(BitmapFactory.decodeFile(path), 1000, 1000).getBitmap();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
                images.put(Base64.encodeBytes(bytes.toByteArray()));
            }
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost("https://api.example/demo/be-konnected/mobile_api/directory/gallery_upload_college.php");
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("uid", UID));
            params.add(new BasicNameValuePair("album", album));
            params.add(new BasicNameValuePair("images", images.toString()));
            post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse response = client.execute(post);
            String json = EntityUtils.toString(response.getEntity());
            // A reply counts as success only when its JSON has a "gallery" key; it is then saved
            // through GalleryFolder.saveGallery before the album is reopened.
            if (new JSONObject(json).has("gallery")) {
                GalleryFolder.saveGallery(this, json);
                done = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Copied to a final local so the main-thread lambda can read the outcome.
        final boolean uploaded = done;
        runOnUiThread(() -> {
            upload.setEnabled(true);
            if (!uploaded) {
                Toast.makeText(this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(this, ImageGallery.class);
            // CLEAR_TOP brings an existing ImageGallery to the front with the fresh album instead
            // of stacking another copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("uid", UID);
            intent.putExtra("name", album);
            intent.putExtra("admin", "Y");
            startActivity(intent);
            // RESULT_OK tells the caller the album changed.
            setResult(RESULT_OK);
            finish();
        });
    }
}
