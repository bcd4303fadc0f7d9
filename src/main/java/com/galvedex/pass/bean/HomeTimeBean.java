/*
 * Wraps createDate in a nested params object, so its JSON form is params.createDate. createDate is
 * a raw string in whatever format the caller sets.
 */
package com.galvedex.pass.bean;

/**
 * 申请记录的查询条件
 */
public class HomeTimeBean {

    private ParmDao params;

    public ParmDao getParams() {
        return params;
    }

    public void setParams(ParmDao params) {
        this.params = params;
    }

    public static class ParmDao {
        private String createDate;

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }
    }
}
