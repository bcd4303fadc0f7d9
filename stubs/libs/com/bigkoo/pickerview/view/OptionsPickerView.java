/* Stand-in for Android-PickerView (com.bigkoo.pickerview), which no reachable registry serves: only what the app calls. */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

//一到三级联动的条件选择器
public class OptionsPickerView<T> extends BasePickerView {

    private List<? extends List<?>> options2Items;
    private List<? extends List<? extends List<?>>> options3Items;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        NumberPicker.OnValueChangeListener change = (picker, oldVal, newVal) -> {
            if (picker == wheels[0]) {
                refill(1, 0);
            }
            if (picker != wheels[2]) {
                refill(2, 0);
            }
            if (options.optionsSelectChangeListener != null) {
                options.optionsSelectChangeListener.onOptionsSelectChanged(
                        wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue());
            }
        };
        for (NumberPicker wheel : wheels) {
            wheel.setOnValueChangedListener(change);
        }
    }

    public void setPicker(List<? extends T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items,
                          List<? extends List<? extends List<? extends T>>> options3Items) {
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        setItems(wheels[0], texts(options1Items), options.selectOptions[0]);
        wheels[1].setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wheels[2].setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        refill(1, options.selectOptions[1]);
        refill(2, options.selectOptions[2]);
    }

    //按上一级的选中项重填第 level 级
    private void refill(int level, int selected) {
        int i1 = wheels[0].getValue();
        List<?> items = Collections.emptyList();
        if (level == 1 && options2Items != null && i1 < options2Items.size()) {
            items = options2Items.get(i1);
        } else if (level == 2 && options3Items != null && i1 < options3Items.size()
                && wheels[1].getValue() < options3Items.get(i1).size()) {
            items = options3Items.get(i1).get(wheels[1].getValue());
        }
        setItems(wheels[level], texts(items), selected);
    }

    private static String[] texts(List<?> items) {
        if (items == null) {
            return new String[0];
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        return texts;
    }

    @Override
    protected void onSubmit() {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(
                    wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), btnSubmit);
        }
    }
}
