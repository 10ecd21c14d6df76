package com.norrerio.studentkonnect;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a picked image into the app's cache, so that it can be compressed as a file.
 */
public class UtilityImage {
	public static File from(Context context, Uri uri) throws IOException {
		InputStream in = context.getContentResolver().openInputStream(uri);
		if (in == null) throw new IOException("Cannot read " + uri);
		File file = File.createTempFile("picked", ".jpg", context.getCacheDir());
		try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = input.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		}
		return file;
	}
}
