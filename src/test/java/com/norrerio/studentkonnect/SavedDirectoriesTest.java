/*
 * Tests the saved-directories home screen, Lists_activity, and its navigation drawer. setUp resets
 * the backend, downloads directories 11 and 12 and builds the screen. Helpers read fresh rows, tap
 * them and fire drawer items without opening the drawer. The tests check the state kept in
 * SharedPreferences: "applist" holds the "!~!"-joined names and ids, and each "<name>_records"
 * file holds member records and per-directory settings. Later tests follow launches into the
 * profile, contacts, directory choice, guide, pricing, about, share, refer and chat screens.
 */
package com.norrerio.studentkonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.norrerio.studentkonnect.chat.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The saved directories (Lists_activity) and its drawer. */
@RunWith(RobolectricTestRunner.class)
public class SavedDirectoriesTest {
    Application app = RuntimeEnvironment.getApplication();
    Lists_activity screen;
    ListView list;

    @Before
    public void setUp() {
        Backend.reset();
        // Downloading 11 then 12 makes the rows read "Demo College" then "City School".
        Backend.download("11", "12");
        screen = Robolectric.buildActivity(Lists_activity.class).setup().get();
        list = screen.findViewById(R.id.myAppLists);
    }

    private String title(int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.title)).getText().toString();
    }

    private void drawer(int item) {
        ((NavigationView) screen.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
    }

    private void tap(int position) {
        View row = list.getAdapter().getView(position, null, list);
        // The position is also passed as the row id.
        list.getOnItemClickListener().onItemClick(list, row, position, position);
    }

    @Test
    public void listsTheSavedDirectories() {
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Demo College", title(0));
        assertEquals("City School", title(1));
    }

    @Test
    public void aDirectoryOpensItsProfileFirstThenTheContacts() {
        tap(0);
        // Before the profile is updated, a tap opens EditProfile with the directory id and the
        // user's own record, which starts with id 101.
        Intent edit = Backend.started(EditProfile_activity.class);
        assertEquals("11", edit.getStringExtra("UID"));
        assertTrue(edit.getStringExtra("MyRecord").startsWith("101!~!Asha Rao"));
        // commit() writes synchronously, so the flag is already set when the second tap routes to
        // the contact list.
        app.getSharedPreferences("Demo College_records", 0).edit().putBoolean("Demo College_profile_update", true).commit();
        tap(0);
        assertEquals("Demo College", Backend.started(mainlist_activity.class).getStringExtra("APP_Name"));
    }

    @Test
    public void swipeDeleteRemovesTheDirectory() {
        ViewGroup row = (ViewGroup) list.getAdapter().getView(1, null, list);
        // The swipe menu is the row's first child, and its first button deletes the row.
        ViewGroup menu = (ViewGroup) row.getChildAt(0);
        menu.getChildAt(0).performClick();
        // The delete finishes asynchronously, so the test waits for the name to leave "listnames".
        // Then only id 11 remains in "uidval", and City School's record file is emptied.
        Backend.until(() -> !app.getSharedPreferences("applist", 0).getString("listnames", "").contains("City School"));
        assertEquals("!~!11", app.getSharedPreferences("applist", 0).getString("uidval", ""));
        assertEquals("", app.getSharedPreferences("City School_records", 0).getString("midval", ""));
    }

    @Test
    public void refreshDownloadsEveryDirectoryAgainAndKeepsItsSettings() {
        android.content.SharedPreferences records = app.getSharedPreferences("Demo College_records", 0);
        // Local changes for the refresh test: record 102 is dropped while a profile flag and a
        // column selection are set. The server separately removes member 104.
        records.edit().remove("record102").putBoolean("Demo College_profile_update", true)
                .putString("Demo College_select_column", "1!~!2!~!4!~!5!~!").commit();
        Backend.post("/admin_panel.php?uid=11&aid=101&tab=1", "action", "remove", "mid", "104");
        // Refresh downloads the directories again and relaunches Lists_activity. It restores 102,
        // drops 104 and keeps the two local settings.
        drawer(R.id.refresh_list);
        Backend.started(Lists_activity.class);
        assertTrue(records.getString("record102", "").startsWith("102!~!"));
        assertEquals("", records.getString("record104", ""));
        assertTrue(records.getBoolean("Demo College_profile_update", false));
        assertEquals("1!~!2!~!4!~!5!~!", records.getString("Demo College_select_column", ""));
        assertEquals("!~!Demo College!~!City School", app.getSharedPreferences("applist", 0).getString("listnames", ""));
        Lists_activity again = Robolectric.buildActivity(Lists_activity.class).setup().get();
        ListView saved = again.findViewById(R.id.myAppLists);
        // A newly built screen shows the count after the refresh, "3 members".
        assertEquals("3 members", ((TextView) saved.getAdapter().getView(0, null, saved).findViewById(R.id.record_count)).getText().toString());
    }

    @Test
    public void addButtonOpensTheDirectoryChoice() {
        screen.findViewById(R.id.fab).performClick();
        // The directory choice gets the bare mobile, without the +91 prefix.
        assertEquals("9876543210", Backend.started(UIDActivity_New.class).getStringExtra("mobile"));
        drawer(R.id.add_private_list);
        // The add-private-list item opens the same directory choice as the add button.
        Backend.started(UIDActivity_New.class);
        drawer(R.id.create_dir);
        Backend.started(CreateDirectory.class);
    }

    @Test
    public void drawerOpensTheGuidePricingAndAbout() {
        drawer(R.id.app_guide);
        App_Tour tour = Robolectric.buildActivity(App_Tour.class, Backend.started(App_Tour.class)).setup().get();
        Button next = tour.findViewById(R.id.next);
        // Four next taps from the first page reach "5 / 5". A fifth tap finishes the tour.
        for (int i = 0; i < 4; i++) next.performClick();
        assertEquals("5 / 5", ((TextView) tour.findViewById(R.id.count)).getText().toString());
        next.performClick();
        assertTrue(tour.isFinishing());
        drawer(R.id.app_price);
        Pricing pricing = Robolectric.buildActivity(Pricing.class, Backend.started(Pricing.class)).setup().get();
        assertEquals("Pricing", ((TextView) pricing.findViewById(R.id.title_name)).getText().toString());
        drawer(R.id.about);
        AboutUs about = Robolectric.buildActivity(AboutUs.class, Backend.started(AboutUs.class)).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.text)).getText().toString().contains("Student Konnect"));
    }

    @Test
    public void shareAndReferAFriend() {
        drawer(R.id.share_friend);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The share is wrapped in a chooser, and the actual share intent is in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.norrerio.studentkonnect"));
        assertEquals("Student Konnect", share.getStringExtra(Intent.EXTRA_SUBJECT));

        drawer(R.id.refer_friend);
        RadioGroup choice = ShadowDialog.getLatestDialog().findViewById(R.id.refer_friend_radiogroup);
        // Choosing the new-friend option in the dialog launches ReferAFriendActivity.
        choice.check(R.id.new_radio_button);
        ReferAFriendActivity refer = Robolectric.buildActivity(ReferAFriendActivity.class,
                Backend.started(ReferAFriendActivity.class)).setup().get();
        ((EditText) refer.findViewById(R.id.name)).setText("Ravi");
        ((EditText) refer.findViewById(R.id.number)).setText("9000000001");
        // Invite sends an SMS to the typed number with a greeting that uses the name, and then
        // closes the screen.
        refer.findViewById(R.id.invite).performClick();
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals("smsto:9000000001", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").startsWith("Hi Ravi"));
        assertTrue(refer.isFinishing());
    }

    @Test
    public void aChatPushHereNotifiesAndItsTapOpensTheConversation() {
        ChatTest.push("102", "Vikram Singh", "Bring the tickets", "single");
        // Idling lets the push handler post its notification. Its contentIntent's saved intent
        // then opens the chat with the sender's name.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        Intent open = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        assertEquals("Vikram Singh", ((TextView) chat.findViewById(R.id.toolbar_city)).getText().toString());
    }
}
