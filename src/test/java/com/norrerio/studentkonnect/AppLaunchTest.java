/*
 * Runs the launcher, SplashScreen, under Robolectric and checks which screen it routes to for a
 * given set of preferences and Backend setup. route() builds the splash, moves the main looper 3
 * seconds ahead, waits through Backend.until for a started activity and returns that intent.
 * Backend.reset runs before every test, and preferences are written straight into the test
 * application. Some tests then build the routed screen and check what it shows or what it later
 * writes to the app's "virtuosos" folder.
 */
package com.norrerio.studentkonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/** The app's start from its launcher, SplashScreen. */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {
    /**
     * Preferences written here are the ones the app under test reads.
     */
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Backend.reset();
    }

    private Intent route() {
        // setup() runs create, start and resume; idleFor then runs the delayed tasks due within 3
        // seconds.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Routing can wait on background work, so this waits until a start is recorded; peek
        // leaves it in place and the next line takes it.
        Backend.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    private static void texts(View view, StringBuilder out) {
        // Hidden views are skipped along with all their children; the rest are walked depth first,
        // adding each non-empty text on its own indented line.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The start: a new user is routed to the privacy policy; prints the screen and its texts. */
    @Test
    public void launcherRoutesANewUserToThePrivacyPolicy() throws Exception {
        Intent next = route();
        assertEquals(PrivacyPolicy.class.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(PrivacyPolicy.class, next).setup().get();
        StringBuilder out = new StringBuilder("Reached " + screen.getClass().getSimpleName() + ":\n");
        texts(screen.getWindow().getDecorView(), out);
        System.out.println(out);
        // the splash prefetches the directory template for the create-directory wizard
        Backend.until(() -> new File(app.getDir("virtuosos", 0), "column.bin").length() > 0);
    }

    @Test
    public void aVerifiedUserWithoutDirectoriesIsSentToChooseOne() {
        // A stored code with no directories downloaded leads to the directory chooser.
        app.getSharedPreferences("code", 0).edit().putString("code", "1234").commit();
        assertEquals(UIDActivity_New.class.getName(), route().getComponent().getClassName());
    }

    @Test
    public void aUserWithDirectoriesReloadsThemOnFirstLaunchAndOpensTheFeed() {
        Backend.download("11");
        // Clearing the directory's records makes this launch a first launch, which has to reload
        // them.
        app.getSharedPreferences("Demo College_records", 0).edit().clear().commit();
        assertEquals(NewNotification1.class.getName(), route().getComponent().getClassName());
        // The record is already written when the route arrives, so the reload finishes before the
        // feed opens.
        assertTrue(app.getSharedPreferences("Demo College_records", 0).getString("record101", "").startsWith("101!~!"));
        Backend.until(() -> new File(app.getDir("virtuosos", 0), "notification.bin").length() > 0);
    }

    @Test
    public void anOfflineFirstLaunchKeepsTheDirectoriesForTheNextLaunch() {
        Backend.download("11");
        app.getSharedPreferences("Demo College_records", 0).edit().clear().commit();
        // With the network off and the backend down, the launch still reaches the feed and keeps
        // directory 11 in "uidval", so the second launch can reload the records once the backend
        // is back.
        Backend.network(false);
        Backend.down("/");
        assertEquals(NewNotification1.class.getName(), route().getComponent().getClassName());
        assertTrue(app.getSharedPreferences("applist", 0).getString("uidval", "").contains("11"));
        Backend.network(true);
        Backend.down(null);
        route();
        assertTrue(app.getSharedPreferences("Demo College_records", 0).getString("record101", "").startsWith("101!~!"));
    }

    @Test
    public void aReloadTheServerRefusesStillOpensTheFeed() {
        Backend.download("11");
        // Per the test's name, the backend refuses the reload for this MOBILE value; routing still
        // goes to the feed.
        app.getSharedPreferences("applist", 0).edit().putString("MOBILE", "!~!9000000000").commit();
        assertEquals(NewNotification1.class.getName(), route().getComponent().getClassName());
    }

    /** A second launch opens the home feed and starts the sync; a post's picture there opens the viewer. */
    @Test
    public void aReturningUserOpensTheFeedAndTheSyncStarts() {
        Backend.download("11", "12");
        route();
        // Clearing the first launch's starts keeps them from answering the service and activity
        // checks that follow.
        shadowOf(app).clearNextStartedActivities();
        Backend.postPicture("Match photos");
        Intent next = route();
        assertEquals(NewNotification1.class.getName(), next.getComponent().getClassName());
        assertEquals(UpdateDirectories.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        NewNotification1 feed = Robolectric.buildActivity(NewNotification1.class, next).setup().visible().get();
        androidx.recyclerview.widget.RecyclerView cards = feed.findViewById(R.id.event_recycler_view);
        // The feed fills asynchronously, so this waits until the adapter holds exactly 9 cards.
        Backend.until(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 9);
        // Idling runs the RecyclerView's layout, so a view holder exists at position 0.
        shadowOf(Looper.getMainLooper()).idle();
        View picture = cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.coverImageView);
        assertEquals(View.VISIBLE, picture.getVisibility());
        picture.performClick();
        Intent viewer = Backend.started(ImageShow_Buzz.class);
        assertEquals("https://portal.example/uploads/posts/1008.jpg", viewer.getStringArrayExtra("img")[0]);
    }
}
