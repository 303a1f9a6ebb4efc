/*
 * Holds SDK-wide mutable state as public static fields: session values such as the user id, tokens
 * and mobile number, server-driven switches kept as ints or strings, and fixed login-type codes.
 * No field is synchronized or reset here, so every value lasts for the process lifetime and
 * readers see whatever was last assigned.
 */
package com.meltavio.sdk.v3.config;

import com.meltavio.sdk.v3.login.select.SelectTrumpet;

import java.util.ArrayList;
import java.util.List;

public class HandV3AppConfig {

    public static final String TAG = "==============";

    public static int isUpload=1; //0表示不上传 1表示上传
    public static boolean forcedUpdate=false;
    /**
     * Starts empty rather than null, so string calls on it work before any assignment.
     */
    public static String DistinctId="";
    /**
     * 游戏登录方式设置
     * 102 手机登录
     * 103 微信登录
     */
    public static int GAME_LOGIN_TYPE_PRESENT = 101;
    /**
     * Integer login-type codes in the 10x range; GAME_LOGIN_TYPE_PRESENT starts at 101, which
     * matches neither of these until reassigned.
     */
    public static final int GAME_LOGIN_TYPE_PHONE = 102;
    public static final int GAME_LOGIN_TYPE_WECHAT = 103;

    /**
     * 是否显示个人中心
     */
    public static final int GAME_SHOW_MINIUSER = 201;



    public static boolean sIsUseV3 = true; //是否切换到v3版本

    public static boolean sIsChangeAccount = false; //是否切换账号

    /**
     * sQQContent and sPhoneContent start empty, unlike the uninitialised String fields below,
     * which stay null until assigned.
     */
    public static String sQQContent = "";


    public static String sPhoneContent = "";


    public static int sCurAppIdRegister = 0;



    /**
     * appId
     */
    public static String sAppId;


    /**
     * 用户id
     */
    public static String sUserId;

    /**
     * 第三方头像地址
     */
    public static String sThirdHeadUrl;

    /**
     * 第三方昵称
     */
    public static String sThirdName;

    /**
     * token
     */
    public static String sToken;

    /**
     * refToken
     */
    public static String sRefToken;

    /**
     * 用户名
     */
    public static String sUserName;

    /**
     * 是否已绑定手机
     */
    public static String sHasBindMobile;

    /**
     * 角色id
     */
    public static String sRoleId;

    public static String sSVersion;

    /**
     * 手机号
     */
    public static String sMobile;



    /**
     * 所有登陆方式
     */
    public static List<SelectTrumpet> sSelectTrumpet = new ArrayList<>();


    /**
     * 是否开启一键登录：默认为1
     */
    public static int sOneClickLoginSwitch = 1;


    /**
     * 取得手机信息的状态码，默认20
     */
    public static int sGetPhoneInfoSatus = 20;


    /**
     * 微信开关
     */
    public static int sOpenWechar = 1;

    /**
     * 游客开关
     */
    public static int sOpenTourist = 0;

    /**
     * 实名认证开关
     */
    public static int isRealNameAuth = 0;

    /**
     * 是否弹充值活动
     */
    public static int isWhetherRechargeActive=0;

    /**
     * 是否显示悬浮窗
     */
    public static String sIsShowFloat = "0";



    /**
     * 支付状态
     */
    public static String isResultStatus = "0";

    /**
     * 支付方式
     */
    public static String payWay = "1";


    /**
     * 支付订单
     */
    public static String handPayOrder = "";


    /**
     * myszcUrl and mpermissionUrl have no default and are null until assigned.
     */
    public static String myszcUrl;

    public static String mpermissionUrl;



    /**
     * 微信登录
     */
    public static final String LOGIN_TYPE_WECHAT = "4";



    /**
     * The String login-type codes "1" to "6" are a separate scheme from the integer
     * GAME_LOGIN_TYPE_* codes; compare them with equals, not ==.
     */
    public static final String LOGIN_TYPE_CODE = "1";

    /**
     * 账号登录
     */
    public static final String LOGIN_TYPE_PASSWORD = "2";

    /**
     * 游客登录
     */
    public static final String LOGIN_TYPE_TOURIST = "3";

    public static final String LOGIN_TYPE_PHONE_AUTH = "5";


    public static final String LOGIN_TYPE_PHONE_LOGIN = "6";
}
