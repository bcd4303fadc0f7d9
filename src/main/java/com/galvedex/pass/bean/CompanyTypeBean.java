/*
 * Serializable holder for one enterprise type, with its value, sign, id and display name, which
 * can be shown as a picker option.
 */
package com.galvedex.pass.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;

public class CompanyTypeBean implements Serializable, IPickerViewData {

    private String enterpriseTypeValue;
    private String sign;
    private String typeId;
    private String enterpriseTypeName;

    public String getEnterpriseTypeValue() {
        return enterpriseTypeValue;
    }

    public void setEnterpriseTypeValue(String enterpriseTypeValue) {
        this.enterpriseTypeValue = enterpriseTypeValue;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getEnterpriseTypeName() {
        return enterpriseTypeName;
    }

    public void setEnterpriseTypeName(String enterpriseTypeName) {
        this.enterpriseTypeName = enterpriseTypeName;
    }

    /**
     * The label comes from enterpriseTypeName alone, so types that share a name but differ in
     * typeId or value show the same text.
     */
    @Override
    public String getPickerViewText() {
        return enterpriseTypeName;
    }
}
