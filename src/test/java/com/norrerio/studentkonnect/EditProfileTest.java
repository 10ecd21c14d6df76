/*
 * Drives the user's own profile screen against Backend. setUp downloads directory 11, taps the
 * first saved entry in Lists_activity and builds EditProfile_activity from the intent that tap
 * started. Each test then edits value boxes or presses the update, skip, back, web or picture
 * controls. It checks the next started activity, the stored server record and the "Demo
 * College_records" shared preferences, which hold record101 and the profile-update flag. The photo
 * test also runs PhotoFilterActivity and hands its result back before updating.
 */
package com.norrerio.studentkonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The user's own profile (EditProfile_activity), opened from the saved list before the directory. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    Application app = RuntimeEnvironment.getApplication();
    EditProfile_activity screen;
    Intent opened;

    @Before
    public void setUp() {
        // Reset runs before the download in every test, so the server record read by serverRecord
        // starts from the downloaded values rather than from an edit saved by an earlier test.
        Backend.reset();
        Backend.download("11");
        Lists_activity lists = Robolectric.buildActivity(Lists_activity.class).setup().get();
        ListView saved = lists.findViewById(R.id.myAppLists);
        // The item listener is called directly with a row the adapter builds, so the click needs
        // no laid-out child of the list.
        saved.getOnItemClickListener().onItemClick(saved, saved.getAdapter().getView(0, null, saved), 0, 0);
        opened = Backend.started(EditProfile_activity.class);
        // Building from the captured intent gives EditProfile_activity the extras the saved-list
        // tap put on it.
        screen = Robolectric.buildActivity(EditProfile_activity.class, opened).setup().get();
    }

    /** The value box of the field named label (e.g. "Designation*"). */
    private EditText field(String label) {
        // mainData holds pairs of children: a label TextView at each even index and its value row
        // right after it. For example, "Designation*" at index 2 means its TxtValue is inside
        // child 3, which is why the loop steps by two.
        LinearLayout rows = screen.findViewById(R.id.mainData);
        for (int i = 0; i < rows.getChildCount(); i += 2) {
            if (((TextView) rows.getChildAt(i)).getText().toString().equals(label)) {
                return rows.getChildAt(i + 1).findViewById(R.id.TxtValue);
            }
        }
        // An AssertionError makes a missing label fail the test at once instead of returning null.
        throw new AssertionError("no field " + label);
    }

    private JSONArray serverRecord() throws Exception {
        // The first record of the first directory is a JSON array read by column. The tests below
        // find the designation at 9, "1" at 17 once the Mobile* check box is ticked, and the
        // uploaded photo key at 19.
        return Backend.store().getJSONArray("directories").getJSONObject(0).getJSONArray("records").getJSONArray(0);
    }

    private boolean profileDone() {
        // Defaults to false, so a flag that was never written counts as not done.
        return app.getSharedPreferences("Demo College_records", 0).getBoolean("Demo College_profile_update", false);
    }

    @Test
    public void showsTheOwnRecordWithAMaskedPin() {
        assertEquals("Engineer", field("Designation*").getText().toString());
        EditText pin = screen.findViewById(R.id.pin);
        assertEquals("4321", pin.getText().toString());
        assertTrue(pin.getTransformationMethod() instanceof PasswordTransformationMethod);
        ((CheckBox) screen.findViewById(R.id.checkbox)).setChecked(true);
        assertTrue(!(pin.getTransformationMethod() instanceof PasswordTransformationMethod));
    }

    @Test
    public void anEditIsSavedOnTheServerAndOpensTheDirectory() throws Exception {
        field("Designation*").setText("Architect");
        ((CheckBox) ((android.view.View) field("Mobile*").getParent()).findViewById(R.id.chk)).setChecked(true);
        screen.findViewById(R.id.update_profile).performClick();
        Backend.started(mainlist_activity.class);
        assertEquals("Architect", serverRecord().getString(9));
        assertEquals("1", serverRecord().getString(17));
        // Locally the record is one string with "!~!" between fields, so the new designation
        // appears wrapped in separators.
        assertTrue(app.getSharedPreferences("Demo College_records", 0).getString("record101", "").contains("!~!Architect!~!"));
        assertTrue(profileDone());
    }

    @Test
    public void mandatoryFieldsMustBeFilledAndNetworkPresent() throws Exception {
        field("Designation*").setText("");
        screen.findViewById(R.id.update_profile).performClick();
        assertEquals("designation is blank. Please fill out all mandatory field.", ShadowToast.getTextOfLatestToast());
        field("Designation*").setText("Architect");
        // The network goes off only after the blank-field toast, so the second click fails on
        // connectivity alone; the third click, back online, reaches the server.
        Backend.network(false);
        screen.findViewById(R.id.update_profile).performClick();
        assertEquals(app.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        Backend.network(true);
        screen.findViewById(R.id.update_profile).performClick();
        Backend.started(mainlist_activity.class);
        assertEquals("Architect", serverRecord().getString(9));
    }

    @Test
    public void skipBackWebAndPhoto() {
        screen.findViewById(R.id.web).performClick();
        // The web page is opened with the directory id 11 as its uid parameter.
        assertEquals("https://portal.example/directory_web.php?uid=11", shadowOf(app).getNextStartedActivity().getDataString());
        screen.findViewById(R.id.profilePic).performClick();
        Backend.started(DisplayImage.class);
        screen.findViewById(R.id.skip_profile).performClick();
        Backend.started(mainlist_activity.class);
        assertTrue(profileDone());
    }

    @Test
    public void backOpensTheDirectory() {
        screen.onBackPressed();
        Backend.started(mainlist_activity.class);
        assertTrue(profileDone());
    }

    @Test
    public void aNewPhotoIsPickedCroppedAndUploaded() throws Exception {
        screen.findViewById(R.id.changeimage).performClick();
        Intent toFilter = Backend.started(PhotoFilterActivity.class);
        PhotoFilterActivity filter = Robolectric.buildActivity(PhotoFilterActivity.class, toFilter).setup().get();
        File picture = new File(app.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 4000 by 3000 PNG written to the cache gives the filter a large non-square picture
            // to crop.
            Bitmap.createBitmap(4000, 3000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent picker = shadowOf(filter).getNextStartedActivityForResult().intent;
        // The picker's result carries a file URI to that picture.
        shadowOf(filter).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ((CheckBox) filter.findViewById(R.id.crop)).setChecked(true);
        filter.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        Intent photo = shadowOf(filter).getResultIntent();
        Bitmap square = BitmapFactory.decodeByteArray(photo.getByteArrayExtra("bitmap"), 0, photo.getByteArrayExtra("bitmap").length);
        // With crop on, the 4:3 picture comes back as an 800 by 800 square, so the filter both
        // crops and scales it.
        assertEquals(800, square.getWidth());
        assertEquals(800, square.getHeight());
        // The result is delivered against the same intent that started the filter, so the profile
        // screen receives it as the answer to its own request.
        shadowOf(screen).receiveResult(toFilter, Activity.RESULT_OK, photo);
        Backend.until(() -> "Image uploaded successfully.".equals(ShadowToast.getTextOfLatestToast()));
        String key = serverRecord().getString(19);
        // The uploaded photo key is prefixed with the user's record id, 101.
        assertTrue(key, key.startsWith("101_"));
        assertTrue(app.getSharedPreferences("Demo College_records", 0).getString("record101", "").contains(key));
        assertTrue(Backend.get("/demo/app/user_photo_upload/11/" + key).length() > 0);
        ((CheckBox) ((android.view.View) field("Mobile*").getParent()).findViewById(R.id.chk)).setChecked(true);
        field("Designation*").setText("Architect");
        screen.findViewById(R.id.update_profile).performClick();
        Backend.started(mainlist_activity.class);
        assertEquals("1", serverRecord().getString(17));
        // A later profile update keeps the uploaded key in column 19 rather than clearing it.
        assertEquals(key, serverRecord().getString(19));
    }
}
