/*
 * Shared base for the app's screens; a subclass calls onCreateWithTitle from its onCreate so that
 * Activity.onCreate still runs before the title is set.
 */
package com.zenreria.weixintong;

import android.app.Activity;
import android.os.Bundle;

/**
 * 各界面的基类
 */
public class BaseActivity extends Activity {

	/**
	 * 创建界面并设置标题
	 */
	protected void onCreateWithTitle(Bundle savedInstanceState, int titleId) {
		super.onCreate(savedInstanceState);
		setTitle(titleId);
	}
}
