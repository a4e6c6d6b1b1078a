/*
 * Starts the given frame animation when run; only the animation is kept.
 */
package com.zenreria.weixintong.ui.prepaid;

import android.graphics.drawable.AnimationDrawable;

final class AnimationRunnable implements Runnable {

	private AnimationDrawable animation;

	AnimationRunnable(PrepaidNavigationActivity view, AnimationDrawable animation) {
		this.animation = animation;
	}

	@Override
	public void run() {
		animation.start();
	}
}
