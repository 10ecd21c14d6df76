/*
 * Opens a directory's events through ContactListTest's downloaded directory and its footer, then
 * hosts Directory_Notification1 until its list shows the single event. From that row the tests
 * open Event_Dir and answer going, maybe or no, reading member 101's stored flag after each
 * answer. They also follow directions, the picture and the attendee list, and go through the
 * Event_WebView form and Event_Alert back to Event. The last test adds an event in AddEvent using
 * the date and time dialogs. Each new screen is built from the intent Backend.started returns for
 * the previous tap, so extras carry over.
 */
package com.norrerio.studentkonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** A directory's events: list, details and RSVP, attendees, the event form, adding an event. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    Application app = RuntimeEnvironment.getApplication();
    Directory_Notification1 host;
    ListView list;

    @Before
    public void setUp() {
        Backend.reset();
        ContactListTest.downloadReady();
        ContactListTest.open().findViewById(R.id.ll_event).performClick();
        host = Robolectric.buildActivity(Directory_Notification1.class, Backend.started(Directory_Notification1.class)).setup().visible().get();
        list = host.findViewById(R.id.news_list);
        // The wait requires exactly one event, so later tests can take row 0 as that event.
        Backend.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
    }

    private View row() {
        // Each call builds a fresh row view from the adapter's current data instead of reusing a
        // laid-out child.
        return list.getAdapter().getView(0, null, list);
    }

    private Event_Dir details() {
        row().findViewById(R.id.rlt_main).performClick();
        Event_Dir event = Robolectric.buildActivity(Event_Dir.class, Backend.started(Event_Dir.class)).setup().get();
        TextView people = event.findViewById(R.id.no_people);
        // Waiting for "1 people going" makes sure the attendee count has loaded before a test
        // answers the RSVP.
        Backend.until(() -> people.getText().toString().equals("1 people going"));
        return event;
    }

    private String rsvp() throws Exception {
        // Scans Backend's stored rsvps for member 101 and returns its flag, or an empty string
        // when there is none. The tests read "1" as going, "2" as maybe and "0" as not going.
        JSONArray rsvps = Backend.store().getJSONArray("rsvps");
        for (int i = 0; i < rsvps.length(); i++) {
            if (rsvps.getJSONObject(i).getString("mid").equals("101")) return rsvps.getJSONObject(i).getString("flag");
        }
        return "";
    }

    @Test
    public void listShowsTheEventAndShares() {
        assertEquals("Annual Day 2026", ((TextView) row().findViewById(R.id.notification_title)).getText().toString());
        row().findViewById(R.id.share).performClick();
        // The share goes through a chooser, so the text intent sits in the chooser's EXTRA_INTENT.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Event Details: Annual Day 2026"));
    }

    @Test
    public void pullToRefreshShowsANewEvent() {
        // Posting straight to Backend adds a second event the list does not yet know about; only
        // the fragment's onRefresh brings the count to 2.
        Backend.post("/demo/be-konnected/mobile_api/directory/add_news_college.php", "dir_id", "11", "mobile", "9900112233",
                "news_title", "Sports day", "notice_type", "event", "event_date", "2027-02-01 09:00", "event_venue", "Ground");
        ((EventFragment_Dir) host.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        Backend.until(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void answersGoingNotGoingOrMaybe() throws Exception {
        Event_Dir event = details();
        assertEquals("Annual Day 2026", ((TextView) event.findViewById(R.id.not_title)).getText().toString());
        event.findViewById(R.id.participate).performClick();
        TextView people = event.findViewById(R.id.no_people);
        // Going raises the count from 1 to 2, maybe drops it back to 1, and no sets the flag to
        // "0".
        Backend.until(() -> people.getText().toString().equals("2 people going"));
        assertEquals("1", rsvp());
        event.findViewById(R.id.btn_maybe).performClick();
        Backend.until(() -> people.getText().toString().equals("1 people going"));
        assertEquals("2", rsvp());
        event.findViewById(R.id.btn_no).performClick();
        // safeRsvp is used here because the condition lambda cannot throw rsvp's checked
        // exception.
        Backend.until(() -> "0".equals(safeRsvp()));
    }

    private String safeRsvp() {
        try {
            return rsvp();
        } catch (Exception e) {
            // Checked exceptions are rethrown as AssertionError, so a failed store read fails the
            // test.
            throw new AssertionError(e);
        }
    }

    @Test
    public void directionsPictureAndAttendees() {
        Event_Dir event = details();
        event.findViewById(R.id.rl_loc).performClick();
        assertEquals("Main Auditorium, 1 College Road, Pune",
                Backend.started(null).getData().getQueryParameter("daddr"));
        event.findViewById(R.id.event_image).performClick();
        Backend.started(DisplayImage.class);
        event.findViewById(R.id.ll_people).performClick();
        // The response-detail path is taken down before the attendee screen loads; the test then
        // expects the error_msg toast yet still finds an attendee row.
        Backend.down("/event_response_detail_api_college.php");
        EventAttenting_Info people = Robolectric.buildActivity(EventAttenting_Info.class,
                Backend.started(EventAttenting_Info.class)).setup().visible().get();
        ListView names = people.findViewById(R.id.listView_main);
        Backend.until(() -> names.getFooterViewsCount() == 0);
        assertEquals(people.getString(R.string.error_msg), ShadowToast.getTextOfLatestToast());
        View vikram = names.getAdapter().getView(0, null, names);
        assertEquals("Vikram Singh", ((TextView) vikram.findViewById(R.id.list_item_entry_title)).getText().toString());
        vikram.findViewById(R.id.list_item_entry_title).performClick();
        // Tapping the name opens the contact with that attendee's record, whose first field is id
        // 102.
        assertTrue(Backend.started(ViewContact_activity.class).getStringExtra("RECORD").startsWith("102!~!"));
        vikram.findViewById(R.id.user_img).performClick();
        Backend.started(ImageShow_Buzz.class);
    }

    @Test
    public void notAttendingThenTheEventFormSavesAnAnswerAndConfirms() throws Exception {
        Event_Dir event = details();
        assertEquals(View.GONE, event.findViewById(R.id.edit).getVisibility());
        // Before any answer only edit_no is offered; the edit button appears once the user is not
        // attending.
        assertEquals(View.VISIBLE, event.findViewById(R.id.edit_no).getVisibility());
        event.findViewById(R.id.edit_no).performClick();
        TextView answer = event.findViewById(R.id.att_txt);
        Backend.until(() -> answer.getText().toString().startsWith("You are not attending the event"));
        assertEquals("0", rsvp());
        assertEquals(View.VISIBLE, event.findViewById(R.id.edit).getVisibility());
        event.findViewById(R.id.edit).performClick();
        Event_WebView form = Robolectric.buildActivity(Event_WebView.class, Backend.started(Event_WebView.class)).setup().get();
        WebView page = form.findViewById(R.id.notification_webview);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://events-portal.example/event_details_mob.php?dir_id=11&event_id=1004"));
        // Only the path part of the loaded URL is kept, so the same form can be fetched and posted
        // through Backend.
        String path = url.substring("https://events-portal.example".length());
        assertTrue(Backend.get(path).contains("name='attend_flag' value='2'"));
        // The shadowed WebView does not run the page, so the form is submitted by posting
        // attend_flag 2 to the same path. The reply's alert("1") and the stored flag "2" confirm
        // the save.
        String saved = Backend.post(path, "attend_flag", "2");
        assertTrue(saved.contains("alert(\"1\")"));
        assertEquals("2", rsvp());
        // The page's alert is replayed by hand on the WebView's chrome client with message "1";
        // the JsResult's receiver ignores the outcome.
        shadowOf(page).getWebChromeClient().onJsAlert(page, url, "1", new JsResult(result -> { }) { });
        Event_Alert alert = Robolectric.buildActivity(Event_Alert.class, Backend.started(Event_Alert.class)).setup().get();
        alert.findViewById(R.id.sub).performClick();
        // Confirming the alert opens Event, which loads the same event title again.
        Event again = Robolectric.buildActivity(Event.class, Backend.started(Event.class)).setup().get();
        TextView title = again.findViewById(R.id.not_title);
        Backend.until(() -> title.getText().toString().equals("Annual Day 2026"));
    }

    @Test
    public void anAdminAddsAnEvent() throws Exception {
        host.findViewById(R.id.fab).performClick();
        AddEvent add = Robolectric.buildActivity(AddEvent.class, Backend.started(AddEvent.class)).setup().visible().get();
        add.findViewById(R.id.sub).performClick();
        // Submitting the empty form sets an error on the title box instead of posting.
        assertTrue(((EditText) add.findViewById(R.id.title)).getError() != null);
        ((EditText) add.findViewById(R.id.title)).setText("Alumni meet");
        ((EditText) add.findViewById(R.id.desc)).setText("Dinner with the class of 2019");
        ((EditText) add.findViewById(R.id.venue)).setText("Hotel Grand");
        EditText address = (EditText) add.getSupportFragmentManager().findFragmentById(R.id.autocomplete_address).getView();
        address.setText("5 Park Lane, Pune");
        // The typed address is committed with the Done action, and that text becomes the stored
        // event_address.
        address.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // DatePicker months count from 0, so month 0, day 5 with 9:05 gives the stored "2027-01-05
        // 09:05:00".
        pickDate(add, R.id.st_date, 2027, 0, 5);
        pickTime(add, R.id.st_time, 9, 5);
        pickDate(add, R.id.end_date, 2027, 0, 5);
        pickTime(add, R.id.end_time, 22, 30);
        Backend.pickPicture(add, add.findViewById(R.id.upload));
        // The picked picture is removed again, which is why the added event has no images.
        add.findViewById(R.id.cancel_img).performClick();
        add.findViewById(R.id.sub).performClick();
        Backend.until(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        JSONArray posts = Backend.store().getJSONArray("posts");
        JSONObject added = posts.getJSONObject(posts.length() - 1);
        assertEquals("event", added.getString("type"));
        assertEquals("2027-01-05 09:05:00", added.getString("event_date"));
        assertEquals("5 Park Lane, Pune", added.getString("event_address"));
        // No category is chosen in this test, so "Music" is what AddEvent sends without a choice.
        assertEquals("Music", added.getString("event_category"));
        assertEquals(0, added.getJSONArray("images").length());
    }

    private static void pickDate(Activity screen, int field, int year, int month, int day) {
        screen.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Lowering the minimum date to 0 lets updateDate set any date without being clamped to a
        // minimum the screen may have set.
        dialog.getDatePicker().setMinDate(0);
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the date listener posted before the next field is
        // picked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void pickTime(Activity screen, int field, int hour, int minute) {
        screen.findViewById(field).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled for the same reason as in pickDate.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
