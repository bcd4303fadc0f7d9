/* Stand-in for XPopup (com.lxj.xpopup), which no reachable registry serves: only what the app calls. */
package com.lxj.xpopup.util;

import android.content.Context;

public class XPopupUtils {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
