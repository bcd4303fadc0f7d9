/*
 * Stand-in for XPopup (com.lxj.xpopup), which no reachable registry serves: only what the app calls.
 * A popup is a view shown in a Dialog; getImplLayoutId's layout is inflated into it on the first show.
 */
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class BasePopupView extends FrameLayout {

    private Dialog dialog;
    public boolean hasShadowBg = true;
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public View atView;
    public int offsetY;
    public int popupWidth;

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    protected int getMaxHeight() {
        return 0;
    }

    public BasePopupView show() {
        if (dialog == null) {
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            }
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            dialog.setCancelable(dismissOnBackPressed);
            dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
            dialog.setOnDismissListener(d -> onDismiss());
            onCreate();
        }
        Window window = dialog.getWindow();
        if (!hasShadowBg) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        WindowManager.LayoutParams params = window.getAttributes();
        if (popupWidth > 0) {
            params.width = popupWidth;
        }
        if (atView != null) {
            int[] location = new int[2];
            atView.getLocationOnScreen(location);
            params.gravity = android.view.Gravity.TOP | android.view.Gravity.START;
            params.x = location[0];
            params.y = location[1] + atView.getHeight() + offsetY;
        }
        place(params);
        window.setAttributes(params);
        dialog.show();
        onShow();
        return this;
    }

    //子类调整窗口位置与大小
    void place(WindowManager.LayoutParams params) {
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
