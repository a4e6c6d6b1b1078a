/*
 * Reads the saved account through AccountStore. getAccountId caches the id and token in
 * AccountState, so later calls skip the store. loadAccountInfo reads the store again on every call
 * and gives null when the read fails.
 */
package com.zenreria.weixintong.dialogs;

import android.content.Context;

import com.zenreria.weixintong.config.AccountState;
import com.zenreria.weixintong.data.AccountInfo;
import com.zenreria.weixintong.data.AccountStore;

/**
 * 用户账户信息
 */
public final class AccountUtils {

    /**
     * 获取用户 id
     */
    public static String getAccountId(Context context) {
        // Reads the store only while the cached id is empty. If no record is found, or the read
        // throws, the cache is left unchanged and that same value is returned.
        if (AppUtil.isEmpty(AccountState.accountId)) {
            AccountStore accountStore = null;
            try {
                accountStore = new AccountStore(context);
                AccountInfo accountInfo = accountStore.getAccountInfo();
                if (accountInfo != null) {
                    AccountState.accountId = accountInfo.getAccountId();
                    // The token is cached together with the id, so both come from the same stored
                    // record.
                    AccountState.accountToken = accountInfo.getToken();
                }
            } catch (Exception e) {
                Logger.logException(context.getClass(), e);
            }
        }
        return AccountState.accountId;
    }

    /**
     * 读取账户信息，失败时返回 null
     */
    public static AccountInfo loadAccountInfo(Context context) {
        AccountStore accountStore = null;
        AccountInfo accountInfo = null;
        try {
            accountStore = new AccountStore(context);
            accountInfo = accountStore.getAccountInfo();
        } catch (Exception e) {
            // Any exception is logged and swallowed, so callers must handle a null result.
            Logger.logException(e.getClass(), e);
        }
        return accountInfo;
    }

}
