package com.galvedex.pass;

/**
 * APK打包配置信息
 * gradle在编译debug和release包时会生成這個類，参照该类将debug包和release包配置不同的信息
 */
public final class BuildConfig {

    public static final boolean isTest = false;
    public static final String BASE_URL = "http://pass.test.company.example:8091/";
    public static final String BASE_HEAD_URL = "http://203.0.113.10:8080/guns/gunsApi/kaptcha/";

    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.galvedex.pass";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "sign_product";
    public static final int VERSION_CODE = 12;
    public static final String VERSION_NAME = "1.1.2";
}
