/*
 * Registration data sent by DataManager.register and returned by getUserInfo. It is Serializable,
 * so it can travel between screens in an Intent or Bundle. Fields are plain Strings with getters
 * and setters, except params, which nests the code one level deeper in the serialized form.
 */
package com.galvedex.pass.bean;

import java.io.Serializable;

/**
 * 企业注册信息，验证码在 params 中
 */
public class BusInfoBean implements Serializable {

    private String phone;
    private String pwd;
    private String unifiedSocialCreditCode;
    private String enterpriseName;
    private String nationalClassA;
    private String placeOfRegistration;
    private String companyAddress;
    private String contacts;
    /**
     * Both phone and contactsPhone can be checked with PhoneFormatCheckUtils.isPhoneLegal.
     */
    private String contactsPhone;
    private String name;
    private String sign;
    /**
     * As a field of a Serializable class, params must itself be serializable; otherwise writing a
     * bean whose params is non-null would throw NotSerializableException.
     */
    private ParamsDao params;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getUnifiedSocialCreditCode() {
        return unifiedSocialCreditCode;
    }

    public void setUnifiedSocialCreditCode(String unifiedSocialCreditCode) {
        this.unifiedSocialCreditCode = unifiedSocialCreditCode;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getNationalClassA() {
        return nationalClassA;
    }

    public void setNationalClassA(String nationalClassA) {
        this.nationalClassA = nationalClassA;
    }

    public String getPlaceOfRegistration() {
        return placeOfRegistration;
    }

    public void setPlaceOfRegistration(String placeOfRegistration) {
        this.placeOfRegistration = placeOfRegistration;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getContactsPhone() {
        return contactsPhone;
    }

    public void setContactsPhone(String contactsPhone) {
        this.contactsPhone = contactsPhone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public ParamsDao getParams() {
        return params;
    }

    public void setParams(ParamsDao params) {
        this.params = params;
    }

    /**
     * Static nested, so it holds no reference to an outer instance and serializes on its own.
     */
    public static class ParamsDao implements Serializable {
        /**
         * Gson writes this field as params.code, one level under the bean.
         */
        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
