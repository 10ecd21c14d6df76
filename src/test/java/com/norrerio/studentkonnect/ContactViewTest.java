/*
 * Robolectric tests for a member's contact card. Each test resets Backend, prepares the demo
 * directory download and opens its list through ContactListTest, then opens one member by list
 * position. contact() replays the list's row click and builds ViewContact_activity from the intent
 * Backend reports for it. It then waits for both a preference key and the detail table before
 * returning, so tests start on a fully drawn card. table() flattens the detail rows to text so
 * assertions can match a label and its value together. The tests cover refresh from the server,
 * intents for calls, mail and links, masking of a hidden mobile and the hand-off to chat.
 */
package com.norrerio.studentkonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.norrerio.studentkonnect.chat.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A member's contact screen (ViewContact_activity). */
@RunWith(RobolectricTestRunner.class)
public class ContactViewTest {
    Application app = RuntimeEnvironment.getApplication();
    mainlist_activity directory;

    @Before
    public void setUp() {
        // Order matters: reset comes first, then the download is made ready, then the list is
        // opened, because contact() clicks rows of the list that open() shows.
        Backend.reset();
        ContactListTest.downloadReady();
        directory = ContactListTest.open();
    }

    /** Opens row position of the contact list and waits for the first load. */
    private ViewContact_activity contact(int position) {
        ListView list = directory.findViewById(R.id.myListView);
        // The click gets a freshly built row view and passes the position as both position and id,
        // as a real tap on that row would.
        list.getOnItemClickListener().onItemClick(list, list.getAdapter().getView(position, null, list), position, position);
        // setup() runs create, start and resume, so the card begins loading as soon as it is
        // built.
        ViewContact_activity screen = Robolectric.buildActivity(ViewContact_activity.class,
                Backend.started(ViewContact_activity.class)).setup().get();
        // Both "index1" in chat_pref11 and the "Designation" label must be present before the card
        // is returned, so callers never see a half-filled table.
        Backend.until(() -> app.getSharedPreferences("chat_pref11", 0).contains("index1") && table(screen).contains("Designation"));
        return screen;
    }

    private static String table(ViewContact_activity screen) {
        TableLayout table = screen.findViewById(R.id.relativeLayout);
        StringBuilder text = new StringBuilder();
        // Each row is taken to be a TableRow with the label TextView at child 0 and the value at
        // child 1. The two are joined with no separator and one row per line, so expected strings
        // such as "Work city  Pune" carry whatever spacing the cells themselves hold.
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            text.append(((TextView) row.getChildAt(0)).getText()).append(((TextView) row.getChildAt(1)).getText()).append('\n');
        }
        return text.toString();
    }

    @Test
    public void showsTheRecordAndRefreshesIt() {
        ViewContact_activity meera = contact(1);
        assertEquals("Meera Iyer", ((TextView) meera.findViewById(R.id.textViewName)).getText().toString());
        assertTrue(table(meera), table(meera).contains("Work city  Pune"));
        // The value is pinned as 4 for this member after the first load.
        assertEquals(4, app.getSharedPreferences("chat_pref11", 0).getInt("index1", -1));

        // Fields are joined with "!~!"; this record carries "Lead Designer" so that the refresh
        // can be detected in the table.
        String record = "103!~!Meera Iyer!~!9900112233!~!meera@demo.example!~!2020!~!CSE!~!8 Lake View!~!India!~!Initech"
                + "!~!Lead Designer!~!Pune!~!NA!~!NA!~!NA!~!NA!~!21-01-1998!~!A+!~!0!~!2222!~!NA!~!1";
        Backend.post("/demo/app/profile_update.php", "UID", "11", "ID", "103", "RECORD", record);
        // onRefresh is called directly to run the refresh path; the wait passes only once the
        // server's new record has been redrawn.
        meera.onRefresh();
        Backend.until(() -> table(meera).contains("Lead Designer"));
    }

    @Test
    public void aWebsiteWithItsSchemeOpens() {
        String record = "103!~!Meera Iyer!~!9900112233!~!meera@demo.example!~!2020!~!CSE!~!8 Lake View!~!India!~!Initech"
                + "!~!Designer!~!Pune!~!NA!~!NA!~!NA!~!https://meera.example!~!21-01-1998!~!A+!~!0!~!2222!~!NA!~!1";
        Backend.post("/demo/app/profile_update.php", "UID", "11", "ID", "103", "RECORD", record);
        // The record is written both to the server and to the local "Demo College_records" store
        // before the card opens, so the website row is present from the first draw.
        app.getSharedPreferences("Demo College_records", 0).edit().putString("record103", record).commit();
        TableLayout table = contact(1).findViewById(R.id.relativeLayout);
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            // The value cell of the row whose label starts with "Website" is clicked, not the
            // label, and the browser must receive the URL unchanged.
            if (((TextView) row.getChildAt(0)).getText().toString().startsWith("Website")) row.getChildAt(1).performClick();
        }
        assertEquals("https://meera.example", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void callSmsMailAndSave() {
        ViewContact_activity meera = contact(1);
        // The call permission is granted before the click so the tel: intent can be started.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        meera.findViewById(R.id.buttonCal).performClick();
        assertEquals("tel:9900112233", Backend.started(null).getDataString());
        meera.findViewById(R.id.buttonMessage).performClick();
        assertEquals("smsto:9900112233", shadowOf(app).getNextStartedActivity().getDataString());
        meera.findViewById(R.id.sendMail).performClick();
        // The mail button starts a chooser, so the recipient is read from the intent wrapped in
        // EXTRA_INTENT.
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("meera@demo.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        meera.findViewById(R.id.addtocontacts).performClick();
        assertEquals("9900112233", shadowOf(app).getNextStartedActivity().getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }

    @Test
    public void aHiddenMobileCannotBeCalled() {
        ViewContact_activity vikram = contact(3);
        // Position 3 is a member whose mobile is hidden: both the call and SMS buttons are gone
        // and the table shows asterisks instead of the number.
        assertEquals(View.GONE, vikram.findViewById(R.id.buttonCal).getVisibility());
        assertEquals(View.GONE, vikram.findViewById(R.id.buttonMessage).getVisibility());
        assertTrue(table(vikram), table(vikram).contains("Mobile  **********"));
    }

    @Test
    public void socialLinksPhotoAndChat() {
        ViewContact_activity asha = contact(0);
        asha.findViewById(R.id.fb).performClick();
        assertEquals("https://www.facebook.com/asharao", shadowOf(app).getNextStartedActivity().getDataString());
        asha.findViewById(R.id.linkedin).performClick();
        assertEquals("No Linkedin Account Added", ShadowToast.getTextOfLatestToast());
        // Tapping the photo opens DisplayImage with a URL built from directory id 11 and the
        // member's photo field; building DisplayImage afterwards checks that it can start from
        // that intent.
        asha.findViewById(R.id.imageViewContact).performClick();
        Intent photo = Backend.started(DisplayImage.class);
        assertEquals("https://app.example/demo/we-connect/user_photo_upload/11/NA", photo.getStringExtra("url"));
        Robolectric.buildActivity(DisplayImage.class, photo).setup();

        // A second card is opened in the same test to check that the chat extras carry the
        // directory name, the other member's id and that member's batch.
        ViewContact_activity meera = contact(1);
        meera.findViewById(R.id.chat).performClick();
        Intent chat = Backend.started(ChatActivity.class);
        assertEquals("Demo College", chat.getStringExtra("dir_name"));
        assertEquals("103", chat.getStringExtra("otheruserid"));
        assertEquals("2020", chat.getStringExtra("enduser_batch"));
    }

    @Test
    public void aChatFromTheCardShowsTheThreadAndSends() throws Exception {
        contact(3).findViewById(R.id.chat).performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, Backend.started(ChatActivity.class)).setup().get();
        androidx.recyclerview.widget.RecyclerView thread = chat.findViewById(R.id.recyclerView);
        // The thread first shows one message from the server. Sending adds a second row at once,
        // before the store is updated, and the final wait confirms that the text reached the
        // backend's /__store.
        Backend.until(() -> thread.getAdapter().getItemCount() == 1);
        ((android.widget.EditText) chat.findViewById(R.id.editTextMessage)).setText("Yes, I am coming");
        chat.findViewById(R.id.buttonSend).performClick();
        assertEquals(2, thread.getAdapter().getItemCount());
        Backend.until(() -> Backend.get("/__store").contains("Yes, I am coming"));
    }
}
