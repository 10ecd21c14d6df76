package com.norrerio.studentkonnect;

import java.util.Comparator;

/**
 * Orders albums by when they last changed, newest first when the order is "dsc".
 */
public class MapComparator implements Comparator<CustomGallery> {
	private final String key;
	private final String order;

	public MapComparator(String key, String order) {
		this.key = key;
		this.order = order;
	}

	@Override
	public int compare(CustomGallery first, CustomGallery second) {
		int result = Long.compare(time(first), time(second));
		return "dsc".equals(order) ? -result : result;
	}

	private static long time(CustomGallery gallery) {
		try {
			return Long.parseLong(gallery.timestamp);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
