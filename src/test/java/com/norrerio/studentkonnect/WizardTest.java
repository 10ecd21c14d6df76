/*
 * Walks the create-directory wizard from its first step to a directory stored by the backend. The
 * setup runs the splash until the column templates are on disk, then registers a user. It taps the
 * link on the choice screen and starts CreateDirectory with the intent that tap produced. Each
 * step is reached by clicking the next button of the newest fragment that has a view. The test
 * first clicks with the input missing, to see the step's toast or field error, and then with the
 * input filled in. One submit is made to fail while an endpoint is down before the real one
 * succeeds.
 */
package com.norrerio.studentkonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The create-directory wizard (CreateDirectory and its steps). */
@RunWith(RobolectricTestRunner.class)
public class WizardTest {
    Application app = RuntimeEnvironment.getApplication();
    CreateDirectory wizard;

    @Before
    public void setUp() {
        Backend.reset();
        // the splash prefetches the column templates that the first step reads
        Robolectric.buildActivity(SplashScreen.class).setup();
        // Blocks until column.bin in the "virtuosos" app directory is non-empty; otherwise the
        // first step would have no organisation types to show.
        Backend.until(() -> new File(app.getDir("virtuosos", 0), "column.bin").length() > 0);
        // The choice screen is started with the intent that RegistrationTest.register builds from
        // a name and mobile number.
        UIDActivity_New choice = Robolectric.buildActivity(UIDActivity_New.class,
                RegistrationTest.register("Kiran Shah", "9000000001")).setup().get();
        choice.findViewById(R.id.txt_link).performClick();
        // The wizard is started with the intent that Backend.started returns for CreateDirectory.
        // visible() attaches its window, so views can be clicked.
        wizard = Robolectric.buildActivity(CreateDirectory.class, Backend.started(CreateDirectory.class)).setup().visible().get();
    }

    private Fragment step() {
        // Running the main looper first commits fragment transactions queued by the last click;
        // without it the list would still show the previous step.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> steps = wizard.getSupportFragmentManager().getFragments();
        steps.removeIf(fragment -> fragment.getView() == null); // Glide's image loader keeps a fragment without a view
        // The last fragment that has a view is taken as the step on screen.
        return steps.get(steps.size() - 1);
    }

    private void next() {
        step().getView().findViewById(R.id.next_button).performClick();
    }

    private RecyclerView rows(int id) {
        RecyclerView rows = step().getView().findViewById(id);
        // A RecyclerView binds no rows until it is measured and laid out. At 1000 by 4000 px every
        // row here gets a holder. A list taller than that would give a null holder at the end.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 4000);
        return rows;
    }

    /** Ticks the rows of the step's column list whose names are given. */
    private void tick(String... names) {
        // For each name, scans every position and ticks each row whose trimmed label matches
        // exactly. A name with no row is silently skipped.
        RecyclerView rows = rows(R.id.recycler_view);
        for (String name : names) {
            for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(i);
                if (((TextView) row.itemView.findViewById(R.id.name)).getText().toString().trim().equals(name)) {
                    ((CheckBox) row.itemView.findViewById(R.id.checkbox)).setChecked(true);
                }
            }
        }
    }

    private String columns() {
        // The wizard saves the fields picked in a step under "sel_col" as one comma-and-space
        // separated string.
        return app.getSharedPreferences("column_type", 0).getString("sel_col", "");
    }

    @Test
    public void createsACollegeDirectory() throws Exception {
        next();
        // With no type chosen, the first next shows a toast and stays on the same step.
        assertEquals("Choose Organisation Type", ShadowToast.getTextOfLatestToast());
        // The first grid item is the college type, as the "College" type stored at the end shows;
        // picking it saves that type's columns under "col".
        rows(R.id.grid).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(app.getSharedPreferences("column_type", 0).getString("col", "").contains("batch,branch"));
        next();

        Step2DirFragment details = (Step2DirFragment) step();
        next();
        // The missing name is reported as a field error before the approval choice is checked.
        assertEquals("Enter Directory Name", details.ed_name.getError().toString());
        details.ed_name.setText("Alumni Network");
        details.ed_desc.setText("Graduates of every year");
        next();
        assertEquals("Select Approval Request", ShadowToast.getTextOfLatestToast());
        // The fragment's view is a plain EditText. The done action reports the typed text as the
        // place, the address the stored directory must carry.
        EditText address = (EditText) details.autocompleteFragment.getView();
        address.setText("5 Station Road, Pune");
        address.onEditorAction(EditorInfo.IME_ACTION_DONE);
        details.getView().findViewById(R.id.yes).performClick();
        Backend.pickPicture(wizard, details.upload);
        // Cancelling after a pick must clear the image string. The second pick puts a logo back,
        // so a non-empty image is stored after next.
        details.cancel_img.performClick();
        assertEquals("", details.getImage_str()); // a removed logo is not sent
        Backend.pickPicture(wizard, details.upload);
        assertEquals(View.VISIBLE, details.cancel_img.getVisibility());
        next();
        // Only shows that a long encoded image was stored, not its content.
        assertTrue(app.getSharedPreferences("column_type", 0).getString("image", "").length() > 100);

        assertTrue(step() instanceof Step3DirFragment);
        next();
        assertEquals("Select Fields", ShadowToast.getTextOfLatestToast());
        tick("name", "mobile", "email", "batch", "branch");
        next();
        assertEquals("name, mobile, email, batch, branch", columns());

        assertTrue(step() instanceof Step4DirFragment);
        next();
        assertEquals("Select Fields", ShadowToast.getTextOfLatestToast());
        // The one field ticked here becomes the sorting key, checked as sorting[0] at the end.
        tick("batch");
        next();

        StepPreviewFragment preview = (StepPreviewFragment) step();
        assertEquals("Alumni Network", preview.title_name.getText().toString());
        // With one field ticked in the fourth step, the preview's second list has exactly one row.
        assertEquals(1, rows(R.id.recycler_view1).getAdapter().getItemCount());
        // Marking this endpoint down makes the first submit fail with the shared error toast.
        // Backend.down(null) then restores it, and a second next from the same preview must
        // succeed.
        Backend.down("/demo/be-konnected/mobile_api/directory/json_all_dir_college.php");
        next();
        Backend.until(() -> app.getString(R.string.error_msg).equals(ShadowToast.getTextOfLatestToast()));
        Backend.down(null);
        next();
        Backend.until(() -> directory("Alumni Network") != null);
        JSONObject created = directory("Alumni Network");
        assertEquals("College", created.getString("type"));
        assertEquals("5 Station Road, Pune", created.getString("address"));
        assertEquals("Yes", created.getString("approve"));
        assertEquals("batch", created.getJSONArray("sorting").getString(0));
        assertTrue(created.getJSONArray("labels").toString().contains("branch"));
        // The first record is the creator's row: index 1 holds the registered name and index 3 the
        // email.
        JSONArray creator = created.getJSONArray("records").getJSONArray(0);
        assertEquals("Kiran Shah", creator.getString(1));
        assertEquals("kiran.shah@demo.example", creator.getString(3));
    }

    /**
     * Scans the backend's "directories" array and returns the first entry whose name matches
     * exactly, or null if none does. JSON errors turn into AssertionError, so the method can run
     * inside Backend.until's lambda without checked exceptions.
     */
    private static JSONObject directory(String name) {
        try {
            JSONArray all = Backend.store().getJSONArray("directories");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getString("name").equals(name)) return all.getJSONObject(i);
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
