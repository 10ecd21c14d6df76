package com.norrerio.studentkonnect.zoomImage;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.FirebaseApp;
import com.squareup.picasso.PicassoProvider;

/**
 * The app's Application: sets up Fresco, which the Drawee views need, Firebase and Picasso (which
 * the libraries' own start-up providers set up on a device, and no host may have run), and keeps the
 * one Volley request queue that the screens share.
 */
public class ZoomableApplication extends Application {
	private static ZoomableApplication instance;
	private RequestQueue requestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		Fresco.initialize(this);
		FirebaseApp.initializeApp(this);
		new PicassoProvider().attachInfo(this, null);
	}

	public static synchronized ZoomableApplication getInstance() {
		return instance;
	}

	public <T> void addToRequestQueue(Request<T> request) {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		requestQueue.add(request);
	}
}
