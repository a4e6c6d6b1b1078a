/*
 * Key-value store over the private "session" preferences; AppUtil.checkResponse keeps the Skey
 * here under "skey".
 */
package com.zenreria.weixintong.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 会话信息（sesId、skey）的本地保存
 */
public final class SessionStore {

	private final SharedPreferences preferences;

	public SessionStore(final Context context) {
		preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
	}

	public String getString(final String key) {
		return preferences.getString(key, null);
	}

	public void putString(final String key, final String value) {
		// commit writes synchronously, so the value is on disk when this call returns.
		preferences.edit().putString(key, value).commit();
	}
}
