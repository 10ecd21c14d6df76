/*
 * Static helpers for the album picker. They convert dp to pixels, check that every given runtime
 * permission is granted, count an album's pictures in the media store, and format second-based
 * timestamps as dates.
 */
package com.norrerio.studentkonnect;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers of the device photo album picker.
 */
public class Function {

	public static float convertDpToPixel(float dp, Context context) {
		// Scales by density over the 160 dpi baseline: at 480 dpi, 10 dp gives 10 × 3 = 30 px.
		return dp * (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
	}

	public static boolean hasPermissions(Context context, String... permissions) {
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		// Also reached when no permissions are passed, so an empty list counts as granted.
		return true;
	}

	/** How many pictures the album holds, as text. */
	public static String getCount(Context context, String album) {
		String[] projection = {MediaStore.MediaColumns.DATA};
		String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";
		int count = 0;
		// Both the external and the internal image stores are queried and their row counts added
		// together. A store whose query returns null adds nothing.
		for (android.net.Uri uri : new android.net.Uri[]{MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				MediaStore.Images.Media.INTERNAL_CONTENT_URI}) {
			Cursor cursor = context.getContentResolver().query(uri, projection, selection, new String[]{album}, null);
			if (cursor != null) {
				count += cursor.getCount();
				cursor.close();
			}
		}
		return String.valueOf(count);
	}

	/** A media store time (seconds since 1970) as a date, e.g. "05 Mar 2020"; "" when there is none. */
	public static String converToTime(String timestamp) {
		if (timestamp == null || timestamp.isEmpty()) return "";
		// Seconds are multiplied by 1000 to give Date its milliseconds, so "86400" is one day
		// after the epoch. A non-numeric value throws NumberFormatException.
		return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(Long.parseLong(timestamp) * 1000));
	}
}
