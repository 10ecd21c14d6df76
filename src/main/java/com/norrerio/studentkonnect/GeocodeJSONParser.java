/*
 * Turns a geocoding reply into a list of maps, one for each result that has a geometry location.
 * Each map holds "lat", "lng" and "formatted_address" as strings.
 */
package com.norrerio.studentkonnect;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a geocoder reply: each result's formatted address and location ("lat", "lng",
 * "formatted_address").
 */
public class GeocodeJSONParser {

	public List<HashMap<String, String>> parse(JSONObject reply) {
		List<HashMap<String, String>> places = new ArrayList<>();
		// A reply with no "results" array gives an empty list.
		JSONArray results = reply.optJSONArray("results");
		for (int i = 0; results != null && i < results.length(); i++) {
			JSONObject result = results.optJSONObject(i);
			JSONObject location = result.optJSONObject("geometry") == null ? null
					: result.optJSONObject("geometry").optJSONObject("location");
			// Results without a location are skipped, so list positions can differ from the
			// reply's.
			if (location == null) continue;
			HashMap<String, String> place = new HashMap<>();
			// Numbers come back as text, so 12.5 becomes "12.5"; a missing key gives "".
			place.put("lat", location.optString("lat"));
			place.put("lng", location.optString("lng"));
			place.put("formatted_address", result.optString("formatted_address"));
			places.add(place);
		}
		return places;
	}
}
