/*
 * Picker item for an approving unit. getPickerViewText supplies signName as the label shown, and
 * sign is carried alongside it. DataManager.pidAll returns a list of these.
 */
package com.galvedex.pass.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;
import java.util.List;

/**
 * 审批单位，appleInfoVos 为下级单位
 */
public class CompanyBean implements Serializable, IPickerViewData {

    private String sign;
    private String signName;
    /**
     * Serializing a bean whose list is non-null requires the list and its elements to be
     * serializable.
     */
    private List<ComSecondBean> appleInfoVos;

    public CompanyBean() {
    }

    public CompanyBean(String signName) {
        this.signName = signName;
    }

    public CompanyBean(String signName, String sign) {
        this.signName = signName;
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSignName() {
        return signName;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }

    public List<ComSecondBean> getAppleInfoVos() {
        return appleInfoVos;
    }

    public void setAppleInfoVos(List<ComSecondBean> appleInfoVos) {
        this.appleInfoVos = appleInfoVos;
    }

    @Override
    public String getPickerViewText() {
        // A null signName gives a null label.
        return signName;
    }
}
