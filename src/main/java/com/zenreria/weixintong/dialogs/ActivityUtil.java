/*
 * Static helpers for moving between screens and showing dialogs. The message dialogs use
 * CustomDialog with an OK listener that either dismisses the dialog or also finishes the activity.
 * callNumber runs its request on a new thread and hands the answer back through runOnUiThread,
 * because dialogs must be built on the UI thread.
 */
package com.zenreria.weixintong.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenreria.weixintong.ui.CustomDialog;
import com.zenreria.weixintong.ui.contact.ContactItem;

import java.util.ArrayList;

/**
 * 界面跳转与提示对话框
 */
public final class ActivityUtil {

	public static void startActivity(Context context, Class activityClass, Bundle bundle) {
		Intent intent = new Intent(context, activityClass);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * 显示提示信息，点击确定关闭
	 */
	public static void showMessage(Activity activity, String message) {
		CustomDialog dialog = new CustomDialog(activity, message);
		dialog.setOkButtonListener(new DismissClickListener(dialog));
		dialog.show();
	}

	/**
	 * 显示提示信息，点击确定关闭并结束界面
	 */
	public static void showMessageAndFinish(Activity activity, String message) {
		CustomDialog dialog = new CustomDialog(activity, message);
		dialog.setOkButtonListener(new DismissFinishClickListener(dialog, activity));
		dialog.show();
	}

	/**
	 * 列出联系人的号码，选中后拨打
	 */
	public static void chooseNumber(Activity activity, ArrayList contacts, String phoneNumber) {
		// Labels follow the order of contacts, so the index the listener receives matches a
		// position in that list.
		String[] phones = new String[contacts.size()];
		for (int i = 0; i < phones.length; i++) {
			phones[i] = ((ContactItem) contacts.get(i)).phone;
		}
		new AlertDialog.Builder(activity).setTitle("选择号码")
				.setItems(phones, new ContactPickClickListener(contacts, activity, phoneNumber)).show();
	}

	/**
	 * 请求服务器回拨，接通本机号码 phoneNumber 与 number，并显示服务器的答复
	 */
	public static void callNumber(Activity activity, String number, String phoneNumber) {
		// Returns at once; the network call must not run on the UI thread.
		new Thread(new CallRequestRunnable(activity, number, phoneNumber)).start();
	}
}
