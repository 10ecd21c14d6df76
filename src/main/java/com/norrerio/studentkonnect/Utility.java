/*
 * Static helpers that activities call directly; the class keeps no state of its own beyond
 * constants. The ImageLoader setup runs once per process. The permission helpers route grants to
 * an action and permanent denials to the settings dialog. deletebook keeps the parallel "!~!"
 * lists of saved directories aligned by index, and sendNotification makes sure its channel exists
 * before posting.
 */
package com.norrerio.studentkonnect;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.norrerio.studentkonnect.chat.ChatActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helpers shared by the screens: network state, images, permissions, saved directories, contacts
 * and notifications.
 */
public class Utility {

	/**
	 * Notification channel id: sendNotification creates the channel with it on Android 8 and
	 * later, and the builder posts to it on every version.
	 */
	private static final String CHANNEL_ID = "directory_updates";

	/** Every "!~!" list of the "applist" prefs, one entry per saved directory. */
	private static final String[] APP_LISTS = {"APP_CATEGORY", "APP_THUMB", "DESCRIPTION", "listnames", "subdir",
			"admin", "admin_id", "subdir_url", "subdir_id", "MOBILE", "PIN", "uidval"};

	public static boolean isConnectingToInternet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and no active network both count as offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static ImageLoader initializeImageLoader(Context context) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton that is initialised once, and later calls just
		// return it. The application context is used so the loader does not hold on to the calling
		// activity.
		if (!imageLoader.isInited()) {
			imageLoader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
					.defaultDisplayImageOptions(displayImageOption()).build());
		}
		return imageLoader;
	}

	public static DisplayImageOptions displayImageOption() {
		// An empty URI and a failed load both fall back to the same user picture, so a missing
		// photo shows as the default avatar.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading45)
				.showImageForEmptyUri(R.drawable.user1)
				.showImageOnFail(R.drawable.user1)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	/** Asks for the phone permission, then calls the number. */
	public static void requestCallPermission(final Activity activity, final String number) {
		Dexter.withActivity(activity)
				.withPermission(Manifest.permission.CALL_PHONE)
				.withListener(new PermissionListener() {
					@Override
					public void onPermissionGranted(PermissionGrantedResponse response) {
						Intent callIntent = new Intent(Intent.ACTION_CALL);
						callIntent.setData(Uri.parse("tel:" + number));
						activity.startActivity(callIntent);
					}

					@Override
					public void onPermissionDenied(PermissionDeniedResponse response) {
						// A plain denial does nothing, so the next call asks again; only a
						// permanent denial leads to the settings dialog.
						if (response.isPermanentlyDenied()) {
							showSettingsDialog(activity);
						}
					}

					@Override
					public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
						token.continuePermissionRequest();
					}
				})
				.check();
	}

	/** Asks for the camera and storage permissions, then offers camera or gallery. */
	public static void requestCameraPermission(Context context, final Activity activity) {
		Dexter.withActivity(activity)
				.withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.withListener(new MultiplePermissionsListener() {
					@Override
					public void onPermissionsChecked(MultiplePermissionsReport report) {
						// Both permissions must be granted before the photo picker opens; a
						// partial grant without a permanent denial leaves the user where they
						// were.
						if (report.areAllPermissionsGranted()) {
							ChatActivity.addPhoto(activity);
						} else if (report.isAnyPermissionPermanentlyDenied()) {
							showSettingsDialog(activity);
						}
					}

					@Override
					public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
						token.continuePermissionRequest();
					}
				})
				.check();
	}

	/** After a permanent denial, only the app's settings page can grant a permission. */
	public static void showSettingsDialog(final Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle("Need Permissions")
				.setMessage("This app needs permission to use this feature. You can grant it in app settings.")
				.setPositiveButton("GOTO SETTINGS", (dialog, which) -> {
					dialog.cancel();
					// Opens this app's details page in system settings, where its permissions can
					// be turned on.
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
					activity.startActivity(intent);
				})
				.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel())
				.show();
	}

	/**
	 * Removes saved directory number index from every list of "applist" and clears its records. A
	 * refresh removes entry 0 before the fresh copy is appended, and keeps the user's settings for
	 * the directory (profile done, chosen columns) beside the records; otherwise the screen is rebuilt.
	 */
	public static void deletebook(int index, Activity activity, boolean isRefreshed) {
		SharedPreferences applist = activity.getSharedPreferences("applist", Context.MODE_PRIVATE);
		String[] names = new StringTokenizer(applist.getString("listnames", ""), "!~!").toArray();
		// An index outside the saved list changes nothing.
		if (index < 0 || index >= names.length) return;
		SharedPreferences.Editor editor = applist.edit();
		for (String key : APP_LISTS) {
			// Each list is split, loses the entry at index and is written back, so entry i of
			// every list still belongs to directory i.
			List<String> entries = new ArrayList<>(Arrays.asList(new StringTokenizer(applist.getString(key, ""), "!~!").toArray()));
			// Lists shorter than listnames are left as they are rather than throwing.
			if (index < entries.size()) entries.remove(index);
			StringBuilder joined = new StringBuilder();
			// Each list is rejoined with a leading delimiter, the form StringTokenizer reads back:
			// ["a","c"] becomes "!~!a!~!c".
			for (String entry : entries) joined.append("!~!").append(entry);
			editor.putString(key, joined.toString());
		}
		editor.commit();
		// names was read before the edit, so it still holds the removed directory's name for its
		// records file.
		SharedPreferences records = activity.getSharedPreferences(names[index] + "_records", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = records.edit();
		if (!isRefreshed) {
			edit.clear();
		} else {
			// Only the cached records (record0, record1, ... and midval) are removed; every other
			// key stays for the refreshed copy.
			for (String key : records.getAll().keySet()) {
				if (key.startsWith("record") || key.equals("midval")) edit.remove(key);
			}
		}
		edit.commit();
		if (!isRefreshed) {
			activity.recreate();
		}
	}

	/** Saves a directory record (id, name, mobile, e-mail, ...) as a phone contact. */
	public static void addContact(String[] record, Activity activity) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<>();
		// The raw contact is inserted with no account type or name. The three data rows after it
		// point back to it through back-reference 0, the result of this first operation.
		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
				.build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, record[1].trim())
				.build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, record[2].trim())
				.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
				.build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Email.DATA, record[3].trim())
				.withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK)
				.build());
		// applyBatch runs all four inserts as one batch; on failure the toast is posted to the UI
		// thread, so this may be called from a worker thread.
		try {
			activity.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
		} catch (Exception e) {
			e.printStackTrace();
			activity.runOnUiThread(() -> Toast.makeText(activity, "Contact could not be saved", Toast.LENGTH_SHORT).show());
		}
	}

	/** The index letter of a name: its first letter in upper case, or "#" when that is no letter. */
	public static String formatAlpha(String name) {
		String trimmed = name == null ? "" : name.trim();
		// Null, empty and blank names are all indexed under "#".
		if (trimmed.isEmpty()) return "#";
		char first = Character.toUpperCase(trimmed.charAt(0));
		// Only A to Z count as letters here, so digits and accented or non-Latin initials go under
		// "#": "émile" gives "#" and "bob" gives "B".
		return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
	}

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Falls back to the version compiled into the build when the package lookup fails.
			return BuildConfig.VERSION_NAME;
		}
	}

	public static StringBuilder inputStreamToString(InputStream is) {
		StringBuilder answer = new StringBuilder();
		// Reads with the platform default charset and joins lines without their line breaks, so
		// "a\nb" becomes "ab"; a read error returns what was read so far.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				answer.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return answer;
	}

	/** Tells the user that a saved directory changed; a tap opens the directory list. */
	public static void sendNotification(String message, Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Channels exist only from Android 8, and creating one again with the same id does not add
		// another, so this runs on each call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Directory updates",
					NotificationManager.IMPORTANCE_DEFAULT));
		}
		Intent intent = new Intent(context, Lists_activity.class);
		// CLEAR_TOP removes screens above an already open directory list instead of stacking a new
		// one; NEW_TASK is needed because the context may not be an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
				.setAutoCancel(true)
				.setContentIntent(pendingIntent);
		// The id is the low 32 bits of the current time, so each notification usually gets its own
		// id and does not replace the previous one.
		manager.notify((int) System.currentTimeMillis(), builder.build());
	}
}
