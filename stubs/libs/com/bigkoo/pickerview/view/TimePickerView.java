/* Stand-in for Android-PickerView (com.bigkoo.pickerview), which no reachable registry serves: only what the app calls. */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

//年月日选择器，限定在 setRangDate 的范围内
public class TimePickerView extends BasePickerView {

    private final Calendar start;
    private final Calendar end;

    public TimePickerView(PickerOptions options) {
        super(options);
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        // Without setRangDate, start and end both fall back to the initial date in this stub. The
        // year wheel then holds one year, and any other pick clamps back to that date. The library
        // instead defaults to a wide span of years.
        start = options.startDate != null ? options.startDate : date;
        end = options.endDate != null ? options.endDate : date;
        wheels[0].setMinValue(start.get(Calendar.YEAR));
        wheels[0].setMaxValue(end.get(Calendar.YEAR));
        wheels[0].setValue(date.get(Calendar.YEAR));
        wheels[1].setMinValue(1);
        wheels[1].setMaxValue(12);
        wheels[1].setValue(date.get(Calendar.MONTH) + 1);
        wheels[2].setMinValue(1);
        updateDays();
        wheels[2].setValue(date.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener change = (picker, oldVal, newVal) -> updateDays();
        wheels[0].setOnValueChangedListener(change);
        wheels[1].setOnValueChangedListener(change);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
        }
    }

    private void updateDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
        wheels[2].setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onSubmit() {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(wheels[0].getValue(), wheels[1].getValue() - 1, wheels[2].getValue());
        if (picked.before(start)) {
            picked = start;
        } else if (picked.after(end)) {
            picked = end;
        }
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(picked.getTime(), btnSubmit);
        }
    }
}
