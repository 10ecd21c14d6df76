package com.norrerio.studentkonnect.fcm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.norrerio.studentkonnect.AppConstants;

import java.util.Map;

/**
 * Receives the app's push messages: raises the unread count that the message's type belongs to, and
 * hands the message on to the open screens as the local broadcast "pushNotification_alumni".
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
	/** The data keys that the screens' receivers read. */
	private static final String[] KEYS = {"name", "message", "id", "chat_image", "user_pic", "branch", "batch",
			"dir_id", "time", "type", "group_name", "group_image", "dir_name"};

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Map<String, String> data = remoteMessage.getData();
		String type = data.get("type");
		String dirId = data.get("dir_id");
		String key;
		boolean chat = false;
		switch (type) {
			case "alert":
				key = AppConstants.PREF_NOTIFICATION_JOBS_KEY;
				break;
			case "news":
				key = AppConstants.PREF_NOTIFICATION_NEWS_KEY;
				break;
			case "event":
				key = AppConstants.PREF_NOTIFICATION_EVENT_KEY;
				break;
			case "lecture":
				key = AppConstants.PREF_NOTIFICATION_LEC_KEY;
				break;
			case "assignment":
				key = AppConstants.PREF_NOTIFICATION_ASS_KEY;
				break;
			case "single":
				chat = true;
				key = AppConstants.PREF_NOTIFICATION_IND_CHAT_KEY + data.get("id");
				break;
			case "group":
				chat = true;
				key = AppConstants.PREF_NOTIFICATION_CHAT_KEY + "0" + dirId;
				break;
			default:
				// a category group's chat, such as the members of one batch
				chat = true;
				key = AppConstants.PREF_NOTIFICATION_CHAT_GRP + data.get("id") + dirId;
				break;
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = prefs.edit().putInt(key, prefs.getInt(key, 0) + 1);
		if (chat) {
			editor.putInt(AppConstants.PREF_TOTAL_COUNT + dirId, prefs.getInt(AppConstants.PREF_TOTAL_COUNT + dirId, 0) + 1);
		}
		editor.commit();

		Intent push = new Intent("pushNotification_alumni");
		for (String name : KEYS) {
			push.putExtra(name, data.get(name));
		}
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(push);
	}
}
