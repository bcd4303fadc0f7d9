/*
 * Stand-in for XPopup (com.lxj.xpopup), which no reachable registry serves: only what the app calls.
 * A popup at the bottom of the screen, full width, no higher than getMaxHeight.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

public class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    void place(WindowManager.LayoutParams params) {
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        measure(0, 0);
        int max = getMaxHeight();
        params.height = max > 0 && getMeasuredHeight() > max ? max : ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
