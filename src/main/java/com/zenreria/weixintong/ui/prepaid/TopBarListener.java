/*
 * Toggles the offer text: VISIBLE becomes GONE, and GONE or INVISIBLE becomes VISIBLE.
 */
package com.zenreria.weixintong.ui.prepaid;

import android.view.View;

/**
 * 标题栏左侧按钮：显示或隐藏优惠说明
 */
final class TopBarListener implements View.OnClickListener {

	private PrepaidNavigationActivity view;

	TopBarListener(PrepaidNavigationActivity view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.faverPrompt.setVisibility(view.faverPrompt.getVisibility() == View.VISIBLE ? View.GONE
				: View.VISIBLE);
	}
}
