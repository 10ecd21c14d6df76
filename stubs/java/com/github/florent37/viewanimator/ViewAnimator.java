// Stand-in for the ViewAnimator library (com.github.florent37.viewanimator), which no registry serves:
// written from the app's calls. A chained builder of property animations that start together.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Each property call adds one ObjectAnimator for the current view, and start() plays them all
 * together with one duration (3000 ms unless set); unlike the library, there is no thenAnimate to
 * run steps in sequence.
 */
public class ViewAnimator {
	private final List<Animator> animators = new ArrayList<>();
	private View view;
	private TimeInterpolator interpolator;
	private long duration = 3000;

	public static ViewAnimator animate(View view) {
		return new ViewAnimator().andAnimate(view);
	}

	public ViewAnimator andAnimate(View view) {
		this.view = view;
		return this;
	}

	private ViewAnimator property(String name, float... values) {
		animators.add(ObjectAnimator.ofFloat(view, name, values));
		return this;
	}

	public ViewAnimator translationX(float... x) {
		return property("translationX", x);
	}

	public ViewAnimator translationY(float... y) {
		return property("translationY", y);
	}

	public ViewAnimator alpha(float... alpha) {
		return property("alpha", alpha);
	}

	public ViewAnimator interpolator(TimeInterpolator interpolator) {
		this.interpolator = interpolator;
		return this;
	}

	public ViewAnimator duration(long duration) {
		this.duration = duration;
		return this;
	}

	public ViewAnimator start() {
		AnimatorSet set = new AnimatorSet();
		set.playTogether(animators);
		set.setDuration(duration);
		if (interpolator != null) set.setInterpolator(interpolator);
		set.start();
		return this;
	}
}
