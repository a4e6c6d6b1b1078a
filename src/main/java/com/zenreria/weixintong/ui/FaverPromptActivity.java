/*
 * Text view holding the long offer description, hidden when created; TopBarListener toggles it
 * from the title bar's left button.
 */
package com.zenreria.weixintong.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenreria.weixintong.R;

/**
 * 充值优惠说明，点击标题栏左侧按钮时显示或隐藏
 */
public class FaverPromptActivity extends TextView {

	public FaverPromptActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText(R.string.faver_prompt);
		setVisibility(GONE);
	}
}
