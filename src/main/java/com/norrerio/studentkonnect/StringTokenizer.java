package com.norrerio.studentkonnect;

import java.util.ArrayList;

/**
 * Splits stored "!~!" lists. Unlike java.util.StringTokenizer, the delimiter is the whole string, not
 * a set of characters. Empty pieces are dropped, so "!~!a!~!b!~!" gives ["a", "b"].
 */
public class StringTokenizer {

	private final String text;
	private final String delim;

	public StringTokenizer(String text, String delim) {
		this.text = text == null ? "" : text;
		this.delim = delim;
	}

	public String[] toArray() {
		ArrayList<String> tokens = new ArrayList<String>();
		int start = 0;
		while (start <= text.length()) {
			int end = text.indexOf(delim, start);
			if (end < 0) end = text.length();
			if (end > start) tokens.add(text.substring(start, end));
			start = end + delim.length();
		}
		return tokens.toArray(new String[0]);
	}
}
