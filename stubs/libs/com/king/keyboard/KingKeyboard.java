/*
 * Stand-in for KingKeyboard (com.king.keyboard), which no reachable registry serves: only what the app calls.
 * A key panel (province abbreviations, digits, letters, delete) put in the given parent; it types into the
 * registered EditText while that has focus and hides when the focus leaves.
 */
package com.king.keyboard;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class KingKeyboard {

    /**
     * Only ten province abbreviations appear here; the library's plate keyboard has a key for
     * every province.
     */
    private static final String[] ROWS = {"京沪津渝冀豫云辽黑湘", "1234567890", "QWERTYUIOP", "ASDFGHJKL", "ZXCVBNM"};
    private static final String DELETE = "删除";

    private final ViewGroup parent;
    private final LinearLayout panel;
    private EditText editText;

    public KingKeyboard(Activity activity, ViewGroup parent) {
        this.parent = parent;
        panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        for (int r = 0; r < ROWS.length; r++) {
            LinearLayout row = new LinearLayout(activity);
            for (char key : ROWS[r].toCharArray()) {
                addKey(row, String.valueOf(key));
            }
            if (r == ROWS.length - 1) {
                addKey(row, DELETE);
            }
            panel.addView(row);
        }
        parent.addView(panel);
        parent.setVisibility(View.GONE);
    }

    private void addKey(LinearLayout row, String key) {
        Button button = new Button(row.getContext());
        button.setText(key);
        button.setMinWidth(0);
        button.setPadding(0, 0, 0, 0);
        button.setOnClickListener(v -> press(key));
        row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    private void press(String key) {
        if (editText == null) {
            return;
        }
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        if (DELETE.equals(key)) {
            if (start != end) {
                editText.getText().delete(Math.min(start, end), Math.max(start, end));
            } else if (start > 0) {
                editText.getText().delete(start - 1, start);
            }
        } else {
            editText.getText().replace(Math.min(start, end), Math.max(start, end), key);
        }
    }

    /**
     * keyboardType is ignored, and only the last registered field receives keys. KingKeyboard
     * itself keeps each registered field with the layout its type selects.
     */
    public void register(EditText editText, int keyboardType) {
        this.editText = editText;
        editText.setShowSoftInputOnFocus(false);
        editText.setOnFocusChangeListener((v, hasFocus) -> parent.setVisibility(hasFocus ? View.VISIBLE : View.GONE));
    }

    public void onResume() {
        if (editText != null) {
            parent.setVisibility(editText.hasFocus() ? View.VISIBLE : View.GONE);
        }
    }

    public void onDestroy() {
        if (editText != null) {
            editText.setOnFocusChangeListener(null);
            editText = null;
        }
        parent.removeView(panel);
    }
}
