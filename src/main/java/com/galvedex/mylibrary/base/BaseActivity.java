/*
 * Base for screens: onCreate inflates the subclass layout, stores the context, then calls initView
 * and initDate in that order. Because the layout is already set, both hooks can look up views. The
 * class also offers status-bar icon switching, a shared title bar, and a toast that replaces the
 * previous one.
 */
package com.galvedex.mylibrary.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.galvedex.mylibrary.R;

/**
 * 所有界面的基类：设置布局后依次调用 initView 与 initDate
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected Context mContext;
    private Toast mToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initView, so findViewById in subclasses returns views from the layout given
        // by getLayout.
        setContentView(getLayout());
        mContext = this;
        initView(savedInstanceState);
        initDate();
    }

    protected abstract int getLayout();

    protected abstract void initView(Bundle savedInstanceState);

    //加载数据，需要时重写
    protected void initDate() {
    }

    /**
     * The empty default lets subclasses pass this as a listener and override it only when they
     * need to.
     */
    @Override
    public void onClick(View view) {
    }

    //状态栏颜色，浅色背景上用深色图标
    public void setStatusBarColor(int colorRes) {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
        View decor = getWindow().getDecorView();
        // OR sets only the light-status-bar bit and keeps the other visibility flags, while
        // setStatusBarCancelLightColor uses AND NOT to drop just that bit.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    //取消状态栏的浅色模式
    public void setStatusBarCancelLightColor() {
        View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    //标题栏：标题与返回
    public void setTitleBar(String title, View.OnClickListener backListener) {
        ((TextView) findViewById(R.id.title_text)).setText(title);
        findViewById(R.id.title_back).setOnClickListener(backListener);
    }

    public void showToast(String msg) {
        // Cancelling first makes a new message replace the one on screen instead of queuing behind
        // it.
        cancelToast();
        mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        mToast.show();
    }

    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
