/*
 * Close button of the success dialog; the dialog is dismissed before finish so it does not outlive
 * the activity's window.
 */
package com.zenreria.weixintong.ui.prepaid;

import android.app.Dialog;
import android.view.View;

/**
 * 充值成功对话框的关闭按钮：关闭对话框并结束界面
 */
final class DialogCloseListener implements View.OnClickListener {

	private PrepaidActivity activity;
	private Dialog dialog;

	DialogCloseListener(PrepaidActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.finish();
	}
}
