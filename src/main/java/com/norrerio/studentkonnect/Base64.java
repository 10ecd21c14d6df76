package com.norrerio.studentkonnect;

/**
 * Base64 text of images sent to the server, on the platform's encoder.
 */
public class Base64 {
	public static String encodeBytes(byte[] source) {
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}
}
