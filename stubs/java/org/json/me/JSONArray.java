// Stand-in for the J2ME JSON library (org.json.me), which no registry serves: the members the app calls,
// handing on to Android's org.json.
package org.json.me;

/**
 * Wraps an Android org.json array; unlike org.json.me, it has no public constructor, so app code
 * gets one only from a JSONObject or a nested get.
 */
public class JSONArray {
	final org.json.JSONArray array;

	JSONArray(org.json.JSONArray array) {
		this.array = array;
	}

	public int length() {
		return array.length();
	}

	public Object get(int index) throws JSONException {
		try {
			Object value = array.get(index);
			if (value instanceof org.json.JSONObject) return new JSONObject((org.json.JSONObject) value);
			if (value instanceof org.json.JSONArray) return new JSONArray((org.json.JSONArray) value);
			return value;
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	public String getString(int index) throws JSONException {
		try {
			return array.getString(index);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	public JSONObject getJSONObject(int index) throws JSONException {
		try {
			return new JSONObject(array.getJSONObject(index));
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	@Override
	public String toString() {
		return array.toString();
	}
}
