/*
 * Builds one JSON string from the saved directory lists. It holds a top-level "mobile" and a
 * "directories" array giving each directory's id, name, own mobile, and first member id from its
 * "_records" preferences.
 */
package com.norrerio.studentkonnect;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describes every saved directory in one request value: which directories, under which mobile, and
 * the user's own member id in each.
 */
public class HTTPRequest {

	public static String getBulkRequestData(Context context) {
		SharedPreferences applist = context.getSharedPreferences("applist", Context.MODE_PRIVATE);
		String[] names = new StringTokenizer(applist.getString("listnames", ""), "!~!").toArray();
		String[] uids = new StringTokenizer(applist.getString("uidval", ""), "!~!").toArray();
		String[] mobiles = new StringTokenizer(applist.getString("MOBILE", ""), "!~!").toArray();
		JSONObject data = new JSONObject();
		try {
			JSONArray directories = new JSONArray();
			// Stops at the shorter of the name and uid lists, so an unpaired name or uid is left
			// out.
			for (int i = 0; i < names.length && i < uids.length; i++) {
				String[] mids = new StringTokenizer(context.getSharedPreferences(names[i] + "_records",
						Context.MODE_PRIVATE).getString("midval", ""), "!~!").toArray();
				directories.put(new JSONObject()
						.put("dir_id", uids[i])
						.put("dir_name", names[i])
						.put("mobile", i < mobiles.length ? mobiles[i] : "")
						.put("mid", mids.length > 0 ? mids[0] : ""));
			}
			// Only the first stored mobile is used at the top level, with "+91" removed, or ""
			// when none is stored.
			data.put("mobile", mobiles.length > 0 ? mobiles[0].replace("+91", "") : "");
			data.put("directories", directories);
		} catch (JSONException e) {
			// On a JSON error, whatever was already put is still returned.
			e.printStackTrace();
		}
		return data.toString();
	}
}
