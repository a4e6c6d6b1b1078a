/*
 * One-line offer hint that starts hidden; show makes it visible and hides it again 3000 ms later.
 */
package com.zenreria.weixintong.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenreria.weixintong.R;

/**
 * 一行的充值优惠提示，显示几秒后隐藏
 */
public class FaverShortPromptActivity extends TextView {

	public FaverShortPromptActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText(R.string.faver_short_prompt);
		setVisibility(GONE);
	}

	public void show() {
		setVisibility(VISIBLE);
		// Each call queues its own hide, so after a second call within 3 s the hint is hidden by
		// the first call's timer.
		postDelayed(new HideRunnable(this), 3000);
	}
}
