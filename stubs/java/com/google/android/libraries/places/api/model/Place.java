// Plain stand-in for the Google Places SDK (com.google.android.libraries.places): a place the user
// entered by hand, with no lookup behind it.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class Place {
	public enum Field { ADDRESS, ADDRESS_COMPONENTS, LAT_LNG, NAME }

	private final String name;
	private final String address;
	private final LatLng latLng;

	public Place(String name, String address, LatLng latLng) {
		this.name = name;
		this.address = address;
		this.latLng = latLng;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public LatLng getLatLng() {
		return latLng;
	}
}
