// Plain stand-in for the Google Places SDK (com.google.android.libraries.places): the served 6.x lacks
// this API and its service can't be reached from here. It only records that it was set up.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {
	private static boolean initialized;

	public static void initialize(Context context, String apiKey) {
		initialized = true;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static void createClient(Context context) {
		if (!initialized) throw new IllegalStateException("Places must be initialized first.");
	}
}
