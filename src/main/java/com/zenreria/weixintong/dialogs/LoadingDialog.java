/*
 * Progress dialog whose only setting is whether a touch outside it cancels it.
 */
package com.zenreria.weixintong.dialogs;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框
 */
public class LoadingDialog extends ProgressDialog {

	/**
	 * @param cancelOnTouchOutside 点击对话框外部时是否取消
	 */
	public LoadingDialog(Context context, boolean cancelOnTouchOutside) {
		super(context);
		setCanceledOnTouchOutside(cancelOnTouchOutside);
	}
}
