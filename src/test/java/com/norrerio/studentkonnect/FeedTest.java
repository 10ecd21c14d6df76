/*
 * Builds NewNotification1 over directories 11 and 12 and checks the feed's cards. The type tabs
 * and refresh change how many cards show, and an older installed version brings up an update
 * dialog. A card's publisher, event and document links each open their screen. Other tests write a
 * buzz through Create_Buzz and send a news push, then read the badge on the directory screen.
 * Cards are reached through card(), which scrolls and runs the main looper before asking the
 * recycler for a holder.
 */
package com.norrerio.studentkonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/** The home feed of every saved directory (NewNotification1). */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    Application app = RuntimeEnvironment.getApplication();
    NewNotification1 feed;
    RecyclerView cards;

    @Before
    public void setUp() {
        Backend.reset();
        Backend.download("11", "12");
        feed = Robolectric.buildActivity(NewNotification1.class).setup().visible().get();
        cards = feed.findViewById(R.id.event_recycler_view);
        // Setup waits for two things: all eight cards of directories 11 and 12, and a non-empty
        // notification.bin in the app's "virtuosos" directory.
        Backend.until(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 8
                && new File(app.getDir("virtuosos", 0), "notification.bin").length() > 0);
    }

    /** The card at position, newest first: 1007 (City School news) down to 1000. */
    private View card(int position) {
        cards.scrollToPosition(position);
        // Advancing the main looper lets the scroll lay out and bind the card;
        // findViewHolderForAdapterPosition returns null for a position with no bound holder.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return cards.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void tabsFilterTheFeedByType() {
        feed.findViewById(R.id.txt_news).performClick();
        // Of the eight cards, three are news and one is an event.
        assertEquals(3, cards.getAdapter().getItemCount());
        feed.findViewById(R.id.txt_event).performClick();
        assertEquals(1, cards.getAdapter().getItemCount());
        feed.findViewById(R.id.txt_all).performClick();
        assertEquals(8, cards.getAdapter().getItemCount());
    }

    @Test
    public void refreshGoesBackToEveryType() {
        feed.findViewById(R.id.txt_ass).performClick();
        assertEquals(1, cards.getAdapter().getItemCount());
        assertEquals("Data Structures: Assignment 3", ((TextView) card(0).findViewById(R.id.titleTextView)).getText().toString());
        // Refreshing drops the assignment filter and shows all eight cards again.
        feed.onRefresh();
        Backend.until(() -> cards.getAdapter().getItemCount() == 8);
    }

    @Test
    public void aNewerVersionIsOffered() {
        // With the installed versionName set to "1.0.0", a newly built feed is expected to show an
        // AlertDialog offering a newer version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.0";
        Robolectric.buildActivity(NewNotification1.class).setup();
        Backend.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void aCardOpensItsPublisherEventAndDocument() {
        card(5).findViewById(R.id.user_name).performClick();
        Intent contact = Backend.started(ViewContact_activity.class);
        assertTrue(contact.getStringExtra("RECORD").startsWith("101!~!Asha Rao"));
        card(3).findViewById(R.id.txt_evnt).performClick();
        // Counting down from 1007 at position 0, the card at position 3 is 1004, the id the event
        // screen receives.
        assertEquals("1004", Backend.started(Event.class).getStringExtra("noti_id"));
        card(2).findViewById(R.id.doc).performClick();
        assertEquals("https://portal.example/uploads/docs/os_scheduling.pdf", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void aBuzzIsWrittenForAChosenDirectory() throws Exception {
        feed.findViewById(R.id.fab_buzz).performClick();
        Create_Buzz create = Robolectric.buildActivity(Create_Buzz.class, Backend.started(Create_Buzz.class)).setup().visible().get();
        RecyclerView categories = create.findViewById(R.id.recycler_view);
        Backend.until(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 3);
        ((EditText) create.findViewById(R.id.title)).setText("Lost and found");
        ((EditText) create.findViewById(R.id.desc)).setText("A blue bag near the canteen");
        create.findViewById(R.id.sub).performClick();
        // The form finishing signals the post was sent; with no directory picked in this test, it
        // is stored under directory 11.
        Backend.until(create::isFinishing);
        JSONArray posts = Backend.store().getJSONArray("posts");
        assertEquals("11", posts.getJSONObject(posts.length() - 1).getString("dir_id"));
        feed.findViewById(R.id.ll_dir).performClick();
        Backend.started(Lists_activity.class);
    }

    @Test
    public void aPushUpdatesTheBadges() {
        // The profile is marked done and a column selection is stored before the directory screen
        // opens.
        app.getSharedPreferences("Demo College_records", 0).edit().putBoolean("Demo College_profile_update", true)
                .putString("Demo College_select_column", "1!~!2!~!4!~!5!~!").commit();
        mainlist_activity directory = ContactListTest.open();
        Backend.push("type", "news", "dir_id", "11", "id", "1008", "name", "Meera Iyer", "message", "Library hours extended");
        // Three seconds of main-looper time let the push handling reach the news badge.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TextView badge = directory.findViewById(R.id.notification_count_news);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
    }
}
