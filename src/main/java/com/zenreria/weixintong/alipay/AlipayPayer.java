/*
 * Checks whether the package named by ALIPAY_PACKAGE is installed, using the activity's package
 * manager, and tells the user with a short toast when it is not.
 */
package com.zenreria.weixintong.alipay;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * 支付宝支付：检查支付宝客户端是否已安装
 */
public class AlipayPayer {

	private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
	private Activity activity;

	public AlipayPayer(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 支付宝客户端已安装时返回 true，否则提示并返回 false
	 */
	public boolean checkAvailable() {
		try {
			// Only whether the lookup succeeds matters; NameNotFoundException means the package is
			// absent.
			activity.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			Toast.makeText(activity, "未安装支付宝客户端，请先安装支付宝", Toast.LENGTH_SHORT).show();
			return false;
		}
	}
}
