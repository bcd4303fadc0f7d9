/*
 * OkHttp interceptor that copies each outgoing request and adds headers for the app version,
 * device type and language. It adds the stored login token only when saved user info exists and
 * its token is non-empty.
 */
package com.galvedex.pass.net;

import android.text.TextUtils;
import android.util.Log;

import com.galvedex.mylibrary.utils.AppUtils;
import com.galvedex.mylibrary.utils.BaseUtils;
import com.galvedex.pass.base.App;
import com.galvedex.pass.utils.SPUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestHeadInterceptor implements Interceptor {

    private final static String TAG = "RequestHeadInterceptor";

    public RequestHeadInterceptor() {

    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // A copy of the request is built, because OkHttp requests cannot be changed. addHeader
        // appends a value, so a header that is already present would be sent twice.
        Request.Builder builder = chain.request().newBuilder();
        //登录后添加token(只有token有值的情况下)
        if (SPUtils.hasUserInfo(App.getApp()) && !TextUtils.isEmpty(SPUtils.getUserInfo(App.getApp()).getToken())) {
            builder.addHeader("token", SPUtils.getUserInfo(App.getApp()).getToken());
        }
        Request newRequest = builder
                //版本号
                .addHeader("versionCode", "" + AppUtils.getAppVersionCode())
                .addHeader("versionValue", "" + AppUtils.getAppVersionName())
                .addHeader("deviceType", "ANDROID")
                .addHeader("language", "" + BaseUtils.getLanguage(App.getApp()))
                .build();
        // the token header is left out of the log
        Log.i(TAG, "intercept: " + newRequest.headers().newBuilder().removeAll("token").build());
        // The rebuilt request goes on down the chain, and the chain's original request is left as
        // it was.
        return chain.proceed(newRequest);
    }
}
