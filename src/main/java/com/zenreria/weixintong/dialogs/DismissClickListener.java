/*
 * Click handler that only dismisses the CustomDialog it was built with.
 */
package com.zenreria.weixintong.dialogs;

import android.view.View;

import com.zenreria.weixintong.ui.CustomDialog;

final class DismissClickListener implements View.OnClickListener {
	private CustomDialog dialog;

	DismissClickListener(CustomDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}

}
