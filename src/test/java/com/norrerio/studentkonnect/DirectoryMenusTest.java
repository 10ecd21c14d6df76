/*
 * Robolectric tests for navigation inside an opened directory list: the side drawer, the toolbar
 * options menu, the footer tabs and the More bottom sheet. setUp resets Backend and opens the demo
 * directory through ContactListTest. drawer() fires a NavigationView item as if it were tapped,
 * and start() builds whichever activity Backend recorded for a type. page() turns the URL last
 * loaded into a web screen's WebView into a portal path that Backend.get can serve. Each test
 * follows menu entries to their screens and checks the extras, the content shown or the server
 * store they change.
 */
package com.norrerio.studentkonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** A directory's drawer, options menu and footer (mainlist_activity). */
@RunWith(RobolectricTestRunner.class)
public class DirectoryMenusTest {
    Application app = RuntimeEnvironment.getApplication();
    mainlist_activity screen;

    @Before
    public void setUp() {
        Backend.reset();
        ContactListTest.downloadReady();
        screen = ContactListTest.open();
    }

    private void drawer(int item) {
        ((NavigationView) screen.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
    }

    private <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type, Backend.started(type)).setup().get();
    }

    private static String page(Activity webScreen) {
        String url = shadowOf((WebView) webScreen.findViewById(R.id.notification_webview)).getLastLoadedUrl();
        // Every web screen here must load from the portal host; the prefix is removed so the rest
        // can be passed to Backend.get or Backend.post.
        assertTrue(url, url.startsWith("https://portal.example/"));
        return url.substring("https://portal.example".length());
    }

    @Test
    public void adminInfoShowsTheDirectoryAdmin() {
        drawer(R.id.info);
        AdminInfo info = start(AdminInfo.class);
        assertEquals("Asha Rao", ((TextView) info.findViewById(R.id.name)).getText().toString());
        assertEquals("asha@demo.example", ((TextView) info.findViewById(R.id.email)).getText().toString());
        info.findViewById(R.id.msg).performClick();
        // The admin card's message button opens an SMS to the admin's mobile.
        assertEquals("smsto:9876543210", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void adminPanelApprovesAJoinRequest() throws Exception {
        // A join request is posted directly to the portal so that the admin panel has one to list.
        Backend.post("/add_member.php", "dir_id", "11", "mobile", "9811100000", "name", "Neha Kapoor", "email", "neha@demo.example");
        drawer(R.id.new_req);
        String requests = page(start(AdminPanel.class));
        assertTrue(requests, requests.contains("tab=0"));
        assertTrue(Backend.get(requests).contains("Neha Kapoor (9811100000)"));
        // Approving through the same page path adds the member to directory 0's records, where the
        // new member lands at index 4.
        Backend.post(requests, "action", "approve", "mobile", "9811100000");
        JSONArray records = Backend.store().getJSONArray("directories").getJSONObject(0).getJSONArray("records");
        assertEquals("Neha Kapoor", records.getJSONArray(4).getString(1));
        drawer(R.id.publish);
        // The publish entry opens the same AdminPanel activity, but on a page holding a title form
        // field.
        assertTrue(Backend.get(page(start(AdminPanel.class))).contains("name='title'"));
    }

    @Test
    public void subDirectoryAndHallOfFamePages() {
        drawer(R.id.dir);
        // The sub-directory page is addressed by id 111.
        assertEquals("/sub_directory.php?id=111", page(start(SubDirectory_WebView.class)));
        drawer(R.id.forum);
        String fame = Backend.get(page(start(Hall_of_Frame.class)));
        assertTrue(fame, fame.contains("Vikram Singh: 2 points"));
    }

    @Test
    public void mapListsMembersByCity() {
        ((Toolbar) screen.findViewById(R.id.action_bar)).getMenu().performIdentifierAction(R.id.map, 0);
        UserMap map = start(UserMap.class);
        ListView places = map.findViewById(R.id.list);
        // The map lists one row per city with the member count in brackets; the third row is Pune
        // with two members.
        assertEquals(3, places.getAdapter().getCount());
        TextView pune = places.getAdapter().getView(2, null, places).findViewById(android.R.id.text1);
        assertEquals("Pune (2)", pune.getText().toString());
    }

    @Test
    public void feedbackIsSent() throws Exception {
        drawer(R.id.feedback);
        FeedbackActivity feedback = start(FeedbackActivity.class);
        feedback.findViewById(R.id.btn_fb).performClick();
        // An empty subject is refused with a toast before anything is sent.
        assertEquals("Please enter subject", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.edit_sub)).setText("Library");
        ((EditText) feedback.findViewById(R.id.edit_fb)).setText("Please open on Sundays");
        feedback.findViewById(R.id.btn_fb).performClick();
        // The SweetAlertDialog is awaited before the store is read for the sent message.
        Backend.until(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals("Please open on Sundays", Backend.store().getJSONArray("feedback").getJSONObject(0).getString("message"));
    }

    @Test
    public void refreshBringsTheServersChanges() {
        String record = "102!~!Vikram Singh!~!9812345678!~!vikram@demo.example!~!2018!~!ECE!~!4 Park Street!~!India"
                + "!~!Globex!~!Analyst!~!Mumbai!~!NA!~!NA!~!NA!~!NA!~!03-11-1996!~!O+!~!1!~!1111!~!NA!~!1";
        // This record for member 102 has batch 2018, and the refresh must redraw row 3 with it.
        Backend.post("/demo/app/profile_update.php", "UID", "11", "ID", "102", "RECORD", record);
        drawer(R.id.refresh_diectory);
        ListView list = screen.findViewById(R.id.myListView);
        Backend.until(() -> ((TextView) list.getAdapter().getView(3, null, list).findViewById(R.id.textView3))
                .getText().toString().equals("batch : 2018"));
    }

    @Test
    public void footerOpensTheDirectorysScreens() {
        screen.findViewById(R.id.ll_news).performClick();
        // News and events both open Directory_Notification1 and are told apart by the pos extra, 3
        // and 4; home passes the directory uid instead.
        assertEquals(3, Backend.started(Directory_Notification1.class).getIntExtra("pos", -1));
        screen.findViewById(R.id.ll_event).performClick();
        assertEquals(4, Backend.started(Directory_Notification1.class).getIntExtra("pos", -1));
        screen.findViewById(R.id.ll_home).performClick();
        assertEquals("11", Backend.started(Directory_Notification1.class).getStringExtra("uid"));
        screen.findViewById(R.id.ll_lec).performClick();
        Backend.started(Lectures.class);
        screen.findViewById(R.id.ll_ass).performClick();
        Backend.started(Assigment.class);
        screen.findViewById(R.id.ll_chat).performClick();
        assertEquals("11", Backend.started(com.norrerio.studentkonnect.chat.ChatScreen.class).getStringExtra("dir_id"));
        screen.findViewById(R.id.ll_gallery).performClick();
        Backend.started(GalleryFolder.class);
        screen.findViewById(R.id.ll_more).performClick();
        // Idling commits the bottom sheet fragment so that it shows up in the fragment manager.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(screen.getSupportFragmentManager().getFragments().get(0) instanceof BottomSheetFragment);
        drawer(R.id.edit_profile);
        assertEquals("mainlist_activity", Backend.started(EditProfile_activity.class).getStringExtra("From"));
        // The user_map drawer item starts a share chooser; the wrapped intent carries the app's
        // store link and the app name as subject.
        drawer(R.id.user_map);
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.norrerio.studentkonnect"));
        assertEquals("Student Konnect", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void moreSheetOpensSocialPagesVideoMeetingsAndExams() {
        screen.findViewById(R.id.ll_more).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View sheet = screen.getSupportFragmentManager().getFragments().get(0).getView();
        sheet.findViewById(R.id.ll_social).performClick();
        SocialPage social = start(SocialPage.class);
        assertEquals("https://twitter.com/democollege", shadowOf((WebView) social.findViewById(R.id.notification_webview)).getLastLoadedUrl());
        ((BottomNavigationView) social.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_gifts);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("https://www.facebook.com/democollege", shadowOf((WebView) social.findViewById(R.id.notification_webview)).getLastLoadedUrl());
        ((BottomNavigationView) social.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_youtube); // no LinkedIn page
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView none = social.findViewById(R.id.txt);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("No page added yet.", none.getText().toString());

        sheet.findViewById(R.id.ll_videocall).performClick();
        VideoCall call = start(VideoCall.class);
        // The generated meeting code is read from the screen so the invite text can be checked
        // against it.
        String code = ((TextView) call.findViewById(R.id.code)).getText().toString();
        call.findViewById(R.id.share).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Share opens a bottom sheet fragment whose ll_desk option sends the invite through a
        // chooser.
        call.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.ll_desk).performClick();
        Intent invite = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).contains("https://meet.jit.si/" + code));
        call.findViewById(R.id.join).performClick();
        // An empty code is flagged on the field instead of a meeting being started.
        assertEquals("Enter the meeting code", ((EditText) call.findViewById(R.id.join_code)).getError().toString());
        ((EditText) call.findViewById(R.id.join_code)).setText("Shared123");
        call.findViewById(R.id.join).performClick();
        assertEquals("https://meet.jit.si/Shared123", shadowOf(app).getNextStartedActivity().getDataString());

        sheet.findViewById(R.id.ll_exam).performClick();
        // The exam entry in the More sheet opens a portal page listing online exams.
        assertTrue(Backend.get(page(start(OnlineExam.class))).contains("Online exams"));
    }
}
