/*
 * Holds a submitted card password and its submission time; both fields are set only in the
 * constructor.
 */
package com.zenreria.weixintong.ui.prepaid;

/**
 * 已提交的充值卡密码和提交时间
 */
final class CardRecord {

	private String password;
	private long timestamp;

	CardRecord(String password, long timestamp) {
		this.password = password;
		this.timestamp = timestamp;
	}

	String getPassword() {
		return password;
	}

	long getTimestamp() {
		return timestamp;
	}
}
