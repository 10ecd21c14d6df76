/*
 * Exercises the background directory sync against the in-process Backend. Before each test the
 * backend is reset and directories 11 and 12 are downloaded. A test then changes data on the
 * server with Backend.post, runs one sync pass, and checks the SharedPreferences files and the
 * latest notification.
 */
package com.norrerio.studentkonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The background sync of saved directories (UpdateDirectories). */
@RunWith(RobolectricTestRunner.class)
public class UpdateDirectoriesTest {
    /**
     * The application context whose preferences and notification manager every assertion reads.
     */
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The reset has to come before the download, so each test starts from the same server
        // state whatever order the tests run in.
        Backend.reset();
        Backend.download("11", "12");
    }

    private void sync() {
        // Calls onHandleIntent directly on the test thread with an empty Intent, so the whole sync
        // pass finishes before the next assertion runs.
        Robolectric.buildService(UpdateDirectories.class).create().get().onHandleIntent(new Intent());
    }

    private String lastNotification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification latest = shadowOf(manager).getAllNotifications().get(0);
        // Joins title and text as "title: text", the one string that the contains and startsWith
        // checks below match against.
        return shadowOf(latest).getContentTitle() + ": " + shadowOf(latest).getContentText();
    }

    @Test
    public void changedAndRemovedMembersReachTheSavedDirectory() {
        // Member 102's record, with its fields joined by "!~!"; the changed field that the sync
        // must carry over is the job title.
        String record = "102!~!Vikram Singh!~!9812345678!~!vikram@demo.example!~!2019!~!ECE!~!4 Park Street!~!India"
                + "!~!Globex!~!Lead Analyst!~!Mumbai!~!NA!~!NA!~!NA!~!NA!~!03-11-1996!~!O+!~!0!~!1111!~!NA!~!1";
        // Checking the server's reply first makes a failed update fail here, not later at the
        // contains check on the saved record.
        assertEquals("Profile Updated.", Backend.post("/demo/app/profile_update.php", "UID", "11", "ID", "102", "RECORD", record));
        sync();
        // A saved directory keeps its members in a preferences file named after the directory plus
        // "_records", with one key "record<id>" per member.
        SharedPreferences records = app.getSharedPreferences("Demo College_records", 0);
        assertTrue(records.getString("record102", "").contains("Lead Analyst"));

        // After an admin removal the sync must do two things: delete the member's record key and
        // drop its id from the "midval" list.
        Backend.post("/admin_panel.php?uid=11&aid=101&tab=1", "action", "remove", "mid", "104");
        sync();
        assertEquals("", records.getString("record104", ""));
        assertTrue(!records.getString("midval", "").contains("104"));
        assertTrue(lastNotification().contains("1 records removed"));
    }

    @Test
    public void aBlockedDirectoryIsRemovedFromTheList() {
        // Removing member 201 from directory 12 makes the next sync report that the user's access
        // to that directory is blocked.
        Backend.post("/admin_panel.php?uid=12&aid=202&tab=1", "action", "remove", "mid", "201");
        sync();
        // A value of 1 under "remove_directory" flags the directory for removal; the default of -1
        // means the key is absent.
        assertEquals(1, app.getSharedPreferences("applist", 0).getInt("remove_directory", -1));
        assertTrue(lastNotification().startsWith("Directory Deleted: Directory (City School) access has been blocked."));
        Lists_activity lists = Robolectric.buildActivity(Lists_activity.class).setup().get();
        // The list screen acts on the flag. The test waits until "City School" leaves "listnames",
        // then checks that the flag was cleared back to absent.
        Backend.until(() -> !app.getSharedPreferences("applist", 0).getString("listnames", "").contains("City School"));
        assertEquals(-1, app.getSharedPreferences("applist", 0).getInt("remove_directory", -1));
    }

    @Test
    public void nothingNewChangesNothing() {
        // Compares every entry before and after as one string, so any key that the sync adds,
        // changes or deletes makes the test fail.
        String before = app.getSharedPreferences("Demo College_records", 0).getAll().toString();
        sync();
        assertEquals(before, app.getSharedPreferences("Demo College_records", 0).getAll().toString());
    }
}
