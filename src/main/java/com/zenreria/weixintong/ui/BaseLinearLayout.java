/*
 * Base view for pages; it carries the needsRefresh flag that MainActivity checks on resume to
 * decide whether to reload.
 */
package com.zenreria.weixintong.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 页面视图的基类
 */
public class BaseLinearLayout extends LinearLayout {

	/**
	 * 页面是否还需要刷新，刷新成功后置为 false
	 */
	public boolean needsRefresh = true;

	public BaseLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
