/*
 * Tests a directory's photo albums through GalleryFolder, ImageGallery and the full-screen
 * Gal_ImageShow pager. It also covers the admin path that adds a device picture with
 * CreateGallery. For that path, DeviceMedia is registered as the "media" content provider and
 * answers the CustomGalleryActivity1 and AlbumActivity pickers from the static camera folder. The
 * chosen JPEG then appears as the album's third picture in Backend's gallery store. The last test
 * covers an offline click and a directory with no albums.
 */
package com.norrerio.studentkonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** A directory's photo albums: GalleryFolder, ImageGallery, Gal_ImageShow and CreateGallery. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Static because Robolectric creates the DeviceMedia instance itself; the admin test sets it
     * before registering the provider.
     */
    static File camera;

    /** The device's media store for the album picker: the pictures of the "Camera" album. */
    public static class DeviceMedia extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor's columns follow whatever projection the caller asked for.
            MatrixCursor rows = new MatrixCursor(projection);
            // Queries on the internal volume get an empty cursor, so the pictures are listed once,
            // from the external one.
            if (uri.getPath().contains("internal")) return rows;
            File[] pictures = camera.listFiles();
            // a grouped query gives one row an album
            for (int i = 0; i < (selection.contains("GROUP BY") ? 1 : pictures.length); i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    // Each requested column is filled: DATA with the file's path,
                    // BUCKET_DISPLAY_NAME with "Camera", and any other column with the same fixed
                    // string.
                    row[c] = projection[c].equals(MediaStore.MediaColumns.DATA) ? pictures[i].getPath()
                            : projection[c].equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? "Camera" : "1765000000";
                }
                rows.addRow(row);
            }
            return rows;
        }
        /**
         * Only query is served; the other operations return null or 0.
         */
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        // Every test starts from the downloaded directory that ContactListTest prepares.
        ContactListTest.downloadReady();
    }

    /** Opens the gallery from the directory's footer and waits for the album list. */
    private GalleryFolder folder(mainlist_activity directory) {
        directory.findViewById(R.id.ll_gallery).performClick();
        GalleryFolder folder = Robolectric.buildActivity(GalleryFolder.class, Backend.started(GalleryFolder.class)).setup().get();
        // The wait ends once the album list has an adapter.
        Backend.until(() -> ((ListView) folder.findViewById(R.id.list)).getAdapter() != null);
        return folder;
    }

    private ImageGallery album(GalleryFolder folder) {
        ListView albums = folder.findViewById(R.id.list);
        // Clicks the first album; its ImageGallery is built from the intent the click started.
        albums.performItemClick(albums.getAdapter().getView(0, null, albums), 0, 0);
        return Robolectric.buildActivity(ImageGallery.class, Backend.started(ImageGallery.class)).setup().get();
    }

    private static GridView grid(ImageGallery gallery) {
        return gallery.findViewById(R.id.grid);
    }

    @Test
    public void albumsOpenAndAPhotoShowsFullScreen() {
        GalleryFolder folder = folder(ContactListTest.open());
        ListView albums = folder.findViewById(R.id.list);
        assertEquals("Annual Day 2025", ((TextView) albums.getAdapter().getView(0, null, albums)).getText().toString());
        ImageGallery gallery = album(folder);
        assertEquals("Annual Day 2025", ((TextView) gallery.findViewById(R.id.toolbar_city)).getText().toString());
        assertEquals(2, grid(gallery).getAdapter().getCount());
        // Opened from the footer, the add button stays hidden; the admin test reaches the gallery
        // through the More sheet instead.
        assertEquals(View.GONE, gallery.findViewById(R.id.fab).getVisibility());

        grid(gallery).getAdapter().getView(1, null, grid(gallery)).findViewById(R.id.item_img).performClick();
        Gal_ImageShow show = Robolectric.buildActivity(Gal_ImageShow.class, Backend.started(Gal_ImageShow.class)).setup().get();
        ViewPager pager = show.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Tapping the second thumbnail opens the pager on index 1 of 2.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void anAdminAddsPicturesToAnAlbum() throws Exception {
        camera = new File(app.getCacheDir(), "Camera");
        camera.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(camera, "IMG_1.jpg"))) {
            // One small JPEG in the Camera folder is what the device pickers will offer.
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.setupContentProvider(DeviceMedia.class, "media");
        // Storage permissions are granted so the pickers can query the media provider.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // the "More" sheet passes the admin's rights on
        mainlist_activity directory = ContactListTest.open();
        directory.findViewById(R.id.ll_more).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The More sheet is the first fragment, and its gallery entry is clicked inside that
        // fragment's view.
        directory.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.ll_gallery).performClick();
        GalleryFolder folder = Robolectric.buildActivity(GalleryFolder.class, Backend.started(GalleryFolder.class)).setup().get();
        Backend.until(() -> ((ListView) folder.findViewById(R.id.list)).getAdapter() != null);
        ImageGallery gallery = album(folder);
        gallery.findViewById(R.id.fab).performClick();
        // CreateGallery is started for a result, so its intent comes from the started-for-result
        // queue.
        Intent toCreate = shadowOf(gallery).getNextStartedActivityForResult().intent;
        CreateGallery create = Robolectric.buildActivity(CreateGallery.class, toCreate).setup().get();
        create.findViewById(R.id.sub).performClick();
        // Submitting before any picture is chosen only shows a toast.
        assertEquals("Choose pictures first.", ShadowToast.getTextOfLatestToast());

        create.findViewById(R.id.choose).performClick();
        Intent toPicker = shadowOf(create).getNextStartedActivityForResult().intent;
        CustomGalleryActivity1 picker = Robolectric.buildActivity(CustomGalleryActivity1.class, toPicker).setup().get();
        GridView deviceAlbums = picker.findViewById(R.id.galleryGridView);
        // One device album appears, from the single grouped row DeviceMedia returns.
        Backend.until(() -> deviceAlbums.getAdapter() != null && deviceAlbums.getAdapter().getCount() == 1);
        deviceAlbums.performItemClick(deviceAlbums.getAdapter().getView(0, null, deviceAlbums), 0, 0);
        ActivityController<AlbumActivity> pictures = Robolectric.buildActivity(AlbumActivity.class, Backend.started(AlbumActivity.class)).setup();
        GridView grid = pictures.get().findViewById(R.id.galleryGridView);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        pictures.get().findViewById(R.id.done).performClick();
        // the picker started the album with FORWARD_RESULT, so its result goes to CreateGallery
        shadowOf(create).receiveResult(toPicker, shadowOf(pictures.get()).getResultCode(), shadowOf(pictures.get()).getResultIntent());

        create.findViewById(R.id.sub).performClick();
        ImageGallery updated = Robolectric.buildActivity(ImageGallery.class, Backend.started(ImageGallery.class)).setup().get();
        // Two existing pictures plus the one added make three, and the new file name is stored at
        // index 2 of the album in Backend.
        assertEquals(3, grid(updated).getAdapter().getCount());
        assertTrue(Backend.store().getJSONObject("gallery").getJSONObject("11").getJSONArray("Annual Day 2025").getString(2).endsWith(".jpg"));
    }

    @Test
    public void noAlbumsOrNoNetwork() {
        mainlist_activity directory = ContactListTest.open();
        Backend.network(false);
        try {
            directory.findViewById(R.id.ll_gallery).performClick();
            Robolectric.buildActivity(GalleryFolder.class, Backend.started(GalleryFolder.class)).setup();
            assertEquals(app.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        } finally {
            // The network is restored in finally, so the rest of this test runs online even if the
            // offline check fails.
            Backend.network(true);
        }
        // Directory 12 is opened directly with a uid extra; it has no albums, so the
        // no_record_found view shows.
        Intent cityGallery = new Intent(app, GalleryFolder.class).putExtra("uid", "12");
        GalleryFolder folder = Robolectric.buildActivity(GalleryFolder.class, cityGallery).setup().get();
        Backend.until(() -> ((ListView) folder.findViewById(R.id.list)).getAdapter() != null);
        assertEquals(View.VISIBLE, folder.findViewById(R.id.no_record_found).getVisibility());
    }
}
