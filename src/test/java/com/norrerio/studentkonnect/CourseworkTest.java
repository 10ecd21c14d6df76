/*
 * Robolectric tests for a directory's coursework screens, opened from the footer or the More sheet
 * of the demo directory list. open() clicks a footer tab, builds the screen from the intent
 * Backend reports for it, makes it visible and waits until its list holds a single entry. row()
 * rebuilds the first row view on each call, so it reflects the adapter's current data. search()
 * types into the toolbar SearchView without submitting, which drives the list filter. The tests
 * cover the lecture badge reset, search and its empty state, document and call links, the offline
 * toast, and the full assignment submission round trip with its status change.
 */
package com.norrerio.studentkonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** A directory's lectures (Lectures) and assignments (Assigment, UploadAss). */
@RunWith(RobolectricTestRunner.class)
public class CourseworkTest {
    Application app = RuntimeEnvironment.getApplication();
    mainlist_activity directory;

    @Before
    public void setUp() {
        Backend.reset();
        ContactListTest.downloadReady();
        directory = ContactListTest.open();
    }

    private <T extends Activity> T open(int tab, Class<T> type) {
        directory.findViewById(tab).performClick();
        // visible() attaches the window so that the toolbar menu and its SearchView exist for
        // search().
        T screen = Robolectric.buildActivity(type, Backend.started(type)).setup().visible().get();
        ListView list = screen.findViewById(R.id.news_list);
        // The wait passes only after the adapter exists and reports exactly one entry, which every
        // row() call at position 0 relies on.
        Backend.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        return screen;
    }

    private static View row(Activity screen) {
        ListView list = screen.findViewById(R.id.news_list);
        // A new view is built for position 0 each time instead of reading the ListView's child, so
        // the row always matches the current adapter data.
        return list.getAdapter().getView(0, null, list);
    }

    private static void search(Activity screen, String text) {
        ((SearchView) ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search).getActionView()).setQuery(text, false);
    }

    @Test
    public void lecturesWithSearchDocumentsAndCalls() {
        // The lecture badge count is seeded to 4 so that opening Lectures can be seen to reset it
        // to 0.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(AppConstants.PREF_NOTIFICATION_LEC_KEY, 4).commit();
        Lectures lectures = open(R.id.ll_lec, Lectures.class);
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt(AppConstants.PREF_NOTIFICATION_LEC_KEY, -1));
        assertEquals("Operating Systems: Scheduling", ((TextView) row(lectures).findViewById(R.id.notification_title)).getText().toString());
        // The query is lower case while the title is "Operating Systems: Scheduling", so matching
        // ignores case.
        search(lectures, "operating systems");
        assertEquals(View.VISIBLE, lectures.findViewById(R.id.news_list).getVisibility());
        search(lectures, "chemistry");
        assertEquals(View.VISIBLE, lectures.findViewById(R.id.no_record_found).getVisibility());
        assertEquals("No Lectures Found.", ((TextView) lectures.findViewById(R.id.no_record_found)).getText().toString());
        // Clearing the query restores the full list before its row is clicked.
        search(lectures, "");
        row(lectures).findViewById(R.id.doc).performClick();
        assertEquals("https://portal.example/uploads/docs/os_scheduling.pdf", Backend.started(null).getDataString());
        // CALL_PHONE is granted before the mobile is tapped so that the tel: intent is started.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        row(lectures).findViewById(R.id.user_mobile).performClick();
        assertEquals("tel:9876543210", Backend.started(null).getDataString());
    }

    @Test
    public void assignmentsFromTheMoreSheetAreTheMembersOwn() {
        directory.findViewById(R.id.ll_more).performClick();
        // Idling the main looper commits the bottom sheet fragment so that its view can be found.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The sheet's ll_shops entry opens the assignments list; its upload extras carry the
        // signed-in member's id 101 and mobile.
        directory.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.ll_shops).performClick();
        Assigment assignments = Robolectric.buildActivity(Assigment.class, Backend.started(Assigment.class)).setup().visible().get();
        ListView list = assignments.findViewById(R.id.news_list);
        Backend.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        row(assignments).findViewById(R.id.upload_doc).performClick();
        Intent toUpload = Backend.started(UploadAss.class);
        assertEquals("101", toUpload.getStringExtra("userid"));
        assertEquals("9876543210", toUpload.getStringExtra("mobile"));
    }

    @Test
    public void noNetworkLeavesTheLecturesEmpty() {
        Backend.network(false);
        directory.findViewById(R.id.ll_lec).performClick();
        Robolectric.buildActivity(Lectures.class, Backend.started(Lectures.class)).setup();
        assertEquals("Please connect to internet.", ShadowToast.getTextOfLatestToast());
        // Connectivity is switched back on at the end of the test.
        Backend.network(true);
    }

    @Test
    public void anAssignmentIsSubmittedAndShownAsUploaded() throws Exception {
        Assigment assignments = open(R.id.ll_ass, Assigment.class);
        View assignment = row(assignments);
        assertEquals("Data Structures", ((TextView) assignment.findViewById(R.id.subject)).getText().toString());
        assertEquals("Submit Assignment", ((TextView) assignment.findViewById(R.id.txt_uplad)).getText().toString());
        assignment.findViewById(R.id.doc).performClick();
        assertEquals("https://portal.example/uploads/docs/ds_assignment3.pdf", Backend.started(null).getDataString());

        assignment.findViewById(R.id.upload_doc).performClick();
        Intent toUpload = Backend.started(UploadAss.class);
        UploadAss upload = Robolectric.buildActivity(UploadAss.class, toUpload).setup().get();
        upload.findViewById(R.id.sub).performClick();
        // Submitting before a file is chosen only shows a toast.
        assertEquals("Choose a document or picture first.", ShadowToast.getTextOfLatestToast());
        // A small text file is written to the cache dir and later returned from the picker as a
        // file URI.
        File work = new File(app.getCacheDir(), "bst.txt");
        try (FileOutputStream out = new FileOutputStream(work)) {
            out.write("class Tree {}".getBytes());
        }
        upload.findViewById(R.id.choose).performClick();
        Intent picker = shadowOf(upload).getNextStartedActivityForResult().intent;
        // The picker result is fed back to UploadAss, which then shows the chosen file's name.
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(work)));
        assertEquals("bst.txt", ((TextView) upload.findViewById(R.id.txt_file)).getText().toString());
        upload.findViewById(R.id.sub).performClick();
        // UploadAss finishes itself after a successful upload, and the wait ends there.
        Backend.until(upload::isFinishing);
        JSONObject submission = Backend.store().getJSONArray("submissions").getJSONObject(0);
        assertEquals("101", submission.getString("mid"));
        // The stored file field is a full portal URL; its host prefix is stripped so Backend.get
        // can fetch the uploaded bytes and compare them.
        assertEquals("class Tree {}", Backend.get(submission.getString("file").substring("https://portal.example".length())));

        // UploadAss's result code is handed back to the list, matched by the intent that started
        // it, which makes the list reload and show the uploaded status.
        shadowOf(assignments).receiveResult(toUpload, shadowOf(upload).getResultCode(), null);
        Backend.until(() -> ((TextView) row(assignments).findViewById(R.id.txt_uplad)).getText().toString().equals("Assignment Uploaded"));
        row(assignments).findViewById(R.id.doc_view).performClick();
        assertEquals(submission.getString("file"), Backend.started(null).getDataString());
        // "binary" matches no assignment subject, so the empty message appears; searching the
        // subject in lower case brings the list back.
        search(assignments, "binary");
        assertEquals(View.VISIBLE, assignments.findViewById(R.id.no_record_found).getVisibility());
        assertEquals("No Assignments Found.", ((TextView) assignments.findViewById(R.id.no_record_found)).getText().toString());
        search(assignments, "data structures");
        assertEquals(View.VISIBLE, assignments.findViewById(R.id.news_list).getVisibility());
    }
}
