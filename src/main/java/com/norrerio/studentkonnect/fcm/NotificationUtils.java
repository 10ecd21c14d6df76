/*
 * Posts a notification on a default-importance channel that opens the caller's intent, expands
 * long text with big-text style, and shows timeStamp as its subtext. Every call uses request code
 * 0 with FLAG_UPDATE_CURRENT. When two intents share the same action and component, earlier
 * notifications' taps therefore carry the newest extras.
 */
package com.norrerio.studentkonnect.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.norrerio.studentkonnect.R;

/**
 * Posts a notification with a title and message that opens the given intent when tapped.
 */
public class NotificationUtils {
	private static final String CHANNEL_ID = "directory_updates";

	private final Context context;

	public NotificationUtils(Context context) {
		this.context = context;
	}

	public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Channels exist only from Android O, so older versions post without one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Directory updates",
					NotificationManager.IMPORTANCE_DEFAULT));
		}
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(title)
				.setContentText(message)
				.setSubText(timeStamp)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
				.setAutoCancel(true)
				.setContentIntent(pendingIntent);
		// Casting the millisecond clock to int keeps its low 32 bits, giving each call its own id
		// so notifications stack instead of replacing each other.
		manager.notify((int) System.currentTimeMillis(), builder.build());
	}
}
