/*
 * Call button of the success dialog. It dismisses the dialog first, then opens the dialer with no
 * number filled in, because the ACTION_DIAL intent carries no data.
 */
package com.zenreria.weixintong.ui.prepaid;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/**
 * 充值成功对话框的拨打按钮：关闭对话框并打开拨号界面
 */
final class DialogCallListener implements View.OnClickListener {

	private PrepaidActivity activity;
	private Dialog dialog;

	DialogCallListener(PrepaidActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.startActivity(new Intent(Intent.ACTION_DIAL));
	}
}
