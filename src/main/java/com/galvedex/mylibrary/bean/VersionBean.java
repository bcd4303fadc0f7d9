/*
 * Holds version data nested under data. With no setters, the fields are filled only by
 * reflection-based JSON parsing.
 */
package com.galvedex.mylibrary.bean;

/**
 * 版本信息
 */
public class VersionBean {

    private ParamsDao data;

    public ParamsDao getData() {
        return data;
    }

    public static class ParamsDao {
        private String updateType;//"1" 强制更新
        /**
         * version is an integer that can be compared with AppUtils.getAppVersionCode, while
         * versionName is display text.
         */
        private int version;
        private String versionName;
        private String apkUrl;
        private String introduce;

        public String getUpdateType() {
            return updateType;
        }

        public int getVersion() {
            return version;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getApkUrl() {
            return apkUrl;
        }

        public String getIntroduce() {
            return introduce;
        }
    }
}
