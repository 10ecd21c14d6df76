package com.norrerio.studentkonnect.zoomImage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A Fresco image that zooms with two fingers, around the point between them, and hands taps to a
 * tap listener (DoubleTapGestureListener zooms on a double tap).
 */
public class ZoomableDraweeView extends SimpleDraweeView {
	private static final float MAX_SCALE = 3f;

	private final ScaleGestureDetector scaleDetector;
	private GestureDetector tapDetector;
	private boolean allowTouchInterceptionWhileZoomed = true;
	private boolean longpressEnabled = true;
	private float scale = 1f;

	public ZoomableDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
	}

	/** Whether a pager around the view may still take a swipe while the image is zoomed in. */
	public void setAllowTouchInterceptionWhileZoomed(boolean allow) {
		allowTouchInterceptionWhileZoomed = allow;
	}

	public void setIsLongpressEnabled(boolean enabled) {
		longpressEnabled = enabled;
		if (tapDetector != null) tapDetector.setIsLongpressEnabled(enabled);
	}

	public void setTapListener(GestureDetector.SimpleOnGestureListener listener) {
		tapDetector = new GestureDetector(getContext(), listener);
		tapDetector.setIsLongpressEnabled(longpressEnabled);
	}

	public boolean isZoomed() {
		return scale > 1f;
	}

	/** Scales the image by factor (1 to 3 times), keeping the point x, y in place. */
	public void zoomTo(float factor, float x, float y) {
		scale = Math.max(1f, Math.min(MAX_SCALE, factor));
		setPivotX(x);
		setPivotY(y);
		setScaleX(scale);
		setScaleY(scale);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		if (tapDetector != null) tapDetector.onTouchEvent(event);
		if (isZoomed() && !allowTouchInterceptionWhileZoomed && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return true;
	}
}
