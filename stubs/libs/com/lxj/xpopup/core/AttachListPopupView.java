/* Stand-in for XPopup (com.lxj.xpopup), which no reachable registry serves: only what the app calls. */
package com.lxj.xpopup.core;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lxj.xpopup.interfaces.OnSelectListener;

//一列文字，点选后回调并关闭
public class AttachListPopupView extends BasePopupView {

    public AttachListPopupView(Context context, String[] data, OnSelectListener listener) {
        super(context);
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, data));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onSelect(position, data[position]);
            }
            dismiss();
        });
        addView(listView);
    }
}
