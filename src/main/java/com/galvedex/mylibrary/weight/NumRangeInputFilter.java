/*
 * Restricts input to a non-negative decimal up to 99.999 with at most three fractional digits.
 * Each edit is applied to a copy of the text and checked in turn; source is returned to keep the
 * edit, or the replaced span of dest to cancel it.
 */
package com.galvedex.mylibrary.weight;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;

/**
 * 输入框限制输入的过滤器
 */
public class NumRangeInputFilter implements InputFilter {
    private static final double MAX_VALUE = 99.999;
    private static final int POINTER_LENGTH = 3;
    private static final String POINTER = ".";
    private static final String ZERO_ZERO = "00";

    private static final String REGEX = "([0-9]|\\.)*";

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();

        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }
        //现在（临时）的字符串，拼接上新插入后的字符
        String temp = destText.substring(0, dstart) + sourceText.substring(start, end) + destText.substring(dend, dest.length());
        Log.v("temp", "-" + temp);
        //非数字
        if (!temp.matches(REGEX)) {
            Log.d("TAG", "!纯数字加小数点");
            // Returning the span being replaced cancels the edit, and every rejection below does
            // the same.
            return dest.subSequence(dstart, dend);
        }
        //小数点
        if (temp.contains(POINTER)) {
            //第一位就是小数点
            if (temp.startsWith(POINTER)) {
                Log.d("TAG", "第一位就是小数点");
                return dest.subSequence(dstart, dend);
            }
            //不止一个小数点
            if (temp.indexOf(POINTER) != temp.lastIndexOf(POINTER)) {
                Log.d("TAG", "不止一个小数点");
                return dest.subSequence(dstart, dend);
            }
        }
        // "100" is rejected here; the earlier checks leave only digits with at most one dot that
        // is not leading, so parsing succeeds.
        if (Double.parseDouble(temp) > MAX_VALUE) {
            Log.d("TAG", "超出最大值");
            return dest.subSequence(dstart, dend);
        }
        if (temp.contains(POINTER)) {
            //不以小数点结尾时，小数点后最多输入三位
            if (!temp.endsWith(POINTER) && temp.split("\\" + POINTER)[1].length() > POINTER_LENGTH) {
                Log.d("TAG", "保证小数点后只能输入两位");
                return dest.subSequence(dstart, dend);
            }
        } else {//没有小数点
            // Without a dot, text starting with "00" is cancelled, while "05" is kept.
            if (temp.startsWith(POINTER) || temp.startsWith(ZERO_ZERO)) {
                Log.d("TAG", "首位只能有一个0");
                return dest.subSequence(dstart, dend);
            }
        }
        Log.d("TAG", "正常情况");
        return source;
    }
}
