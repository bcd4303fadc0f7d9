/* Stand-in for Android-PickerView (com.bigkoo.pickerview), which no reachable registry serves: only what the app calls. */
package com.bigkoo.pickerview.builder;

import com.bigkoo.pickerview.configure.PickerOptions;

//两种选择器共用的设置
@SuppressWarnings("unchecked")
public abstract class PickerBuilder<B extends PickerBuilder<B>> {

    protected final PickerOptions options;

    PickerBuilder(PickerOptions options) {
        this.options = options;
    }

    public B setTitleText(String titleText) {
        options.titleText = titleText;
        return (B) this;
    }

    public B setSubmitColor(int color) {
        options.submitColor = color;
        return (B) this;
    }

    public B setCancelColor(int color) {
        options.cancelColor = color;
        return (B) this;
    }

    public B setTitleBgColor(int color) {
        options.titleBgColor = color;
        return (B) this;
    }

    public B setBgColor(int color) {
        options.bgColor = color;
        return (B) this;
    }
}
