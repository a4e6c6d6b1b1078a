/*
 * Hides the given view with GONE, so it also stops taking layout space.
 */
package com.zenreria.weixintong.ui;

import android.view.View;

final class HideRunnable implements Runnable {

	private View view;

	HideRunnable(View view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.setVisibility(View.GONE);
	}
}
