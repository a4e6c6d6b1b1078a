/*
 * Stateless helpers shared by the request and UI code. They build request addresses from
 * ApiEndpoints, hash the phone number into a session value, keep the Skey and choose error
 * messages. The small parsing and file helpers return a fallback instead of throwing.
 */
package com.zenreria.weixintong.dialogs;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.zenreria.weixintong.config.AccountState;
import com.zenreria.weixintong.config.ApiEndpoints;
import com.zenreria.weixintong.storage.SessionStore;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 通用工具方法
 */
public final class AppUtil {

	public static boolean isEmpty(final String text) {
		return text == null || text.length() == 0;
	}

	/**
	 * 普通请求地址
	 */
	public static String buildUrl(final String action) {
		// The action is appended as is, with no separator added.
		return ApiEndpoints.apiV2Url + action;
	}

	/**
	 * 带 Skey 的请求地址
	 */
	public static String buildSkeyUrl(final String action) {
		return ApiEndpoints.apiV3Url + action;
	}

	/**
	 * 会话值 Hamc：手机号码的 MD5（小写十六进制），号码为空时返回 null
	 */
	public static String buildSession(final String phone) {
		if (isEmpty(phone)) {
			return null;
		}
		try {
			final byte[] digest = MessageDigest.getInstance("MD5").digest(phone.getBytes("UTF-8"));
			// Signum 1 keeps the number non-negative, and %032x pads it with zeros. A digest whose
			// first byte is 0x00 therefore still gives 32 hex digits rather than 30.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (final Exception ex) {
			Logger.error(AppUtil.class, ex);
			return null;
		}
	}

	/**
	 * 保存响应中带回的 Skey，供之后的 Skey 请求使用
	 */
	public static void checkResponse(final Context context, final JSONObject json) {
		final String skey = json.optString("Skey");
		// A missing or empty Skey leaves both the stored value and AccountState.skey unchanged.
		if (!isEmpty(skey)) {
			// Written both to the session preferences, which outlive the process, and to
			// AccountState, which requests made now read.
			new SessionStore(context).putString("skey", skey);
			AccountState.skey = skey;
		}
	}

	public static String currentDate() {
		// Fourteen digits, from year down to second, in the device's default time zone.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	/**
	 * 优先使用服务器返回的 msg，其次是错误码对应的提示，最后是通用的请求失败提示
	 */
	public static String getErrorMessage(final JSONObject json, final int code) {
		// Example: with no msg and code 3, errorMessages[2] is returned if it is non-empty. Code
		// 0, a negative code or a code past the array's length falls through to
		// requestFailedMessage.
		if (json != null && !isEmpty(json.optString("msg"))) {
			return json.optString("msg");
		}
		if (code > 0 && code <= ApiEndpoints.errorMessages.length && !isEmpty(ApiEndpoints.errorMessages[code - 1])) {
			return ApiEndpoints.errorMessages[code - 1];
		}
		return ApiEndpoints.requestFailedMessage;
	}

	public static String getSimOperator(final Object telephonyService) {
		String operator = null;
		// Any other object, null included, gives the empty string, and so does a null operator.
		if (telephonyService instanceof TelephonyManager) {
			operator = ((TelephonyManager) telephonyService).getSimOperator();
		}
		return operator == null ? "" : operator;
	}

	public static String getVersionName(final Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (final PackageManager.NameNotFoundException ex) {
			Logger.error(AppUtil.class, ex);
			return "";
		}
	}

	/**
	 * 读取序列化保存的对象，文件不存在或无法读取时返回 null
	 */
	public static Object loadObject(final String path) {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
			// Any failure, such as a missing file or a class that no longer matches, gives null,
			// so callers must handle null.
			return in.readObject();
		} catch (final Exception ex) {
			return null;
		}
	}

	public static void saveObject(final Object object, final String path) {
		// A write error is only logged; the caller is not told.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
			out.writeObject(object);
		} catch (final IOException ex) {
			Logger.error(AppUtil.class, ex);
		}
	}

	/**
	 * 去掉响应开头的 BOM 和首尾空白
	 */
	public static String normalizeResponse(final String body) {
		if (body == null) {
			return null;
		}
		// Only one BOM is removed, and only at the very start before trimming, so a BOM that
		// follows leading spaces stays.
		return (body.startsWith("\uFEFF") ? body.substring(1) : body).trim();
	}

	public static int parseSdkVersion(final String sdk) {
		try {
			// A null string and a non-numeric one both raise NumberFormatException and give 0.
			return Integer.parseInt(sdk);
		} catch (final NumberFormatException ex) {
			return 0;
		}
	}
}
