/*
 * The layout is set in the constructor, so its views can be looked up right after the dialog is
 * created.
 */
package com.galvedex.mylibrary.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 显示指定布局的对话框
 */
public class VersionDialog extends Dialog {

    public VersionDialog(Context context, int themeResId, int layoutRes) {
        super(context, themeResId);
        setContentView(layoutRes);
    }
}
