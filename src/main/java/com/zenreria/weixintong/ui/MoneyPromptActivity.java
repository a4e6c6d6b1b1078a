/*
 * Text view for the account balance; each refresh starts a new thread that runs
 * BalanceRequestRunnable against this view.
 */
package com.zenreria.weixintong.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 账户余额提示
 */
public class MoneyPromptActivity extends TextView {

	public MoneyPromptActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 在后台线程查询余额，成功后显示；失败时保留原来的文字
	 */
	public void refresh() {
		new Thread(new BalanceRequestRunnable(this)).start();
	}
}
