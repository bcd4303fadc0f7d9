/* Stand-in for Android-PickerView (com.bigkoo.pickerview), which no reachable registry serves: only what the app calls. */
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
