/*
 * Holds string keys for the phone number, password, registration data, verification code and start
 * and end times; only BEAN and CODE are final.
 */
package com.galvedex.pass.base;

/**
 * 项目相关配置参数
 */
public class AppConfig {

    public static String PHONE = "DA_HE_PHONE";//电话号码
    public static String PWD = "DA_HE_PWD";//登录密码
    public static String REISTER = "DA_HE_REISTER";//正式注册返回的基本信息
    public static final String BEAN = "DA_HE_BEAN";//正式注册返回的基本信息
    public static final String CODE = "DA_HE_PHONE";//验证码
    public static String START_TIME = "DA_HE_START_TIME";//开始时间
    public static String END_TIME = "DA_HE_END_TIME";//结束时间
}
