/*
 * Static, process-wide account and SIM values that any code may read or overwrite.
 * AccountUtils.getAccountId fills accountId and accountToken from the stored account when
 * accountId is empty. userImsi and userPhone start as null, while the other shown fields start as
 * empty strings.
 */
package com.zenreria.weixintong.config;

/**
 * Holds nothing per instance; every value lives in a static field, so a write from one caller is
 * seen by all the others.
 */
public final class AccountState {

    /**
     * 用户登录imsi号码
     */
    public static String userImsi;

    /**
     * 用户手机号码
     */
    public static String userPhone;

    /**
     * SIM 运营商代码（网络请求的 sim 参数）
     */
    public static String simOperator = "";


	/* start--------个人信息------------- */

    /**
     * 用户登录账号信息
     */
    public static String accountId = "";
    /**
     * 令牌
     */
    public static String accountToken = "";
    /**
     * 请求附带的 Skey
     */
    public static String skey = "";
    /**
     * 昵称
     */
    public static String nickname = "";
    /* end---------个人信息------------- */


    /**
     * 产生的异常message
     */
    private static String lastError = "";

}
