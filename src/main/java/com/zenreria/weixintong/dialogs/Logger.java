/*
 * Thin wrapper over android.util.Log. debug and log use one fixed tag, while error and
 * logException use the source class's simple name as the tag.
 */
package com.zenreria.weixintong.dialogs;

import android.util.Log;

/**
 * 日志输出
 */
public final class Logger {

	private static final String TAG = "Logger";

	public static void debug(final String message) {
		Log.d(TAG, message);
	}

	public static void log(final String message) {
		Log.i(TAG, message);
	}

	public static void error(final Class source, final Throwable throwable) {
		// String.valueOf turns a null message into the text "null", so the log call always gets a
		// message string.
		Log.e(source.getSimpleName(), String.valueOf(throwable.getMessage()), throwable);
	}

	public static void logException(final Class source, final Throwable throwable) {
		Log.w(source.getSimpleName(), String.valueOf(throwable.getMessage()), throwable);
	}
}
