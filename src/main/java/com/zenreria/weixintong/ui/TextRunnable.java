/*
 * Sets the given text on the view when run; it is posted to the view's UI thread.
 */
package com.zenreria.weixintong.ui;

import android.widget.TextView;

final class TextRunnable implements Runnable {

	private TextView view;
	private String text;

	TextRunnable(TextView view, String text) {
		this.view = view;
		this.text = text;
	}

	@Override
	public void run() {
		view.setText(text);
	}
}
