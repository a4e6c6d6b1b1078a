/*
 * Constants for talking to the server: user-facing error texts and two versioned base URLs. Each
 * action constant is a query string that begins with "?r=Android/" and names one server action, to
 * be placed after a base URL. Java runs static initializers in declaration order, and naming a
 * later field by its simple name in an initializer will not compile. So baseUrl must stay above
 * the versioned URLs, and actionPrefix above every action.
 */
package com.zenreria.weixintong.config;

public final class ApiEndpoints {

    /**
     * Entries are reached by position, so inserting or removing one shifts every later index.
     * Positions 21 to 24 and 48 are empty strings. Some texts repeat: the 0008 text is at 14 and
     * 50, and the plain busy text is at 10 and 28.
     */
    public static final String[] errorMessages = {
            "您输入的手机验证码不正确，请重试", "您输入的密码不正确，请重新输入", "您输入的手机号码格式不正确，请重试", "SIM卡的IMSI码不正确，请重试",
            "手机号码已存在，但SIM卡的IMSI码不一致，请重试", "SIM卡的IMSI码已存在，但手机号码不一致，请重试", "您还未注册，快去注册吧",
            "您的账户已被停用，请联系客服人员激活后再重新使用", "您的账户余额不足，为避免耽误您的通话，请及时充值", "当前服务器忙，请稍候重试（错误代码：0006）", "当前服务器忙，请稍候重试",
            "您当前使用的软件版本太低，请升级到最新版本后再使用", "服务器忙，请稍候重试（错误代码：0007）", "您输入的充值卡序列号或密码不正确，请重试",
            "请求失败，请稍候重试（错误代码：0008）", "该号码已注册或被绑定，如被绑定请先取消绑定！如未能注册请联系客服：0123-45678900", "该URL地址不正确", "该用户已经被您邀请过",
            "该验证码已经过期或输入的验证码不正确", "该下载的文件不存在", "请求失败，请稍候重试（错误代码：0009）", "", "", "", "",
            "请求失败，请稍候重试（错误代码：00010）", "请求失败，请稍候重试（错误代码：0011）", "抱歉，充值订单提交失败，请稍候重试", "当前服务器忙，请稍候重试",
            "请重新输入被叫号码", "抱歉，账户充值失败，请稍候重试", "请检查您输入的手机号码是否有误", "短信内容不能为空",
            "新的接听号码已经被设置过或是微信通会员，不能再次设置，请输入其他号码或先取消。", "抱歉，无法绑定电话卡，请稍候重试", "您输入的好友手机号码不正确", "您不能邀请本机号",
            "您输入的微信通充值卡不存在", "微信通充值卡充值失败，请稍候重试", "微信通充值卡激活失败，请稍候重试", "您输入的微信通充值卡已被激活过", "您获取短信验证码过于频繁。",
            "一键注册失败，请手动注册！", "您操作过于频繁，请稍候再试 ", "您的号码已被绑定过", "系统暂不支持此类型的卡充值", "备份通讯录失败，请稍候重试", "恢复通讯录失败，请稍候重试",
            "", "您操作过于频繁，请稍候再试", "请求失败，请稍候重试（错误代码：0008）"};

    /**
     * 请求错误消息
     */
    public static final String requestFailedMessage = "请求失败，请稍候重试" + "(错误编码:CP068)";

    /*
     * 请求相关
     */
    private static String baseUrl = "http://api.example/";
    public static String apiV2Url = baseUrl + "api2" + "/";
    public static String apiV3Url = baseUrl + "api3" + "/";

    /**
     * Not final, so this is no compile-time constant, and every action below is evaluated at class
     * initialization.
     */
    private static String actionPrefix = "?r=Android/";

    /**
     * Becomes "?r=Android/Active".
     */
    public static final String activeAction = actionPrefix + "Active";

    /**
     * Becomes "?r=Android/ActivePasswd".
     */
    public static final String activePasswdAction = actionPrefix + "ActivePasswd";

    /**
     * 公告
     */
    private static String bulletinAction = actionPrefix + "bulletin";

    /**
     * 白名单
     */
    private static String whitePhoneAction = actionPrefix + "WhitePhone";

    /**
     * 登录
     */
    public static final String loginAction = actionPrefix + "Login";

    /**
     * 提交通讯录
     */
    public static final String upAddressBookAction = actionPrefix + "UpAddresBook";

    /**
     * 用户邀请
     */
    public static final String userInviteAction = actionPrefix + "UserInvite";

    /**
     * Becomes "?r=Android/UserCall".
     */
    public static final String userCallAction = actionPrefix + "UserCall";

    /**
     * 检查套餐信息
     */
    private static String checkSuiteInfoAction = actionPrefix + "CheckSuiteInfo";

    /**
     * 意见反馈
     */
    public static final String suggestAction = actionPrefix + "Suggest";

    /**
     * Becomes "?r=Android/Activity".
     */
    public static final String activityAction = actionPrefix + "Activity";

    /**
     * 获取账户信息
     */
    public static final String accountInfoAction = actionPrefix + "AccountInfo";

    /**
     * 获取账户信息v2
     */
    private static String accountInfo2Action = actionPrefix + "AccountInfo2";

    /**
     * Same string as bandPhoneV2Action, "?r=Android/BandPhone".
     */
    private static String bandPhoneAction = actionPrefix + "BandPhone";

    /**
     * Becomes "?r=Android/BandCheck".
     */
    private static String bandCheckAction = actionPrefix + "BandCheck";

    /**
     * Becomes "?r=Android/BandCheckSms".
     */
    private static String bandCheckSmsAction = actionPrefix + "BandCheckSms";

    /**
     * Becomes "?r=Android/UserOpen".
     */
    public static final String userOpenAction = actionPrefix + "UserOpen";

    /**
     * 软件版本
     */
    public static final String softVersionAction = actionPrefix + "SoftVersion";

    /**
     * Ends in "&id=", so the id value has to be appended directly after this string.
     */
    private static String transferAction = actionPrefix + "Transfer&id=";

    /**
     * 充值套餐
     */
    public static final String paySuiteAction = actionPrefix + "PaySuite";

    /**
     * 获取我的套餐信息
     */
    private static String mySuiteInfoAction = actionPrefix + "MySuiteInfo";

    /**
     * 获取套餐内容
     */
    public static final String suiteInfoAction = actionPrefix + "SuiteInfo";

    /**
     * 获取套餐列表
     */
    public static final String suiteAction = actionPrefix + "Suite";

    /**
     * 核实信息
     */
    public static final String verificationAction = actionPrefix + "Verification";

    /**
     * 找回密码
     */
    public static final String findPwdAction = actionPrefix + "FindPwd";

    /**
     * 修改密码
     */
    public static final String updatePwdAction = actionPrefix + "UpdatePwd";

    /**
     * Becomes "?r=Android/GetPush".
     */
    public static final String getPushAction = actionPrefix + "GetPush";

    /**
     * Becomes "?r=Android/CheckCode".
     */
    public static final String checkCodeAction = actionPrefix + "CheckCode";

    /**
     * 绑定信息
     */
    public static final String bandInfoAction = actionPrefix + "BandInfo";

    /**
     * 绑定手机号
     */
    public static final String bandPhoneV2Action = actionPrefix + "BandPhone";

    /**
     * 解除绑定
     */
    public static final String cancelBandAction = actionPrefix + "CancelBand";

    /**
     * 一键注册
     */
    public static final String autoRegAction = actionPrefix + "AutoReg";

    /**
     * Becomes "?r=Android/GetClientSms".
     */
    public static final String getClientSmsAction = actionPrefix + "GetClientSms";

    /**
     * Starts with a lowercase "s", unlike most actions here; the case is sent exactly as written.
     */
    public static final String showPhoneAction = actionPrefix + "showPhone";

    public static final String isOpenShowPhoneAction = actionPrefix + "IsOpenShowPhone";

    public static final String isShowPhoneAction = actionPrefix + "IsShowPhone";

    /**
     * 购买SHOWPHONE
     */
    public static final String buyShowPhoneAction = actionPrefix + "BuyShowPhone";

    /**
     * 获取SHOWPHONE套餐列表
     */
    public static final String getShowSuitesAction = actionPrefix + "getShowSuites";

    /**
     * 优惠券
     */
    private static String couponsAction = actionPrefix + "Coupons";

    /**
     * 优惠券兑换
     */
    private static String couponExchangeAction = actionPrefix + "CouponExchange";

    /**
     * Becomes "?r=Android/RemindMsg".
     */
    public static final String remindMsgAction = actionPrefix + "RemindMsg";

    /**
     * 是否允许调试
     */
    private static String isDebugPermitAction = actionPrefix + "IsDebugPermit";

    /**
     * 调试说明接口
     */
    public static final String debugInfoAction = actionPrefix + "DebugInfo";

}
