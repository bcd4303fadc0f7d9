/*
 * Serializable holder for one child sign entry, with its id, sign, display name and start-with
 * text, which can be shown as a picker option.
 */
package com.galvedex.pass.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;

public class ComSecondBean implements Serializable, IPickerViewData {

    private String childSignId;
    private String childSign;
    private String childSignName;
    private String childStartWith;

    public String getChildSignId() {
        return childSignId;
    }

    public void setChildSignId(String childSignId) {
        this.childSignId = childSignId;
    }

    public String getChildSign() {
        return childSign;
    }

    public void setChildSign(String childSign) {
        this.childSign = childSign;
    }

    public String getChildSignName() {
        return childSignName;
    }

    public void setChildSignName(String childSignName) {
        this.childSignName = childSignName;
    }

    public String getChildStartWith() {
        return childStartWith;
    }

    public void setChildStartWith(String childStartWith) {
        this.childStartWith = childStartWith;
    }

    /**
     * The label comes from childSignName alone, so two entries with the same name show the same
     * text even when their ids differ.
     */
    @Override
    public String getPickerViewText() {
        return childSignName;
    }
}
