/*
 * Entry screen whose whole content is the inflated prepaid navigation view. It shows that view's
 * short prompt on every start, and on every resume it reloads the amount list until a load has
 * succeeded.
 */
package com.zenreria.weixintong;

import android.os.Bundle;

import com.zenreria.weixintong.ui.prepaid.PrepaidNavigationActivity;

/**
 * 启动界面：充值中心
 */
public class MainActivity extends BaseActivity {

	private PrepaidNavigationActivity navigation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Stands in for super.onCreate, so it has to stay; without it Activity.onCreate would
		// never be called.
		super.onCreateWithTitle(savedInstanceState, R.string.app_name);
		navigation = (PrepaidNavigationActivity) getLayoutInflater().inflate(R.layout.prepaid_navigation, null);
		setContentView(navigation);
	}

	@Override
	protected void onStart() {
		super.onStart();
		navigation.showShortPrompt();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 充值项还未刷新成功时重新加载
		if (navigation.needsRefresh) {
			navigation.loadAmounts();
		}
	}
}
