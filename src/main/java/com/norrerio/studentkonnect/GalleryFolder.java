/*
 * Lists the album names of the directory whose id arrives as "uid", and opens ImageGallery for a
 * tapped album. On each onResume while online, a background thread posts the id and writes the raw
 * reply to a private file. It then reads the album names as the keys of the reply's "gallery"
 * object and swaps them into the list on the UI thread. ImageGallery receives the album name along
 * with the same "uid", "sb_id" and "admin" extras, and it reads the saved reply.
 */
package com.norrerio.studentkonnect;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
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
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The photo albums of directory "uid". The gallery is fetched and kept in virtuosos/gallery.bin,
 * where ImageGallery reads the album that is opened.
 */
public class GalleryFolder extends AppCompatActivity {
    String UID, sb_id, admin;
    /**
     * Backs both the list adapter and the click handler. It is changed only on the UI thread, so
     * positions always match the rows shown.
     */
    final ArrayList<String> albums = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_folder);
        UID = getIntent().getStringExtra("uid");
        sb_id = getIntent().getStringExtra("sb_id");
        // Falls back to "N" when no "admin" extra was sent.
        admin = getIntent().getStringExtra("admin") == null ? "N" : getIntent().getStringExtra("admin");
        findViewById(R.id.back).setOnClickListener(v -> finish());
        ListView list = findViewById(R.id.list);
        // The "no record" view shows while the list has no adapter or no rows, including before
        // the first load finishes.
        list.setEmptyView(findViewById(R.id.no_record_found));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, ImageGallery.class);
            intent.putExtra("uid", UID);
            intent.putExtra("admin", admin);
            intent.putExtra("sb_id", sb_id);
            intent.putExtra("name", albums.get(position));
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When offline, the previous list and the saved file stay as they were.
        if (!Utility.isConnectingToInternet(this)) {
            Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            return;
        }
        new Thread(() -> {
            String json;
            try {
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost("https://api.example/demo/be-konnected/mobile_api/directory/json_gallery_college.php");
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("uid", UID));
                post.setEntity(new UrlEncodedFormEntity(params));
                HttpResponse response = client.execute(post);
                json = EntityUtils.toString(response.getEntity());
                // The raw reply is saved before parsing, so the file is rewritten even when the
                // reply holds no gallery. A failed write also ends in the catch below.
                saveGallery(this, json);
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> Toast.makeText(this, "Could not load the gallery", Toast.LENGTH_SHORT).show());
                return;
            }
            final ArrayList<String> names = new ArrayList<String>();
            JSONObject gallery = new JSONObject();
            try {
                // A missing or non-object "gallery" yields null, and malformed JSON leaves the
                // empty object. Both cases lead to an empty album list rather than an error.
                gallery = new JSONObject(json).optJSONObject("gallery");
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (Iterator<String> keys = gallery == null ? null : gallery.keys(); keys != null && keys.hasNext(); ) {
                names.add(keys.next());
            }
            // The list is replaced in one UI-thread step, so a tap never indexes a half-filled
            // list.
            runOnUiThread(() -> {
                albums.clear();
                albums.addAll(names);
                ((ListView) findViewById(R.id.list)).setAdapter(new ArrayAdapter<String>(this,
                        android.R.layout.simple_list_item_1, albums));
            });
        }).start();
    }

    /** Keeps the gallery where ImageGallery reads it. */
    static void saveGallery(android.content.Context context, String json) throws java.io.IOException {
        File file = new File(context.getDir("virtuosos", MODE_PRIVATE), "gallery.bin");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            // The reply is stored as a serialized String object, so it must be read back with
            // ObjectInputStream and cast, not read as plain text. Each save replaces the previous
            // file.
            out.writeObject(json);
        }
    }
}
