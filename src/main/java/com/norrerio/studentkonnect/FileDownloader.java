/*
 * Copies the body of a URL into a local file in 1 MiB chunks and blocks the calling thread until
 * it finishes. The File argument is opened directly as the output file, which replaces any
 * existing content. Nested finally blocks close each resource, and any URL or I/O error is printed
 * and swallowed. So the method returns normally whether or not the copy succeeded.
 */
package com.norrerio.studentkonnect;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownloader {
    /**
     * Each read buffer holds 1024 × 1024 = 1,048,576 bytes.
     */
    private static final int  MEGABYTE = 1024 * 1024;

    public static void downloadFile(String fileUrl, File directory){
        try {

            URL url = new URL(fileUrl);
            HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
            try {
                urlConnection.connect();

                InputStream inputStream = urlConnection.getInputStream();
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(directory);
                    try {
                        urlConnection.getContentLength();

                        byte[] buffer = new byte[MEGABYTE];
                        int bufferLength = 0;
                        // read returns -1 at end of stream, which ends the loop, and each pass
                        // writes only the bytes actually read.
                        while((bufferLength = inputStream.read(buffer))>0 ){
                            fileOutputStream.write(buffer, 0, bufferLength);
                        }
                    } finally {
                        // The file, then the stream, then the connection are closed, even when a
                        // step throws.
                        fileOutputStream.close();
                    }
                } finally {
                    inputStream.close();
                }
            } finally {
                urlConnection.disconnect();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
