/*
 * Tests the chat inbox and a one-to-one conversation against the test backend and the app's
 * messaging service. setUp resets the backend, downloads the sample directory, saves the current
 * member's record and seeds an unread count of 2 for member 102. Helpers open the inbox from the
 * directory's chat button, find a member's row by name and open that conversation, waiting on the
 * adapters for the backend's answers. status binds a fresh view holder to read a message's
 * delivery label, and push feeds payloads to the messaging service through Backend.push.
 */
package com.norrerio.studentkonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrerio.studentkonnect.chat.ChatActivity;
import com.norrerio.studentkonnect.chat.ChatScreen;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The chat inbox (ChatScreen) and a conversation (ChatActivity). */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Backend.reset();
        ContactListTest.downloadReady();
        // The record holds the current member's id and name joined by "!~!". The per-member key
        // seeds the unread count the inbox shows as "2", which the conversation clears to 0.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(AppConstants.PREF_RECORD, "101!~!Asha Rao")
                .putInt(AppConstants.PREF_NOTIFICATION_IND_CHAT_KEY + "102", 2).commit();
    }

    /** Opens the inbox from the directory's chat button and waits for its conversations and groups. */
    private ChatScreen inbox() {
        ContactListTest.open().findViewById(R.id.fab).performClick();
        ChatScreen inbox = Robolectric.buildActivity(ChatScreen.class, Backend.started(ChatScreen.class)).setup().get();
        // The inbox lists conversations together with groups, four rows once both have loaded.
        Backend.until(() -> list(inbox).getAdapter().getCount() == 4);
        return inbox;
    }

    private static ListView list(ChatScreen inbox) {
        return inbox.findViewById(R.id.list);
    }

    private static String row(ChatScreen inbox, int position, int id) {
        ListView list = list(inbox);
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Scans rows from the top with no upper bound, so the named member's row must be present.
     */
    private static int vikramsRow(ChatScreen inbox) {
        for (int at = 0; ; at++) {
            if (row(inbox, at, R.id.name).equals("Vikram Singh")) return at;
        }
    }

    /** Opens Vikram's conversation from the inbox and waits for its thread. */
    private ChatActivity vikram() {
        ChatScreen inbox = inbox();
        ListView list = list(inbox);
        int at = vikramsRow(inbox);
        // The detached row still opens the conversation, because its click listener is set when
        // the adapter builds it.
        list.getAdapter().getView(at, null, list).performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, Backend.started(ChatActivity.class)).setup().get();
        // The thread loads one earlier message from the backend.
        Backend.until(() -> thread(chat).getAdapter().getItemCount() == 1);
        return chat;
    }

    private static RecyclerView thread(ChatActivity chat) {
        return chat.findViewById(R.id.recyclerView);
    }

    private static String status(ChatActivity chat, int position) {
        RecyclerView thread = thread(chat);
        RecyclerView.Adapter adapter = thread.getAdapter();
        // Builds and binds a new holder of the right view type, so the label reflects the current
        // item rather than a laid-out child that may be stale.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(thread, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.status)).getText().toString();
    }

    /** Delivers a chat message in Demo College to the app's messaging service. */
    static void push(String id, String name, String message, String type) {
        // The payload keys match the fields the messaging service reads, and dir_id 11 ties the
        // message to the downloaded directory.
        Backend.push("id", id, "name", name, "message", message, "dir_id", "11", "type", type, "user_pic", "",
                "chat_image", "", "batch", "2020", "branch", "CSE", "time", "11:00 AM", "group_name", "Demo College",
                "group_image", "", "dir_name", "Demo College");
    }

    @Test
    public void inboxListsConversationsWithUnreadCounts() {
        ChatScreen inbox = inbox();
        int at = vikramsRow(inbox);
        assertEquals("Hi Asha, are you coming to the annual day?", row(inbox, at, R.id.message));
        // The unread count seeded in setUp.
        assertEquals("2", row(inbox, at, R.id.count));

        push("102", "Vikram Singh", "See you there", "single");
        // The extra three seconds let the inbox's delayed refresh run after the push arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Vikram Singh", row(inbox, 0, R.id.name));
        assertEquals("See you there", row(inbox, 0, R.id.message));
        // The sender's conversation moves to the top with the new text, and its count rises from 2
        // to 3.
        assertEquals("3", row(inbox, 0, R.id.count));
        inbox.findViewById(R.id.home_h).performClick();
        Backend.started(NewNotification1.class);
        // The home button starts the notifications screen and finishes the inbox.
        assertTrue(inbox.isFinishing());
    }

    @Test
    public void sendsTextAndMarksItSent() throws Exception {
        ChatActivity chat = vikram();
        assertEquals("Demo College", chat.getIntent().getStringExtra("dir_name"));
        // The conversation intent carries the directory name and the other member's batch and
        // branch.
        assertEquals("2019", chat.getIntent().getStringExtra("enduser_batch"));
        assertEquals("ECE", chat.getIntent().getStringExtra("enduser_branch"));
        EditText text = chat.findViewById(R.id.editTextMessage);
        // Text of spaces only is not sent, and the thread keeps its single message.
        text.setText("   ");
        chat.findViewById(R.id.buttonSend).performClick();
        assertEquals(1, thread(chat).getAdapter().getItemCount());

        text.setText("Yes, see you there");
        chat.findViewById(R.id.buttonSend).performClick();
        // The message shows "Sending..." at once, then "Sent" after the backend stores it with
        // member 102 as the recipient.
        assertEquals("Sending...", status(chat, 1));
        Backend.until(() -> status(chat, 1).equals("Sent"));
        JSONArray chats = Backend.store().getJSONArray("chats");
        assertEquals("Yes, see you there", chats.getJSONObject(chats.length() - 1).getString("message"));
        assertEquals("102", chats.getJSONObject(chats.length() - 1).getString("to"));
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt(AppConstants.PREF_NOTIFICATION_IND_CHAT_KEY + "102", -1));
    }

    @Test
    public void sendsAPickedPicture() throws Exception {
        ChatActivity chat = vikram();
        // With both permissions granted, the add button shows its chooser dialog instead of asking
        // for them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chat.findViewById(R.id.add).performClick();
        Backend.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        File picture = new File(app.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The chosen file is fed straight to onActivityResult with the pick request code, skipping
        // the chooser itself.
        chat.onActivityResult(ChatActivity.IMAGE_PICK, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Backend.until(() -> thread(chat).getAdapter().getItemCount() == 2 && status(chat, 1).equals("Sent"));
        JSONArray chats = Backend.store().getJSONArray("chats");
        assertTrue(chats.getJSONObject(chats.length() - 1).getString("image").endsWith(".jpg"));
    }

    @Test
    public void pushesJoinTheOpenThreadOrNotify() {
        ChatActivity chat = vikram();
        // A push from the member whose thread is open joins that thread straight away.
        push("102", "Vikram Singh", "Bring the tickets", "single");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, thread(chat).getAdapter().getItemCount());

        // A push from a different member leaves the open thread at two messages and posts a
        // notification.
        push("103", "Meera Iyer", "Hello", "single");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, thread(chat).getAdapter().getItemCount());
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // get(0) expects the second push's notification to be the only one. Its intent opens
        // member 103's conversation in the same directory.
        Intent open = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals("103", open.getStringExtra("otheruserid"));
        assertEquals("Demo College", open.getStringExtra("dir_name"));
    }

    @Test
    public void withoutNetworkTheThreadSaysSo() {
        ChatScreen inbox = inbox();
        ListView list = list(inbox);
        list.getAdapter().getView(0, null, list).performClick();
        Intent open = Backend.started(ChatActivity.class);
        Backend.network(false);
        try {
            // The activity is built with no active network, and its creation only shows a toast;
            // finally restores the network.
            Robolectric.buildActivity(ChatActivity.class, open).setup();
            assertTrue(ShadowToast.showedToast("Not Connected to Internet"));
        } finally {
            Backend.network(true);
        }
    }
}
