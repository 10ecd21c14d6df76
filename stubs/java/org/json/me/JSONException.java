// Stand-in for the J2ME JSON library (org.json.me), which no registry serves: the members the app calls,
// handing on to Android's org.json.
package org.json.me;

public class JSONException extends Exception {
	public JSONException(String message) {
		super(message);
	}
}
