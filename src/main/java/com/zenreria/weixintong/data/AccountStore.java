/*
 * Reads the account saved in the private "account" preferences and wraps it in an AccountInfo.
 */
package com.zenreria.weixintong.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenreria.weixintong.dialogs.AppUtil;

/**
 * 读取登录时保存的账户（私有 SharedPreferences "account" 中的 accountId 与 token）
 */
public final class AccountStore {

	private final SharedPreferences preferences;

	public AccountStore(final Context context) {
		preferences = context.getSharedPreferences("account", Context.MODE_PRIVATE);
	}

	/**
	 * 没有保存账户时返回 null
	 */
	public AccountInfo getAccountInfo() {
		final String accountId = preferences.getString("accountId", null);
		// A missing or empty accountId counts as no account, whatever token is stored, and the
		// caller gets null.
		if (AppUtil.isEmpty(accountId)) {
			return null;
		}
		return new AccountInfo(accountId, preferences.getString("token", ""));
	}
}
