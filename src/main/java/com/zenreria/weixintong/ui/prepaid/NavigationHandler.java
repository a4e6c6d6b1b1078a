/*
 * Main-thread receiver for RechargeRequestRunnable's result, which is either the amount list or an
 * error string.
 */
package com.zenreria.weixintong.ui.prepaid;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.List;

/**
 * 收到充值项列表时显示并停止刷新，收到错误信息时提示
 */
final class NavigationHandler extends Handler {

	private PrepaidNavigationActivity view;

	NavigationHandler(PrepaidNavigationActivity view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj instanceof List) {
			// The list is stored on the view before it is shown; a message whose obj is of any
			// other type is ignored.
			view.amounts = (List) msg.obj;
			PrepaidNavigationActivity.showAmounts(view, view.amounts);
			view.stopRefresh();
		} else if (msg.obj instanceof String) {
			Toast.makeText(view.context, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}
