/*
 * Exercises the grouping screens under Robolectric against the test Backend. setUp resets the
 * backend, opens a downloaded directory's contact list, taps the second chip of its column strip
 * and builds the SortedList_activity from the intent that tap started. Tests read group rows as
 * "label count" strings, tap chips again to regroup, filter through the options-menu search, fire
 * group SMS and mail, and open one group's SortedContact_activity to check its member actions. The
 * expected counts and names come from the demo records the backend serves.
 */
package com.norrerio.studentkonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A directory grouped by a column (SortedList_activity) and one group's members (SortedContact_activity). */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
    /**
     * Its shadow records every activity the screens start, which the tests read with
     * getNextStartedActivity.
     */
    Application app = RuntimeEnvironment.getApplication();
    SortedList_activity groups;
    ListView list;

    @Before
    public void setUp() {
        // The reset has to run first so that each test downloads and groups the same records.
        Backend.reset();
        ContactListTest.downloadReady();
        mainlist_activity screen = ContactListTest.open();
        // The chip must be tapped before the next line, because
        // Backend.started(SortedList_activity.class) can only hand back an intent once one has
        // been launched.
        tapChip(screen.findViewById(R.id.recycler_view), 1);
        groups = Robolectric.buildActivity(SortedList_activity.class, Backend.started(SortedList_activity.class)).setup().visible().get();
        list = groups.findViewById(R.id.myListSortView);
    }

    /**
     * Touches the strip's laid-out child at the given index, so position counts visible chips
     * rather than adapter items. It sends a DOWN and an UP 50 ms apart at the same point, which
     * RecyclerView item touch handling reads as a tap.
     */
    static void tapChip(RecyclerView strip, int position) {
        View chip = strip.getChildAt(position);
        long now = SystemClock.uptimeMillis();
        // The 5 px offset puts the touch inside the chip, not on its edge.
        float x = chip.getLeft() + 5, y = chip.getTop() + 5;
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private String group(int position) {
        // A null convertView makes the adapter inflate a fresh row, so this works even if the
        // ListView has laid nothing out.
        View row = list.getAdapter().getView(position, null, list);
        // Joins the group label and its member count with a space, for example "Cse" and "2" give
        // "Cse 2".
        return ((TextView) row.findViewById(R.id.sort_option)).getText() + " " + ((TextView) row.findViewById(R.id.sort_count)).getText();
    }

    private SortedContact_activity openGroup(int position) {
        // Calls the click listener directly and passes the position as the row id as well.
        list.getOnItemClickListener().onItemClick(list, list.getAdapter().getView(position, null, list), position, position);
        return Robolectric.buildActivity(SortedContact_activity.class, Backend.started(SortedContact_activity.class)).setup().visible().get();
    }

    @Test
    public void groupsTheMembersWithCountsAndRegroups() {
        // Grouping by the second chip's column yields three groups. The first holds two members
        // and the last holds one.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Cse 2", group(0));
        assertEquals("Mech 1", group(2));
        // Tapping the first chip regroups the same screen in place by another column, which leaves
        // two groups.
        tapChip(groups.findViewById(R.id.recycler_view), 0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2019 2", group(0));
    }

    @Test
    public void searchFiltersTheGroups() {
        Menu menu = shadowOf(groups).getOptionsMenu();
        ((SearchView) menu.findItem(R.id.search).getActionView()).setQuery("ece", false);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Ece 1", group(0));
    }

    @Test
    public void groupSmsAndMailGoToEveryMember() {
        list.getAdapter().getView(0, null, list).findViewById(R.id.msg).performClick();
        // Every member number of the first group is followed by a comma, which gives the trailing
        // comma.
        assertEquals("smsto:9876543210,9900112233,", shadowOf(app).getNextStartedActivity().getDataString());
        // The second swipe-menu item of the first row sends mail. Its two addresses match that
        // group's count of 2.
        ContactListTest.swipeMenu(list, 0, 1);
        assertEquals(2, shadowOf(app).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL).length);
    }

    @Test
    public void aGroupListsItsMembersWithGroupActions() {
        SortedContact_activity members = openGroup(0);
        ListView contacts = members.findViewById(R.id.myListView);
        assertEquals(2, contacts.getAdapter().getCount());
        // Index 1 is the group's second member.
        assertEquals("Meera Iyer", ((TextView) contacts.getAdapter().getView(1, null, contacts).findViewById(R.id.textView1)).getText().toString());
        // These msg and email buttons sit on the group screen itself and still address both
        // members.
        members.findViewById(R.id.msg).performClick();
        assertEquals("smsto:9876543210,9900112233,", shadowOf(app).getNextStartedActivity().getDataString());
        members.findViewById(R.id.email).performClick();
        assertEquals(2, shadowOf(app).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL).length);

        // The permission is granted first, so the call action can launch a tel: intent directly.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        ContactListTest.swipeMenu(contacts, 1, 0);
        assertEquals("tel:9900112233", Backend.started(null).getDataString());
        // The second swipe item of a member starts an insert-contact intent carrying the member's
        // name.
        ContactListTest.swipeMenu(contacts, 1, 1);
        assertEquals("Meera Iyer", shadowOf(app).getNextStartedActivity().getStringExtra(ContactsContract.Intents.Insert.NAME));

        // Here the search view comes from the screen's own Toolbar menu, not from the activity
        // options menu.
        SearchView search = (SearchView) ((Toolbar) members.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search).getActionView();
        search.setQuery("meera", false);
        assertEquals(1, contacts.getAdapter().getCount());
        // Idling lets the filter publish its result before the row is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ContactListTest.tap(contacts, 0);
        // RECORD holds the member's "!~!"-separated record, starting with its id 103.
        assertTrue(Backend.started(ViewContact_activity.class).getStringExtra("RECORD").startsWith("103!~!"));
    }
}
