/*
 * Holds a saved account id and its token; the package-private constructor means only code in this
 * package can create one.
 */
package com.zenreria.weixintong.data;

/**
 * 已保存的用户账户
 */
public final class AccountInfo {

	private final String accountId;
	private final String token;

	AccountInfo(final String accountId, final String token) {
		this.accountId = accountId;
		this.token = token;
	}

	public String getAccountId() {
		return accountId;
	}

	public String getToken() {
		return token;
	}
}
