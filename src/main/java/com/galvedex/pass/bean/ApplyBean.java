/*
 * Plain holder for one application record, with every field a String that has a getter and setter.
 * DataManager returns it from getTodayInfo and, inside PagerBean rows, from applyList.
 */
package com.galvedex.pass.bean;

/**
 * 申请记录
 */
public class ApplyBean {

    private String enterpriseName;
    /**
     * Times stay as raw strings. TimeUtil.string2Date with a matching format converts them and
     * returns null when the format does not fit.
     */
    private String passUsageStartTime;
    private String passUsageEndTime;
    /**
     * Counts are strings too, so arithmetic needs parsing first, and parsing throws for null or
     * non-numeric values.
     */
    private String numberOfPassesRequired;
    private String numberOfPasses;
    private String enterpriseContact;
    /**
     * Can be checked with PhoneFormatCheckUtils.isPhoneLegal, which also rejects null.
     */
    private String enterpriseContactPhone;
    /**
     * createTime and updateTime follow the same raw-string rule as the usage times.
     */
    private String createTime;
    private String updateTime;
    /**
     * chargeType and status are plain strings; this class does not fix their allowed values.
     */
    private String chargeType;
    private String status;

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getPassUsageStartTime() {
        return passUsageStartTime;
    }

    public void setPassUsageStartTime(String passUsageStartTime) {
        this.passUsageStartTime = passUsageStartTime;
    }

    public String getPassUsageEndTime() {
        return passUsageEndTime;
    }

    public void setPassUsageEndTime(String passUsageEndTime) {
        this.passUsageEndTime = passUsageEndTime;
    }

    public String getNumberOfPassesRequired() {
        return numberOfPassesRequired;
    }

    public void setNumberOfPassesRequired(String numberOfPassesRequired) {
        this.numberOfPassesRequired = numberOfPassesRequired;
    }

    public String getNumberOfPasses() {
        return numberOfPasses;
    }

    public void setNumberOfPasses(String numberOfPasses) {
        this.numberOfPasses = numberOfPasses;
    }

    public String getEnterpriseContact() {
        return enterpriseContact;
    }

    public void setEnterpriseContact(String enterpriseContact) {
        this.enterpriseContact = enterpriseContact;
    }

    public String getEnterpriseContactPhone() {
        return enterpriseContactPhone;
    }

    public void setEnterpriseContactPhone(String enterpriseContactPhone) {
        this.enterpriseContactPhone = enterpriseContactPhone;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
