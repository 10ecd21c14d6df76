/*
 * Opens the image URL passed as the "url" extra in a full-screen zoomable view, with a double-tap
 * listener attached.
 */
package com.norrerio.studentkonnect;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.norrerio.studentkonnect.zoomImage.DoubleTapGestureListener;
import com.norrerio.studentkonnect.zoomImage.ZoomableDraweeView;

/**
 * Shows the picture at the "url" extra full screen, with zoom.
 */
public class DisplayImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.zoomable_image);
        ZoomableDraweeView image = findViewById(R.id.zoomableView);
        image.setTapListener(new DoubleTapGestureListener(image));
        // The URL is trimmed and each space becomes "%20"; for example, " a b.jpg" turns into
        // "a%20b.jpg".
        image.setImageURI(Uri.parse(getIntent().getStringExtra("url").trim().replace(" ", "%20")));
    }
}
