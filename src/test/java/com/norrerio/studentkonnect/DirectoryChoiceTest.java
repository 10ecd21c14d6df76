/*
 * Robolectric tests for the directory picker UIDActivity_New. setUp stores a mobile number in the
 * "mobile" preferences, builds the screen and waits for four directories to load. Each row's
 * category text shows the state of that directory for this mobile. row() finds a row by name and
 * status() reads its state. The tests check those states, the name search, downloading a directory
 * into local preferences, and the join page for a directory the member is not in.
 */
package com.norrerio.studentkonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DirectoryChoiceTest {
    UIDActivity_New screen;
    ListView list;

    @Before
    public void setUp() {
        Backend.reset();
        // The number is saved before the activity is built, so the first load can use it.
        RuntimeEnvironment.getApplication().getSharedPreferences("mobile", Context.MODE_PRIVATE).edit()
                .putString("mobile", "+919876543210").commit();
        screen = Robolectric.buildActivity(UIDActivity_New.class).setup().get();
        list = screen.findViewById(R.id.listview);
        // Every test relies on the four directories loaded here.
        Backend.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
    }

    private View row(String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (((TextView) row.findViewById(R.id.name)).getText().toString().equals(name)) return row;
        }
        // A missing name fails the test instead of returning null.
        throw new AssertionError("no row " + name);
    }

    private String status(String name) {
        return ((TextView) row(name).findViewById(R.id.category)).getText().toString();
    }

    @Test
    public void listsDirectoriesWithTheirStateForTheMobile() {
        assertEquals("Download", status("Demo College"));
        assertEquals("Request to join", status("Tech Institute"));
        assertEquals("Request Pending", status("Arts College"));
    }

    @Test
    public void searchFiltersByName() {
        ((EditText) screen.findViewById(R.id.search)).setText("SCHOOL");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("City School", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void downloadingADirectoryStoresItAndOpensTheSavedList() {
        row("Demo College").findViewById(R.id.main_layout).performClick();
        Backend.started(Lists_activity.class);
        Context app = RuntimeEnvironment.getApplication();
        // Saved names and ids are each prefixed with "!~!", so one download leaves exactly one
        // prefixed entry in each.
        assertEquals("!~!Demo College", app.getSharedPreferences("applist", 0).getString("listnames", ""));
        assertEquals("!~!11", app.getSharedPreferences("applist", 0).getString("uidval", ""));
        String own = app.getSharedPreferences("Demo College_records", 0).getString("record101", "");
        // The member's own record holds the mobile as 9876543210, without the "+91" prefix saved
        // in setUp.
        assertTrue(own, own.startsWith("101!~!Asha Rao!~!9876543210"));
        // another member's hidden mobile is masked
        assertTrue(app.getSharedPreferences("Demo College_records", 0).getString("record102", "").contains("*******"));
    }

    @Test
    public void joiningAnotherDirectoryOpensItsRequestPage() {
        row("Tech Institute").findViewById(R.id.main_layout).performClick();
        Intent join = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddMember_WebView.class.getName(), join.getComponent().getClassName());
        AddMember_WebView page = Robolectric.buildActivity(AddMember_WebView.class, join).setup().get();
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.notification_webview)).getLastLoadedUrl();
        // Tech Institute's join page carries dir_id=13; its path is fetched from Backend to
        // confirm that the served page names that directory.
        assertTrue(url, url.startsWith("https://portal.example/add_member.php?dir_id=13"));
        assertTrue(Backend.get(url.substring("https://portal.example".length())).contains("Join Tech Institute"));
    }
}
