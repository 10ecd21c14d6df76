package com.norrerio.studentkonnect;

/**
 * One album of the device's pictures: its name, a picture of it, when it changed and how many
 * pictures it holds.
 */
public class CustomGallery {
	public String album, path, timestamp, time, count;

	public CustomGallery(String album, String path, String timestamp, String time, String count) {
		this.album = album;
		this.path = path;
		this.timestamp = timestamp;
		this.time = time;
		this.count = count;
	}
}
