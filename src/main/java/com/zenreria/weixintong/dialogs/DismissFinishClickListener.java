/*
 * Click handler that first dismisses its CustomDialog and then finishes the given Activity,
 * closing the dialog and the screen together with one tap.
 */
package com.zenreria.weixintong.dialogs;

import android.app.Activity;
import android.view.View;

import com.zenreria.weixintong.ui.CustomDialog;

final class DismissFinishClickListener implements View.OnClickListener {
	
	private CustomDialog dialog;
	private Activity activity;

	DismissFinishClickListener(CustomDialog dialog, Activity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		this.activity.finish();
	}

}
