/*
 * Parses the device SDK level once, when the class initializes, and picks contactQueryMode from it
 * in the static block. SDK_LEVEL is declared above that block, so it is set before the block reads
 * it. It also provides fixed content URIs for contact phone data, contacts and the preferred APN.
 */
package com.zenreria.weixintong.config;

import android.net.Uri;
import android.os.Build;

import com.zenreria.weixintong.dialogs.AppUtil;

/**
 * 联系人服务配置
 * 
 * 该类按 SDK 版本选择联系人查询方式
 */
public final class ContactProviderConfig {

	public static int sdkFlag = 0;

	private static boolean useContactsProvider = true;

	/**
	 * 手机 SDK 版本号,如 2.2 为 8
	 */
	public static final int SDK_LEVEL = AppUtil.parseSdkVersion(Build.VERSION.SDK);

	/**
	 * contact 查询模式，按 SDK 版本选择
	 */
	public static int contactQueryMode;

	static {
		// ICE_CREAM_SANDWICH is API level 14. For example, an SDK_LEVEL of 8 takes mode 6, and 15
		// takes mode 2.
		if (SDK_LEVEL >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			contactQueryMode = 2;
		} else {
			contactQueryMode = 6;
		}
	}
	/** 联系人电话类型Uri */
	public static final Uri contactPhonesUri = Uri.parse("content://com.android.contacts/data/phones");

	/** 联系人Uri */
	public static final Uri contactsUri = Uri.parse("content://com.android.contacts/contacts");
	/** 首选APN的Uri */
	public static final Uri preferredApnUri = Uri.parse("content://telephony/carriers/preferapn");

}
