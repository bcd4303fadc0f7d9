/*
 * Starts WebViewActivity with the title and URL put in a Bundle under that activity's TITLE and
 * URL keys, which it reads back in initView and initDate.
 */
package com.galvedex.pass.utils;

import android.content.Context;
import android.os.Bundle;

import com.galvedex.mylibrary.utils.ActivityUtils;
import com.galvedex.pass.ui.web.WebViewActivity;

public class AppActivityUtils {

    //应用内网页
    public static void openWebViewActivity(Context context, String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(WebViewActivity.TITLE, title);
        bundle.putString(WebViewActivity.URL, url);
        ActivityUtils.startActivity(context, WebViewActivity.class, bundle);
    }
}
