/*
 * Lists the pictures in one device album, newest first, in a grid. Tapping a picture toggles it in
 * the selection, and selected pictures are drawn faded. "Done" returns the selected file paths as
 * the "all_path" extra, and it refuses to do so while nothing is selected.
 */
package com.norrerio.studentkonnect;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * The pictures of one device album ("name"). The user ticks pictures and "Done" returns their
 * paths as "all_path".
 */
public class AlbumActivity extends AppCompatActivity {
    /**
     * paths holds every picture in the album in query order; selected holds the ticked ones in the
     * order they were ticked, which is the order returned.
     */
    final ArrayList<String> paths = new ArrayList<String>();
    final ArrayList<String> selected = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_gallery1);
        String album = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.title_name)).setText(album);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // Only the DATA column is requested, filtered to the album's bucket display name and
        // sorted by modification time, newest first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA}, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?",
                new String[]{album}, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        while (cursor != null && cursor.moveToNext()) paths.add(cursor.getString(0));
        if (cursor != null) cursor.close();

        final GridView grid = findViewById(R.id.galleryGridView);
        final BaseAdapter adapter = new BaseAdapter() {
            public int getCount() { return paths.size(); }
            public Object getItem(int position) { return paths.get(position); }
            public long getItemId(int position) { return position; }

            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused as is; otherwise a new one is inflated, and Glide then
                // loads the file into it.
                ImageView image = (ImageView) (convertView != null ? convertView
                        : LayoutInflater.from(AlbumActivity.this).inflate(R.layout.imageitem, parent, false));
                Glide.with(AlbumActivity.this).load(new File(paths.get(position))).into(image);
                // Selection is drawn on every bind, so a reused cell never keeps the alpha of the
                // picture it showed before.
                image.setAlpha(selected.contains(paths.get(position)) ? 0.4f : 1f);
                return image;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            String path = paths.get(position);
            // remove returns true when the path was already selected, so one tap unticks it;
            // otherwise the tap adds it.
            if (!selected.remove(path)) selected.add(path);
            adapter.notifyDataSetChanged();
        });
        findViewById(R.id.done).setVisibility(View.VISIBLE);
        findViewById(R.id.done).setOnClickListener(v -> {
            if (selected.isEmpty()) {
                Toast.makeText(this, "Select at least one picture.", Toast.LENGTH_SHORT).show();
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra("all_path", selected.toArray(new String[0])));
            finish();
        });
    }
}
