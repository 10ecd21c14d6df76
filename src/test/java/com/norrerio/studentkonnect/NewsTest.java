/*
 * Tests a directory's news screens in Robolectric. setUp opens the news tile of a downloaded
 * directory, builds the Directory_Notification1 host and waits for its RecyclerView to hold two
 * items. The tests open a card into the News_Detail pager and its attached document pages, walk
 * the AddNews validation and submission into the backend store, and trigger the list fragment's
 * pull-to-refresh with the network on and off. Screens are chained through the intents that
 * Backend.started returns, so each screen has to be built only after the click that launches it.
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
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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

import java.time.Duration;
import java.util.ArrayList;

import cn.pedant.SweetAlert.SweetAlertDialog;
import jp.wasabeef.richeditor.RichEditor;

/** A directory's news (NewsFragment_Dir, News_Detail) and adding news (AddNews). */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    Application app = RuntimeEnvironment.getApplication();
    Directory_Notification1 host;
    RecyclerView list;

    @Before
    public void setUp() {
        Backend.reset();
        ContactListTest.downloadReady();
        ContactListTest.open().findViewById(R.id.ll_news).performClick();
        host = Robolectric.buildActivity(Directory_Notification1.class, Backend.started(Directory_Notification1.class)).setup().visible().get();
        list = host.findViewById(R.id.news_list);
        // The news loads asynchronously, so the test waits until the adapter exists and holds both
        // demo items before any test reads cards.
        Backend.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
    }

    private View card(int position) {
        // Advancing the main looper by 100 ms lets the RecyclerView lay out and bind.
        // findViewHolderForAdapterPosition only returns bound holders.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Builds the activity without visible(), which is enough for clicks on its views.
     */
    private <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type, Backend.started(type)).setup().get();
    }

    @Test
    public void newsOpensAsPagesWithTheirDocument() {
        assertEquals("Library extends its hours", ((TextView) card(0).findViewById(R.id.notification_title)).getText().toString());
        // Clicking a card's rlt_main area opens News_Detail. The next line builds it from that
        // launch intent.
        card(0).findViewById(R.id.rlt_main).performClick();
        News_Detail detail = start(News_Detail.class);
        ViewPager pager = detail.findViewById(R.id.pager);
        // Idling lets the ViewPager create its pages, so that getChildAt(0) is the first news
        // page.
        shadowOf(Looper.getMainLooper()).idle();
        View page = pager.getChildAt(0);
        assertEquals("Library extends its hours", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // The image view stays hidden for this item.
        assertEquals(View.GONE, page.findViewById(R.id.img).getVisibility());
        // ff3 opens the attachment as PDFViewerImage, passing the page image URLs as the
        // serializable "img" list. Index 1 is the document's second page.
        page.findViewById(R.id.ff3).performClick();
        Intent pages = Backend.started(PDFViewerImage.class);
        ArrayList<String> images = (ArrayList<String>) pages.getSerializableExtra("img");
        assertEquals("https://portal.example/uploads/docs/library_rules_1.jpeg", images.get(1));
        ViewPager document = Robolectric.buildActivity(PDFViewerImage.class, pages).setup().get().findViewById(R.id.pager);
        // The viewer pages one image per entry, so the two URLs give two pages.
        assertEquals(2, document.getAdapter().getCount());
        assertEquals("Click here to Download : Library rules", ((TextView) page.findViewById(R.id.attachment1)).getText().toString());
        // The next and back arrows step the detail pager one item each way, from 0 to 1 and back
        // to 0.
        detail.findViewById(R.id.img_nxt).performClick();
        assertEquals(1, pager.getCurrentItem());
        detail.findViewById(R.id.img_back).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void anAdminAddsNews() throws Exception {
        host.findViewById(R.id.fab).performClick();
        AddNews add = Robolectric.buildActivity(AddNews.class, Backend.started(AddNews.class)).setup().visible().get();
        // Submitting an empty form flags the title first. Only once a title is set does the
        // missing description show as a toast, so the two checks run in that order.
        add.findViewById(R.id.sub).performClick();
        assertTrue(((EditText) add.findViewById(R.id.title)).getError() != null);
        ((EditText) add.findViewById(R.id.title)).setText("Canteen menu");
        add.findViewById(R.id.sub).performClick();
        assertEquals("Enter Description", ShadowToast.getTextOfLatestToast());
        // the editor reports its text the way its page does, through a callback URL
        RichEditor editor = add.findViewById(R.id.editor);
        shadowOf((WebView) editor).getWebViewClient().shouldOverrideUrlLoading(editor, "re-callback://" + "%3Cb%3ENew%3C%2Fb%3E%20dishes");
        add.findViewById(R.id.action_bold).performClick();
        // Picking a picture and then cancelling it leaves no image, which is why the stored post
        // has an empty images array.
        Backend.pickPicture(add, add.findViewById(R.id.upload));
        add.findViewById(R.id.cancel_img).performClick();
        add.findViewById(R.id.sub).performClick();
        // The SweetAlertDialog marks the end of the upload, so the store is read only after it
        // appears.
        Backend.until(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        JSONArray posts = Backend.store().getJSONArray("posts");
        // The new post is appended, so it is the last entry in "posts".
        JSONObject added = posts.getJSONObject(posts.length() - 1);
        assertEquals("news", added.getString("type"));
        assertEquals("<b>New</b> dishes", added.getString("description"));
        assertEquals(0, added.getJSONArray("images").length());
    }

    @Test
    public void pullToRefreshShowsNewNewsOrSaysThereIsNoNetwork() {
        // The host's first fragment is the news list, and its onRefresh is the pull-to-refresh
        // callback.
        NewsFragment_Dir news = (NewsFragment_Dir) host.getSupportFragmentManager().getFragments().get(0);
        // Adds a third news item for directory 11 on the server side, so only a refresh can show
        // it.
        Backend.post("/demo/be-konnected/mobile_api/directory/add_news_college.php", "dir_id", "11", "mobile", "9900112233",
                "news_title", "Library hours extended", "notice_text", "Open till 10 PM");
        news.onRefresh();
        Backend.until(() -> list.getAdapter().getItemCount() == 3);
        Backend.network(false);
        try {
            news.onRefresh();
            assertEquals("Please connect to internet.", ShadowToast.getTextOfLatestToast());
        } finally {
            Backend.network(true);
        }
    }
}
