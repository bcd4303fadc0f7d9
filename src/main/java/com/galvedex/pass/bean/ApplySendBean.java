/*
 * Request body for a new application, passed to DataManager.applySend. All fields are Strings with
 * getters and setters, and unset fields stay null. The default Gson skips null fields, so unset
 * fields are left out of the JSON that is sent.
 */
package com.galvedex.pass.bean;

/**
 * 提交的申请
 */
public class ApplySendBean {

    /**
     * Has the same name as CompanyBean.sign, so a picked CompanyBean can supply this value.
     */
    private String sign;
    private String enterpriseName;
    /**
     * Three region levels that match the structure of JsonBean: the province name, the CityBean
     * name, and one area string.
     */
    private String provinceName;
    private String cityName;
    private String countyName;
    private String nationalClassA;
    private String enterpriseContact;
    /**
     * PhoneFormatCheckUtils.isPhoneLegal can check this value before sending.
     */
    private String enterpriseContactPhone;
    /**
     * Counts are sent as strings, so nothing here checks that they are numeric.
     */
    private String vehiclesNumber;
    private String numberOfPassesRequired;
    /**
     * chargeType matches ApplyBean.chargeType in both name and type.
     */
    private String chargeType;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getNationalClassA() {
        return nationalClassA;
    }

    public void setNationalClassA(String nationalClassA) {
        this.nationalClassA = nationalClassA;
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

    public String getVehiclesNumber() {
        return vehiclesNumber;
    }

    public void setVehiclesNumber(String vehiclesNumber) {
        this.vehiclesNumber = vehiclesNumber;
    }

    public String getNumberOfPassesRequired() {
        return numberOfPassesRequired;
    }

    public void setNumberOfPassesRequired(String numberOfPassesRequired) {
        this.numberOfPassesRequired = numberOfPassesRequired;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }
}
