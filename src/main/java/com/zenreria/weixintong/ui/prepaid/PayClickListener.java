/*
 * Uses the clicked view's window token to close the keyboard, then calls PrepaidActivity.submit.
 */
package com.zenreria.weixintong.ui.prepaid;

import android.view.View;

/**
 * 提交按钮：收起软键盘后提交充值
 */
final class PayClickListener implements View.OnClickListener {

	private PrepaidActivity activity;

	PayClickListener(PrepaidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		PrepaidActivity.submit(activity);
	}
}
