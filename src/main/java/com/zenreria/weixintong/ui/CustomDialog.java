/*
 * Dialog in the myDialog style that shows one message and an OK button; the caller supplies what
 * OK does.
 */
package com.zenreria.weixintong.ui;

import android.content.Context;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.zenreria.weixintong.R;

/**
 * 提示信息对话框：一段文字和一个确定按钮
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, String message) {
		super(context, R.style.myDialog);
		// Has to come before findViewById, which finds nothing until the layout is set.
		setContentView(R.layout.custom_dialog);
		((TextView) findViewById(R.id.tv_message)).setText(message);
	}

	public void setOkButtonListener(View.OnClickListener listener) {
		findViewById(R.id.btn_ok).setOnClickListener(listener);
	}
}
