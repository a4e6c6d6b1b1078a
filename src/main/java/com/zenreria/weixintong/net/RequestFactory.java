/*
 * Creates ConnectionRequest, PlainRequest or SkeyRequest instances behind the NetworkRequest type.
 * Each comes with either its class's default timeouts or the given connection and socket timeouts.
 */
package com.zenreria.weixintong.net;

import android.content.Context;

/**
 * 创建不同类型的网络请求实例。
 */
public final class RequestFactory {
	public static NetworkRequest newConnectionRequest(final Context context) {
		return new ConnectionRequest(context);
	}

	public static NetworkRequest newConnectionRequest(final Context context, final int connectionTimeout, final int soTimeout) {
		return new ConnectionRequest(context, connectionTimeout, soTimeout);
	}

	public static NetworkRequest newPlainRequest(final Context context) {
		return new PlainRequest(context);
	}

	public static NetworkRequest newPlainRequest(final Context context, final int connectionTimeout, final int soTimeout) {
		return new PlainRequest(context, connectionTimeout, soTimeout);
	}

	/**
	 * SkeyRequest differs from PlainRequest in using buildSkeyUrl as the base and adding a Skey
	 * parameter.
	 */
	public static NetworkRequest newSkeyRequest(final Context context) {
		return new SkeyRequest(context);
	}

	public static NetworkRequest newSkeyRequest(final Context context, final int connectionTimeout, final int soTimeout) {
		return new SkeyRequest(context, connectionTimeout, soTimeout);
	}
}
