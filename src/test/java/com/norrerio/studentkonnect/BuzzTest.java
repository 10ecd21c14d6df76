/*
 * Tests a directory's buzz screen end to end against the test backend. setUp resets the backend's
 * store, downloads the sample directory, seeds an unread jobs count of 3, opens the directory and
 * taps its home button. It then builds the buzz activity from the intent that tap started and
 * waits until the list holds two posts. Each test drives the screen with real clicks and checks
 * the adapter's rows, the activity the app started next, or the backend's store read back as JSON.
 * Backend.until lets the app's background requests finish before those checks run.
 */
package com.norrerio.studentkonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/** A directory's buzz (AlertFragment1 in Directory_Notification1): list, filters, likes, comments, posting. */
@RunWith(RobolectricTestRunner.class)
public class BuzzTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * host and list are replaced by setUp before every test; aPictureOpensTheViewer rebuilds host
     * but reads its own list.
     */
    Directory_Notification1 host;
    ListView list;

    @Before
    public void setUp() {
        // Must run first, so each test starts from the store's data file with no push listeners
        // left by earlier tests' screens.
        Backend.reset();
        ContactListTest.downloadReady();
        // Seeds a pending count of 3, which listsTheBuzzWithItsCategories expects to read 0 once
        // the buzz has been opened.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(AppConstants.PREF_NOTIFICATION_JOBS_KEY, 3).commit();
        mainlist_activity directory = ContactListTest.open();
        directory.findViewById(R.id.ll_home).performClick();
        // Backend.started consumes the intent the home button fired, so the activity gets the
        // extras the app put there. visible() lays out the list's children, which
        // theAuthorDeletesABuzz reaches through getChildAt.
        host = Robolectric.buildActivity(Directory_Notification1.class, Backend.started(Directory_Notification1.class)).setup().visible().get();
        list = host.findViewById(R.id.news_list);
        // The adapter appears only after the background load, so both the null check and the count
        // are needed.
        Backend.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
    }

    /**
     * Builds a detached row from the adapter on each call, so it reflects the current item, such
     * as a like count changed by an earlier click.
     */
    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Fails with a timeout if the app never starts type; otherwise the activity gets exactly the
     * intent the app built.
     */
    private <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type, Backend.started(type)).setup().get();
    }

    @Test
    public void listsTheBuzzWithItsCategories() {
        assertEquals("Placement drive by Acme Labs", text(row(0), R.id.notification_title));
        RecyclerView chips = host.findViewById(R.id.recycler_view);
        // The chip strip holds four categories.
        assertEquals(4, chips.getAdapter().getItemCount());
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt(AppConstants.PREF_NOTIFICATION_JOBS_KEY, -1));
        // The second chip narrows the list to one post; until is needed because the count changes
        // only after the filter is applied.
        chips.getChildAt(1).performClick();
        Backend.until(() -> list.getAdapter().getCount() == 1);
        assertEquals("Inter-college football final", text(row(0), R.id.notification_title));
        // The page URL carries the post's id and the mobile number saved by Backend.download,
        // without its country code.
        list.performItemClick(row(0), 0, 0);
        WebView page = start(Notification_WebView.class).findViewById(R.id.notification_webview);
        assertEquals("https://portal.example/notification_view.php?id=1001&&mobile=9876543210", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void anEmptyCategoryOrNoNetworkIsSaid() {
        RecyclerView chips = host.findViewById(R.id.recycler_view);
        // The fourth chip's category has no posts, so the list empties and the empty label names
        // that category.
        chips.getChildAt(3).performClick();
        Backend.until(() -> list.getAdapter().getCount() == 0);
        assertEquals("No Cultural Found.", ((TextView) host.findViewById(R.id.no_record_found)).getText().toString());
        // The refresh is called on the first fragment directly. With no active network it only
        // toasts; finally restores the network even if the assertion fails.
        Backend.network(false);
        try {
            ((AlertFragment1) host.getSupportFragmentManager().getFragments().get(0)).onRefresh();
            assertEquals("Please connect to internet.", ShadowToast.getTextOfLatestToast());
        } finally {
            Backend.network(true);
        }
    }

    @Test
    public void filterDialogTakesSeveralCategories() {
        host.findViewById(R.id.filter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Submitting with nothing checked only toasts and leaves the list alone.
        dialog.findViewById(R.id.btn).performClick();
        assertEquals("Please select", ShadowToast.getTextOfLatestToast());
        ListView options = dialog.findViewById(R.id.list_filter);
        ((CheckBox) options.getAdapter().getView(2, null, options).findViewById(R.id.checkbox)).setChecked(true);
        dialog.findViewById(R.id.btn).performClick();
        // Read without waiting, so this filter runs on the main thread over posts already loaded.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Placements", ((NotificationModel) list.getAdapter().getItem(0)).getCategory());
    }

    @Test
    public void aBuzzOpensItsPage() {
        // Calls the listener directly instead of performItemClick. Row 0 here is post 1002, the
        // post theAuthorDeletesABuzz expects to be deleted.
        list.getOnItemClickListener().onItemClick(list, row(0), 0, 0);
        WebView page = start(Notification_WebView.class).findViewById(R.id.notification_webview);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("https://portal.example/notification_view.php?id=1002&&mobile=9876543210", url);
        // The host part is cut off because Backend.get prepends it again; the fetched page body
        // must contain the post's text.
        assertTrue(Backend.get(url.substring("https://portal.example".length())).contains("Register with the placement cell"));
    }

    @Test
    public void likeAndUnlikeCountOnTheServer() throws Exception {
        View football = row(1);
        // The count rises from 1 to 2 as soon as the button is clicked, before any reply from the
        // server. The store's likes array then confirms the request with two entries, and the
        // second click on a rebuilt row brings it back to one.
        assertEquals("1", ((NotificationModel) list.getAdapter().getItem(1)).getTotal_like());
        football.findViewById(R.id.like).performClick();
        assertEquals("2", ((NotificationModel) list.getAdapter().getItem(1)).getTotal_like());
        Backend.until(() -> likes() == 2);
        row(1).findViewById(R.id.like).performClick();
        Backend.until(() -> likes() == 1);
    }

    /**
     * Wraps the checked exception so the call can sit inside a BooleanSupplier lambda.
     */
    private int likes() {
        try {
            return Backend.store().getJSONArray("likes").length();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void likersCommentsAndReplies() throws Exception {
        // The like count opens the list of likers, which loads one person in the background.
        row(1).findViewById(R.id.like_count).performClick();
        LikeBuzzDetail likers = start(LikeBuzzDetail.class);
        ListView people = likers.findViewById(R.id.list);
        Backend.until(() -> people.getAdapter().getCount() == 1);
        assertEquals("Meera Iyer", text(people.getAdapter().getView(0, null, people), R.id.namerate));

        row(1).findViewById(R.id.comment).performClick();
        // The intent is kept so the comments screen's result can be handed back to host at the
        // end.
        Intent toComments = Backend.started(BuzzComment.class);
        BuzzComment comments = Robolectric.buildActivity(BuzzComment.class, toComments).setup().get();
        ListView thread = comments.findViewById(R.id.list);
        Backend.until(() -> thread.getAdapter() != null && thread.getAdapter().getCount() == 1);
        // An empty comment sets an error on the field instead of posting anything.
        comments.findViewById(R.id.send).performClick();
        assertTrue(((EditText) comments.findViewById(R.id.ed_comment)).getError() != null);
        ((EditText) comments.findViewById(R.id.ed_comment)).setText("See you there");
        comments.findViewById(R.id.send).performClick();
        // The new comment joins the one loaded before it, giving two.
        Backend.until(() -> thread.getAdapter().getCount() == 2);

        thread.getAdapter().getView(0, null, thread).findViewById(R.id.ll_rply).performClick();
        ReplyComment reply = start(ReplyComment.class);
        ((EditText) reply.findViewById(R.id.ed_comment)).setText("Thanks!");
        reply.findViewById(R.id.send).performClick();
        ListView replies = reply.findViewById(R.id.list);
        Backend.until(() -> replies.getAdapter() != null && replies.getAdapter().getCount() == 1);
        // The reply is the third stored comment, and its parent field holds "1", the id of the
        // comment it answers.
        JSONObject stored = Backend.store().getJSONArray("comments").getJSONObject(2);
        assertEquals("1", stored.getString("parent"));

        comments.onBackPressed();
        // Robolectric does not pass results between activities on its own, so the result code and
        // intent are handed to host by hand. host then raises the post's comment total to 2.
        shadowOf(host).receiveResult(toComments, shadowOf(comments).getResultCode(), shadowOf(comments).getResultIntent());
        assertEquals("2", ((NotificationModel) list.getAdapter().getItem(1)).getTotal_comm());
    }

    @Test
    public void shareAndCallThePublisher() {
        row(0).findViewById(R.id.share).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        // The share may arrive wrapped in a chooser under EXTRA_INTENT, so the text is read from
        // whichever intent holds it; the assertion message prints it.
        String text = share.hasExtra(Intent.EXTRA_INTENT)
                ? ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT) : share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("notification_view.php?id=1002"));
        // Granted beforehand so the tap places the call instead of requesting the permission.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        row(1).findViewById(R.id.user_mobile).performClick();
        assertEquals("tel:9812345678", Backend.started(null).getDataString());
    }

    @Test
    public void theAuthorDeletesABuzz() throws Exception {
        // Long-pressing the laid-out first row asks for confirmation; confirming removes it from
        // the list once the server answers.
        list.getChildAt(0).findViewById(R.id.rlt_main).performLongClick();
        SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Backend.until(() -> list.getAdapter().getCount() == 1);
        JSONArray posts = Backend.store().getJSONArray("posts");
        // Each stored post is checked: only post 1002 carries deleted as true, and every other
        // post reads false through optBoolean's default.
        for (int i = 0; i < posts.length(); i++) {
            assertEquals(posts.getJSONObject(i).getString("id").equals("1002"), posts.getJSONObject(i).optBoolean("deleted"));
        }
    }

    @Test
    public void aNewBuzzIsPostedUnderACategory() throws Exception {
        host.findViewById(R.id.fab).performClick();
        CreateNewsMultiplt create = start(CreateNewsMultiplt.class);
        RecyclerView cats = create.findViewById(R.id.recycler_view);
        // Idling lets the create screen fill its category list, which has three entries.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(3, cats.getAdapter().getItemCount());
        // Submitting with an empty title sets an error and keeps the screen open.
        create.findViewById(R.id.sub).performClick();
        assertTrue(((EditText) create.findViewById(R.id.title)).getError() != null);
        ((EditText) create.findViewById(R.id.title)).setText("Blood donation camp");
        ((EditText) create.findViewById(R.id.desc)).setText("Monday in the main hall");
        create.findViewById(R.id.sub).performClick();
        // The screen finishes only after the post succeeds, so isFinishing marks the new post as
        // stored.
        Backend.until(create::isFinishing);
        JSONArray posts = Backend.store().getJSONArray("posts");
        JSONObject posted = posts.getJSONObject(posts.length() - 1);
        assertEquals("alert", posted.getString("type"));
        assertEquals("Sports", posted.getString("category"));
        // The newest stored post has the alert type, the Sports category and publisher 101.
        assertEquals("101", posted.getString("publisher"));
    }

    @Test
    public void aPictureOpensTheViewer() {
        // Another member posts with a picture, so a rebuilt screen from the same intent loads
        // three posts instead of two.
        Backend.postPicture("Match photos");
        host = Robolectric.buildActivity(Directory_Notification1.class, host.getIntent()).setup().visible().get();
        ListView buzz = host.findViewById(R.id.news_list);
        Backend.until(() -> buzz.getAdapter() != null && buzz.getAdapter().getCount() == 3);
        View picture = buzz.getAdapter().getView(0, null, buzz).findViewById(R.id.news_pic1);
        // The new post comes first in the list, and only a post with a picture shows this view.
        assertEquals(View.VISIBLE, picture.getVisibility());
        picture.performClick();
        Intent viewer = Backend.started(ImageShow_Buzz.class);
        // The viewer receives the picture URLs as a string array, and the first entry points at
        // the uploaded file.
        assertEquals("https://portal.example/uploads/posts/1008.jpg", viewer.getStringArrayExtra("img")[0]);
    }
}
