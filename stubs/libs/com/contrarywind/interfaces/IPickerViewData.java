/* Stand-in for Android-PickerView (com.bigkoo.pickerview), which no reachable registry serves: only what the app calls. */
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
