package com.norrerio.studentkonnect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Shows the letter picked on the letter bar over the list, and hides it again shortly after the
 * last pick.
 */
public class ContactPresenter {
	private static final long LETTER_SHOWN_MS = 1000;

	private final IContactView view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable hideLetter = new Runnable() {
		@Override
		public void run() {
			view.hideLetter();
		}
	};

	public ContactPresenter(Context context, IContactView view) {
		this.view = view;
	}

	public void showLetter(String letter) {
		view.showLetter(letter);
		handler.removeCallbacks(hideLetter);
		handler.postDelayed(hideLetter, LETTER_SHOWN_MS);
	}
}
