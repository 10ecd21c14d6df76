// Stand-in for the SlideBar library (com.king.view.slidebar), which no registry serves: written from the
// app's calls. A vertical A-Z letter bar; touching or dragging it reports the letter under the finger,
// and lifting the finger reports that the touch ended.
package com.king.view.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SlideBar extends View {

	/** The library spells it "Listenner". */
	public interface OnTouchLetterChangeListenner {
		void onTouchLetterChange(boolean isTouched, String letter);
	}

	private static final String[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".split("");
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchLetterChangeListenner listener;
	private String letter = "";

	public SlideBar(Context context) {
		this(context, null);
	}

	public SlideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchLetterChangeListenner(OnTouchLetterChangeListenner listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = getHeight() / (float) LETTERS.length;
		paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 0.8f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN || !LETTERS[index].equals(letter)) {
					letter = LETTERS[index];
					if (listener != null) listener.onTouchLetterChange(true, letter);
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (listener != null) listener.onTouchLetterChange(false, letter);
				letter = "";
				return true;
		}
		return super.onTouchEvent(event);
	}
}
