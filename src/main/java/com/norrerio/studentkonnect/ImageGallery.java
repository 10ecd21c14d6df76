/*
 * Shows a grid of images for one album, named by the "name" extra, using a JSON string cached in
 * an app-private directory. onCreate reads the intent extras, shows a progress dialog, wires the
 * back and add buttons, then calls fetchImages. fetchImages parses the cached "gallery" object,
 * builds one NotificationModel per image of that album and hands the list to ImageGalleryAdapter.
 * The add button opens CreateGallery for a result, passing the uid and album name along.
 */
package com.norrerio.studentkonnect;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageGallery extends AppCompatActivity {
    GridView listView;
    ImageGalleryAdapter adapter;
    ImageGalleryAdapter entryAdapter;
    ArrayList<NotificationModel> arrayList = new ArrayList<NotificationModel>();
    /**
     * Filled only by fetchImages and handed to the adapter by reference, so the grid positions
     * match this list's order.
     */
    ArrayList<NotificationModel> items = new ArrayList<NotificationModel>();
    ImageLoader imageLoader;
    String key;
    String UID;
    String admin,sb_id;
    ProgressDialog dialog;
    ImageView back;
    TextView toolbar_city;
    String array_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // UID is only forwarded to CreateGallery; admin and sb_id decide whether the add button
        // shows.
        UID = getIntent().getStringExtra("uid");
        admin = getIntent().getStringExtra("admin");
        sb_id = getIntent().getStringExtra("sb_id");
        array_name = getIntent().getStringExtra("name");
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.show();
        listView = findViewById(R.id.grid);
        toolbar_city = findViewById(R.id.toolbar_city);
        toolbar_city.setText(array_name);
        back = findViewById(R.id.back);
        back.setOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        });

        arrayList = new ArrayList<>();
        FloatingActionButton fab = findViewById(R.id.fab);

        // The add button is hidden only when admin is exactly "N" and no sb_id extra was given;
        // any other admin value, or any sb_id, shows it.
        if (admin.equals("N") && sb_id==null){
            fab.setVisibility(View.GONE);
        }else {
            fab.setVisibility(View.VISIBLE);
        }

        fab.setOnClickListener(view -> {
            Intent intent = new Intent(this, CreateGallery.class);
            intent.putExtra("uid", UID);
            intent.putExtra("name", array_name);
            // Request code 1 lets a result from CreateGallery be told apart from other started
            // activities.
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        });
        // Runs after the dialog is shown, because fetchImages is what cancels it.
        fetchImages();
    }

    // Loads the cached gallery JSON and shows the images of the current album
    private void fetchImages() {
        ObjectInputStream obj= null;
        try {
            File file1;
            // getDir opens, creating it if needed, the private directory that should hold
            // gallery.bin as a Java-serialized String.
            File cacheDir1 = getDir("virtuosos",MODE_PRIVATE );
            file1 = new File(cacheDir1,"gallery.bin");
            obj = new ObjectInputStream( new FileInputStream(new File( String.valueOf(file1) )) );
        } catch (IOException e) {
            e.printStackTrace();
        }
        String json1 = null;
        JSONObject jsonObject1;
        JSONArray jsonArray;
        try {
            if (obj != null) {
                json1 = (String) obj.readObject();
            }
            if (json1 == null) {
                return;
            }
            // Expected shape: {"gallery": {"<album name>": [{"gallery_image": ...,
            // "gallery_image_thumb": ...}, ...]}}; a missing "gallery" key throws JSONException,
            // caught below.
            jsonObject1 = new JSONObject(json1).getJSONObject("gallery");
            // optJSONArray gives null when the album key is absent or not an array; the loop then
            // adds nothing and an empty adapter is still set.
            jsonArray = jsonObject1.optJSONArray(array_name);
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // optString yields "" for a missing key, so every entry becomes a model even
                // without image fields.
                String img = object.optString("gallery_image");
                String img_thumb = object.optString("gallery_image_thumb");
                items.add(new NotificationModel(img,img_thumb));
            }
            entryAdapter = new ImageGalleryAdapter(this, items, array_name);
            listView.setAdapter(entryAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The spinner is dismissed on every path, including a JSON error or no cached text.
            dialog.cancel();
            if (obj != null) {
                try {
                    obj.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Plays the reverse slide, matching the back button in onCreate.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
