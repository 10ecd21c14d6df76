// Stand-in for the J2ME JSON library (org.json.me), which no registry serves: the members the app calls,
// handing on to Android's org.json.
package org.json.me;

/**
 * Wraps an Android org.json object and rethrows its errors as this package's JSONException; unlike
 * org.json.me, it has no put or no-argument constructor, so it only reads.
 */
public class JSONObject {
	final org.json.JSONObject object;

	public JSONObject(String source) throws JSONException {
		try {
			object = new org.json.JSONObject(source);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	JSONObject(org.json.JSONObject object) {
		this.object = object;
	}

	public String optString(String key) {
		return object.optString(key);
	}

	public String getString(String key) throws JSONException {
		try {
			return object.getString(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	public JSONArray optJSONArray(String key) {
		org.json.JSONArray array = object.optJSONArray(key);
		return array == null ? null : new JSONArray(array);
	}

	public JSONArray getJSONArray(String key) throws JSONException {
		try {
			return new JSONArray(object.getJSONArray(key));
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	@Override
	public String toString() {
		return object.toString();
	}
}
