/* Stand-in for XPopup (com.lxj.xpopup), which no reachable registry serves: only what the app calls. */
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
