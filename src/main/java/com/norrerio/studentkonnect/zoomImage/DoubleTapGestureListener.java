package com.norrerio.studentkonnect.zoomImage;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Zooms a ZoomableDraweeView in to twice its size at a double tap, and back out at the next.
 */
public class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {
	private final ZoomableDraweeView view;

	public DoubleTapGestureListener(ZoomableDraweeView view) {
		this.view = view;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		view.zoomTo(view.isZoomed() ? 1f : 2f, e.getX(), e.getY());
		return true;
	}
}
