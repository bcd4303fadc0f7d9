/*
 * Each onTick rewrites the label and keeps clicks off, and onFinish restores them. cancel does not
 * call onFinish, so a cancelled timer leaves the label and click state as the last tick set them.
 */
package com.galvedex.mylibrary.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码倒计时：计时中不可点击，结束后可重新获取
 */
public class CountDownTimerUtils extends CountDownTimer {

    private final TextView mTextView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Adding 999 rounds up: 59001 ms left shows 60s and 1 ms shows 1s, so 0s never appears
        // before onFinish.
        mTextView.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取");
        mTextView.setClickable(true);
    }
}
