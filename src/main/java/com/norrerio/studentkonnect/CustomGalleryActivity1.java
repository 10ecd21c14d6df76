/*
 * Shows the device's image albums in a grid and hands the chosen album on to AlbumActivity.
 * onCreate sets up the shared image loader and the grid, and asks for storage permissions if they
 * are missing. LoadAlbum is then started from onResume or from the permission result. It fills
 * datalist on a background thread with one entry per album from external and internal media, and
 * its onPostExecute binds the grid and its click handler. Picking an album starts AlbumActivity
 * with the result forwarded and closes this screen, so the album screen answers whoever opened the
 * gallery.
 */
package com.norrerio.studentkonnect;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MergeCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class CustomGalleryActivity1 extends AppCompatActivity{

    ImageView back;
    String[] imgs;
    GridView galleryGridView;
    /**
     * Current album load; onResume starts a new one only when this is null or finished, so
     * repeated resumes do not run two loads at once.
     */
    LoadAlbum loadAlbumTask;

    ImageLoader imageLoader;
    static final int REQUEST_PERMISSION_KEY = 1;
    /**
     * Album rows shared by the load task, the adapter and the click handler; the task clears it
     * before each load and refills it off the main thread.
     */
    private ArrayList<CustomGallery> datalist = new ArrayList<CustomGallery>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_gallery1);

        TextView toolbarTitle=(TextView)findViewById(R.id.title_name);
        toolbarTitle.setText("Select Photos");
        initImageLoader();
        galleryGridView = (GridView) findViewById(R.id.galleryGridView);
        back=(ImageView) findViewById(R.id.back);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Converts the width from pixels to dp. For example, 1080 px at 480 dpi gives 1080 / 3 =
        // 360 dp, which keeps the layout's column width. 540 px at 320 dpi gives 270 dp, so each
        // column is set to (270 - 17) / 2 = 126.5 dp, converted to pixels and rounded.
        float screenWidth = (displayMetrics.widthPixels / (getApplicationContext().getResources().getDisplayMetrics().densityDpi / 160f));
        if(screenWidth < 360){
            float columnWidth = Function.convertDpToPixel((screenWidth-17)/2, getApplicationContext());
            galleryGridView.setColumnWidth(Math.round(columnWidth));
        }
        String[] PERMISSIONS = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        // If permissions are missing, loading waits for onRequestPermissionsResult; otherwise
        // onResume, which follows onCreate, starts it.
        if (!Function.hasPermissions(CustomGalleryActivity1.this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(CustomGalleryActivity1.this, PERMISSIONS, REQUEST_PERMISSION_KEY);
        }
        back.setOnClickListener(view -> onBackPressed());
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful result with request code 1 that carries an "all_path" extra closes the
        // gallery as well.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.hasExtra("all_path")) {
            finish();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The slide animation is set after finish so the screen leaves toward the right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION_KEY: {
                // Only the first entry, the write permission, decides whether the load starts. A
                // denial shows a toast and leaves the grid empty until the next resume asks again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadAlbumTask = new LoadAlbum();
                    loadAlbumTask.execute();
                } else {
                    Toast.makeText(CustomGalleryActivity1.this, "You must accept permissions.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        String[] PERMISSIONS = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        // Runs on every resume, so the album list is rebuilt each time the screen returns while
        // permission is held and no load is already in progress.
        if (!Function.hasPermissions(CustomGalleryActivity1.this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(CustomGalleryActivity1.this, PERMISSIONS, REQUEST_PERMISSION_KEY);
        } else if (loadAlbumTask == null || loadAlbumTask.getStatus() == AsyncTask.Status.FINISHED) {
            loadAlbumTask = new LoadAlbum();
            loadAlbumTask.execute();
        }
    }
    class LoadAlbum extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so old albums are gone before the
            // list is refilled.
            datalist.clear();
        }

        @Override
        protected String doInBackground(String... strings) {

            Cursor cursor;
            int column_index_data, column_index_folder_name, column_index_date_modified;
            String absolutePathOfImage = null;
            String time = "";
            Uri sdCardExternal = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Uri sdCardInternal = MediaStore.Images.Media.INTERNAL_CONTENT_URI;

            String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED};
            // Passed as the selection, this text closes the parenthesis the provider wraps around
            // it and appends a GROUP BY. Each cursor therefore yields one row per album name whose
            // path is not null.
            String BUCKET_GROUP_BY = "_data IS NOT NULL) GROUP BY (bucket_display_name";

            // Get all data in one cursor.
            Cursor externalcursor = getContentResolver().query(sdCardExternal, projection, BUCKET_GROUP_BY, null, null);
            Cursor internalcursor = getContentResolver().query(sdCardInternal, projection, BUCKET_GROUP_BY, null, null);
            // Rows from the external volume come first, then the internal one; an album name found
            // on both volumes appears twice.
            cursor = new MergeCursor(new Cursor[] { externalcursor, internalcursor });
            // Read data from cursor by column index.
            while (cursor.moveToNext()) {

                column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                column_index_folder_name = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                column_index_date_modified = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED);
                // Here you will get absolute_path of image.
                absolutePathOfImage = cursor.getString(column_index_data);
                String album = cursor.getString(column_index_folder_name);
                // Function.getCount is called once per album with its name, and its value is kept
                // as text on the row.
                String count = Function.getCount(getApplicationContext(), album);
                time = cursor.getString(column_index_date_modified);
                // A missing modification date becomes an empty string before conversion.
                if (time == null)
                    time = "";
                // A row whose conversion or construction throws is printed and left out, and the
                // loop goes on with the next album.
                try {
                    datalist.add(new CustomGallery(album, absolutePathOfImage, time, Function.converToTime(time), count));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // time now holds the last row's date, or the empty initial value if there were no
            // rows; its converted value and "dsc" are what MapComparator receives for sorting.
            cursor.close();
            Collections.sort(datalist, new MapComparator(Function.converToTime(time), "dsc"));
            return "";
        }

        @Override
        protected void onPostExecute(String s) {

            // Runs on the main thread after the load; a fresh adapter replaces any earlier one.
            AlbumAdapter adapter = new AlbumAdapter(CustomGalleryActivity1.this, datalist, imageLoader);
            galleryGridView.setAdapter(adapter);

            galleryGridView.setOnItemClickListener((adapterView, view, i, l) -> {
                Intent intent = new Intent(CustomGalleryActivity1.this, AlbumActivity.class);
                // FLAG_ACTIVITY_FORWARD_RESULT passes the result role to AlbumActivity, so its
                // result reaches this screen's caller; finishing here removes the gallery from the
                // back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                intent.putExtra("name", datalist.get(i).album);
                startActivity(intent);
                finish();
            });

        }
    }
    private void initImageLoader() {

        // The cache directory sits directly under the external storage root; mkdirs leaves an
        // existing directory as it is.
        String CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp_tmp";
        new File(CACHE_DIR).mkdirs();

        StorageUtils.getOwnCacheDirectory(getApplicationContext(), CACHE_DIR);

        // RGB_565 stores 2 bytes per pixel instead of 4, and EXACTLY scales images to the target
        // size, which keeps thumbnails small; disk caching is on.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();

        // A weak-reference memory cache lets the garbage collector reclaim cached bitmaps; the
        // configured instance is the process-wide singleton that the adapter also receives.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).defaultDisplayImageOptions(defaultOptions).memoryCache(new WeakMemoryCache()).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

}
