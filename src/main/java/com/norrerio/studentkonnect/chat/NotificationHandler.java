/*
 * Builds a ChatActivity intent with the extras ChatAdapter uses, wraps it in a PendingIntent and
 * posts it on a high-importance channel. The PendingIntent's request code and the notification id
 * both come from dirId's hash (0 when dirId is null). A later message in the same directory
 * therefore replaces the earlier notification, and FLAG_UPDATE_CURRENT gives the tap the newest
 * extras.
 */
package com.norrerio.studentkonnect.chat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.norrerio.studentkonnect.R;

/**
 * Tells the user of a chat message that arrived while its thread was not open; a tap opens that
 * thread.
 */
public class NotificationHandler {
	private static final String CHANNEL_ID = "chat_messages";

	private final Context context;

	public NotificationHandler(Context context) {
		this.context = context;
	}

	public void showSmallNotification(String name, String message, String id, String dirId, String type,
			String userPic, String groupName, String groupImage, String dirName) {
		boolean single = "single".equals(type);
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("dir_id", dirId);
		intent.putExtra("dir_name", dirName);
		intent.putExtra("type", type);
		// A "single" chat shows the sender's picture and name; any other type shows the group's,
		// and its text reads "name: message".
		String image = single ? userPic : groupImage;
		// Only "group" sends "0" as the other user id; "single" and category types pass the
		// sender's id.
		intent.putExtra("otheruserid", "group".equals(type) ? "0" : id);
		intent.putExtra("name", single ? name : groupName);
		intent.putExtra("user_img", image == null ? "" : image);
		intent.putExtra("enduser_batch", "");
		intent.putExtra("enduser_branch", "");
		// NEW_TASK lets a non-activity context start the screen; CLEAR_TOP reuses an open
		// ChatActivity and closes what sits above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, dirId == null ? 0 : dirId.hashCode(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel that already exists keeps its current settings, so calling this
			// for every message is harmless.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Chat messages",
					NotificationManager.IMPORTANCE_HIGH));
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(single ? name : groupName)
				.setContentText(single ? message : name + ": " + message)
				.setAutoCancel(true)
				.setContentIntent(pendingIntent);
		manager.notify(dirId == null ? 0 : dirId.hashCode(), builder.build());
	}
}
