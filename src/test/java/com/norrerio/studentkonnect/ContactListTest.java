/*
 * Tests one directory's contact list screen. downloadReady and open are static helpers that the
 * other test classes also use. The first downloads directory 11 and saves its profile state and
 * column choice, so open goes straight to the list without the column dialog; the second opens the
 * saved directory from the saved-lists screen and builds the list activity from the intent that
 * click started. touch, tap, swipeMenu and selectionAction drive the list with real MotionEvents
 * and action-mode menus, advancing the main looper's clock so long presses and swipe menus take
 * effect.
 */
package com.norrerio.studentkonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.king.view.slidebar.SlideBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** One directory's contacts (mainlist_activity): list, search, letters, actions, group-by. */
@RunWith(RobolectricTestRunner.class)
public class ContactListTest {
    Application app = RuntimeEnvironment.getApplication();
    mainlist_activity screen;
    ListView list;

    @Before
    public void setUp() {
        Backend.reset();
        downloadReady();
        screen = open();
        // setUp opens the list with the columns already chosen, so no dialog covers it.
        list = screen.findViewById(R.id.myListView);
    }

    /** Downloads Demo College with the profile done and four columns chosen, as after the first open. */
    static void downloadReady() {
        Backend.download("11");
        // The file and keys are named after the directory. The column choice is a list of four
        // column numbers, each followed by "!~!"; removing it makes the next open show the column
        // dialog.
        RuntimeEnvironment.getApplication().getSharedPreferences("Demo College_records", 0).edit()
                .putBoolean("Demo College_profile_update", true).putString("Demo College_select_column", "1!~!2!~!4!~!5!~!").commit();
    }

    /** Opens the first saved directory from the saved list, as the user does. */
    static mainlist_activity open() {
        Lists_activity lists = Robolectric.buildActivity(Lists_activity.class).setup().get();
        ListView saved = lists.findViewById(R.id.myAppLists);
        // Calls the listener on a fresh view of row 0, as a tap on the first saved directory
        // would.
        saved.getOnItemClickListener().onItemClick(saved, saved.getAdapter().getView(0, null, saved), 0, 0);
        return Robolectric.buildActivity(mainlist_activity.class, Backend.started(mainlist_activity.class)).setup().visible().get();
    }

    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private String cell(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    /** A finger on row position of list, scrolled into view: down at x, slid to toX, held for holdMillis, then lifted. */
    static void touch(ListView list, int position, float x, float toX, long holdMillis) {
        list.setSelection(position); // scrolled into view
        shadowOf(Looper.getMainLooper()).idle();
        // The child index is the position less the first visible one, because only the rows on
        // screen exist as children.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The slide is split into four equal moves, each a quarter of the gap; when x equals toX
        // none are sent, so tap is a plain press.
        for (int step = 1; step <= 4 && toX != x; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x + (toX - x) * step / 4, y, 0));
        }
        // Advancing the looper clock by the hold makes 1000 ms a long press and 50 ms a tap; the
        // UP time is read afterwards, so it matches the hold.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, y, 0));
        // The pause after lifting lets delayed click handling and menu animations run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    static void tap(ListView list, int position) {
        touch(list, position, 20, 20, 50);
    }

    /** Swipes row position open and taps menu item index. */
    static void swipeMenu(ListView list, int position, int item) {
        // Slides right to left across nearly the whole width to open the row's menu, whose buttons
        // sit in the row's first child.
        touch(list, position, list.getWidth() - 10, 10, 50);
        View button = ((ViewGroup) ((ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition())).getChildAt(0)).getChildAt(item);
        android.graphics.Rect shown = new android.graphics.Rect();
        button.getGlobalVisibleRect(shown);
        int[] origin = new int[2];
        list.getLocationInWindow(origin);
        // The button's on-screen centre less the list's window origin gives coordinates relative
        // to the list, which is what dispatchTouchEvent expects.
        float x = shown.centerX() - origin[0], y = shown.centerY() - origin[1];
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an item of the selection bar (the action mode) shown over screen, from the bar or its overflow. */
    static void selectionAction(android.app.Activity screen, int id) {
        ViewGroup bar = screen.findViewById(androidx.appcompat.R.id.action_mode_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // performIdentifierAction also reaches items in the overflow, so the loop does not
            // care where the item is shown.
            if (bar.getChildAt(i) instanceof androidx.appcompat.widget.ActionMenuView) {
                ((androidx.appcompat.widget.ActionMenuView) bar.getChildAt(i)).getMenu().performIdentifierAction(id, 0);
            }
        }
    }

    @Test
    public void showsTheMembersInTheChosenColumnsAndOpensOne() {
        // The list shows four members in the chosen columns, with the batch column prefixed by its
        // label.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Asha Rao", cell(0, R.id.textView1));
        assertEquals("9876543210", cell(0, R.id.textView2));
        assertEquals("batch : 2019", cell(0, R.id.textView3));
        // The fourth member's mobile number is masked.
        assertEquals("*******", cell(3, R.id.textView2));
        // A short tap on the second row opens that member, whose record starts with id 103.
        tap(list, 1);
        Intent contact = Backend.started(ViewContact_activity.class);
        assertTrue(contact.getStringExtra("RECORD").startsWith("103!~!Meera Iyer"));
    }

    @Test
    public void fourColumnsAreChosenOnTheFirstOpen() {
        app.getSharedPreferences("Demo College_records", 0).edit().remove("Demo College_select_column").commit();
        open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout boxes = dialog.findViewById(R.id.select_label);
        // The submit button is the last child, after the checkboxes.
        Button submit = (Button) boxes.getChildAt(boxes.getChildCount() - 1);
        ((CheckBox) boxes.getChildAt(2)).setChecked(true);
        submit.performClick();
        // Two boxes start checked, so checking box 2 makes only three and the dialog asks for
        // four.
        assertEquals("Please select 4 labels to display on list.", ShadowToast.getTextOfLatestToast());
        ((CheckBox) boxes.getChildAt(9)).setChecked(true);
        submit.performClick();
        // With box 9 also checked, the saved choice lists boxes 0, 1, 2 and 9, each as its index
        // plus one.
        assertEquals("1!~!2!~!3!~!10!~!", app.getSharedPreferences("Demo College_records", 0).getString("Demo College_select_column", ""));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void refreshOnTheFirstOpenShowsTheServersMembers() {
        app.getSharedPreferences("Demo College_records", 0).edit().remove("Demo College_select_column").commit();
        screen = open();
        list = screen.findViewById(R.id.myListView);
        LinearLayout boxes = ShadowDialog.getLatestDialog().findViewById(R.id.select_label);
        ((CheckBox) boxes.getChildAt(2)).setChecked(true);
        ((CheckBox) boxes.getChildAt(9)).setChecked(true);
        boxes.getChildAt(boxes.getChildCount() - 1).performClick();
        // Through the backend's web pages a new member joins and is approved, and member 104 is
        // removed, so the server's list differs from the downloaded one.
        Backend.post("/add_member.php", "dir_id", "11", "mobile", "9000000001", "name", "Kiran Shah", "email", "kiran@demo.example");
        Backend.post("/admin_panel.php?uid=11&aid=101&tab=0", "action", "approve", "mobile", "9000000001");
        Backend.post("/admin_panel.php?uid=11&aid=101&tab=1", "action", "remove", "mid", "104");
        drawer(R.id.refresh_diectory);
        // After the drawer's refresh the count stays at four, but the new member now shows in row
        // 1.
        Backend.until(() -> list.getAdapter().getCount() == 4 && cell(1, R.id.textView1).equals("Kiran Shah"));
        assertEquals("Vikram Singh", cell(3, R.id.textView1));
    }

    @Test
    public void searchFiltersTheShownColumns() {
        SearchView search = (SearchView) ((Toolbar) screen.findViewById(R.id.action_bar)).getMenu().findItem(R.id.search).getActionView();
        // Filtering runs at once, without waiting; "cse" matches two rows and the phone number
        // matches one.
        search.setQuery("cse", false);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Meera Iyer", cell(1, R.id.textView1));
        search.setQuery("9988776655", false);
        assertEquals(1, list.getAdapter().getCount());
        search.setQuery("nobody", false);
        // A query that matches nothing shows the no-match view.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nomatchfound).getVisibility());
    }

    @Test
    public void letterBarJumpsToTheLetter() {
        SlideBar bar = screen.findViewById(R.id.slideBar);
        // The bar is split into 27 equal slots and R is slot 17, so y = height × 17.5 / 27 touches
        // the middle of that slot.
        float y = bar.getHeight() * (('R' - 'A') + 0.5f) / 27;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        TextView letter = screen.findViewById(R.id.tvLetter);
        assertEquals("R", letter.getText().toString());
        // The pending jump is held in a different private field in touch mode, so the field is
        // chosen to match.
        int selected = ReflectionHelpers.getField(list, list.isInTouchMode() ? "mResurrectToPosition" : "mNextSelectedPosition");
        assertEquals(2, selected);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The letter overlay hides again within two seconds.
        assertEquals(View.GONE, letter.getVisibility());
    }

    @Test
    public void swipeCallsOrSavesAMember() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // Swipe menu item 0 calls the second row's member; the permission was granted so the call
        // is placed directly.
        swipeMenu(list, 1, 0);
        Intent call = Backend.started(null);
        assertEquals("tel:9900112233", call.getDataString());
        // Item 1 opens the contacts app's insert screen, filled with the member's name and email.
        swipeMenu(list, 1, 1);
        Intent insert = shadowOf(app).getNextStartedActivity();
        assertEquals(ContactsContract.Intents.Insert.ACTION, insert.getAction());
        assertEquals("Meera Iyer", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("meera@demo.example", insert.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
    }

    @Test
    public void pickedMembersGetOneSmsOrMail() {
        // A one-second press on row 0 starts selection and a tap adds row 1. The SMS URI lists the
        // second row's number first, each number followed by a comma.
        touch(list, 0, 20, 20, 1000);
        tap(list, 1);
        selectionAction(screen, R.id.sendsms);
        assertEquals("smsto:9900112233,9876543210,", shadowOf(app).getNextStartedActivity().getDataString());
        touch(list, 0, 20, 20, 1000);
        tap(list, 1);
        selectionAction(screen, R.id.sendmail);
        String[] to = shadowOf(app).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL);
        assertEquals("asha@demo.example", to[0]);
        // A new selection of the third row alone is added to the phone's contacts, which a toast
        // confirms.
        touch(list, 2, 20, 20, 1000);
        selectionAction(screen, R.id.add_to_contacts);
        assertEquals("Contact is successfully added.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void groupByStripAndSortDialogOpenTheGroups() {
        RecyclerView strip = screen.findViewById(R.id.recycler_view);
        View chip = strip.getChildAt(1);
        assertEquals("branch", ((TextView) chip.findViewById(R.id.titleTextView)).getText().toString());
        long now = SystemClock.uptimeMillis();
        // The touch lands 5 pixels inside the chip's corner, so the strip's own touch handling
        // picks the item.
        float x = chip.getLeft() + 5, y = chip.getTop() + 5;
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent groups = Backend.started(SortedList_activity.class);
        assertEquals("branch", groups.getStringExtra("SELECT_SORT"));
        // 100 is used as the default so a missing extra fails instead of passing.
        assertEquals(1, groups.getIntExtra("textposition", 100));

        drawer(R.id.sort);
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.mySortList);
        // The third sort option groups by work city and opens the same grouped screen, which must
        // build from that intent.
        options.getOnItemClickListener().onItemClick(options, options.getAdapter().getView(2, null, options), 2, 2);
        Intent sorted = Backend.started(SortedList_activity.class);
        assertEquals("work_city", sorted.getStringExtra("SELECT_SORT"));
        assertNotNull(Robolectric.buildActivity(SortedList_activity.class, sorted).setup().get());
    }

    /**
     * Performs the menu action directly, without opening the drawer.
     */
    private void drawer(int item) {
        ((NavigationView) screen.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
    }
}
