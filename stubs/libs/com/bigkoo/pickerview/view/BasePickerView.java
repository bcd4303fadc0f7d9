/* Stand-in for Android-PickerView (com.bigkoo.pickerview), which no reachable registry serves: only what the app calls. */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

//底部对话框：取消、标题、确定，下面是一排滚轮
public abstract class BasePickerView {

    protected final PickerOptions options;
    protected final Dialog dialog;
    protected final Button btnSubmit;
    /**
     * These wheels are platform NumberPicker views, while Android-PickerView draws its own
     * WheelView, so wheel look and scrolling differ from the library.
     */
    protected final NumberPicker[] wheels = new NumberPicker[3];

    BasePickerView(PickerOptions options) {
        this.options = options;
        Context context = options.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(options.bgColor);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(options.titleBgColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button btnCancel = new Button(context);
        btnCancel.setText("取消");
        btnCancel.setTextColor(options.cancelColor);
        btnCancel.setOnClickListener(v -> dismiss());
        TextView title = new TextView(context);
        title.setText(options.titleText);
        title.setTextColor(options.titleColor);
        title.setGravity(Gravity.CENTER);
        btnSubmit = new Button(context);
        btnSubmit.setText("确定");
        btnSubmit.setTextColor(options.submitColor);
        btnSubmit.setOnClickListener(v -> {
            onSubmit();
            dismiss();
        });
        bar.addView(btnCancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(btnSubmit);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new NumberPicker(context);
            wheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Below Android Q this stub does not apply the text colour and size options, since
            // NumberPicker has no such setters before then; the library applies them on every
            // version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                wheels[i].setTextColor(options.textColorCenter);
                wheels[i].setTextSize(options.contentTextSize * context.getResources().getDisplayMetrics().scaledDensity);
            }
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(bar);
        root.addView(row);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected abstract void onSubmit();

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    //设置一个滚轮的文字，空列表时显示一个空项
    static void setItems(NumberPicker wheel, String[] items, int selected) {
        if (items.length == 0) {
            items = new String[]{""};
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(items.length - 1);
        wheel.setDisplayedValues(items);
        wheel.setValue(Math.max(0, Math.min(selected, items.length - 1)));
    }
}
