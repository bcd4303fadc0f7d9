/*
 * Base callback for BaseObserver. It can own a spinner ProgressDialog, which onStart shows and
 * each outcome method dismisses. On a non-200 code, 401 clears the login and restarts the task at
 * LoginActivity, and any other code shows the server's message. On a Throwable, network-type
 * exceptions get a generic network toast, ResultException is only printed, and anything else shows
 * its message. Subclasses override the outcome methods; an override that does not call super
 * leaves the dialog open.
 */
package com.galvedex.pass.net;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Window;

import com.galvedex.dispatch.utils.UserUtils;
import com.galvedex.mylibrary.net.CommonResponseBean;
import com.galvedex.mylibrary.net.ResultException;
import com.galvedex.mylibrary.utils.ToastUtils;
import com.galvedex.pass.ui.account.LoginActivity;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;

public abstract class RxHttpCallBack<T> {

    /**
     * Stays null when the no-argument constructor is used, so every dialog step below is skipped.
     */
    private ProgressDialog dialog;

    /**
     * The no-title feature is requested here, before the dialog is first shown. Tapping outside
     * cannot dismiss it, so it stays up until one of the callbacks closes it.
     */
    private void initDialog(Activity activity, String message) {
        dialog = new ProgressDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(message);
    }

    /**
     * A null or empty loadingMsg falls back to the default loading text.
     */
    public RxHttpCallBack(Activity activity, String loadingMsg) {
        initDialog(activity, TextUtils.isEmpty(loadingMsg) ? "网络请求中......" : loadingMsg);
    }

    public RxHttpCallBack(Activity activity) {
        initDialog(activity, "网络请求中......");
    }

    public RxHttpCallBack() {
    }

    public void onStart() {
        if (null != dialog) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * BaseObserver does not call this method; it dismisses the dialog only for callers that use it
     * directly.
     */
    public void onStop() {
        if (null != dialog) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public void onSuccess(CommonResponseBean<T> t) {
        if (null != dialog) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public void onCodeError(Context context, CommonResponseBean<T> t) {
        if (null != dialog) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity. CLEAR_TASK
        // removes the current screens, so the login screen is left on its own.
        if (t.getCode() == 401) {
            UserUtils.Companion.getInstance().loginOut(context);
            Intent intent = new Intent(context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            ToastUtils.showToast(context, "您的账号再异地登录，请重新登录");
        } else {
            ToastUtils.showToast(context, t.getMsg());
        }
    }

    public void onFailure(Context context, Throwable e) {
        if (null != dialog) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // Connection, timeout, SSL, unknown-host and NetworkErrorException failures all give the
        // same network toast.
        if (e instanceof ConnectException || e instanceof TimeoutException || e instanceof SocketTimeoutException || e instanceof SSLException || e instanceof NetworkErrorException || e instanceof UnknownHostException) {
            ToastUtils.showToast(context, "请检查您的网络~");
        } else if (e instanceof ResultException) {//服务器返回的错误
            e.printStackTrace();
        } else if (e instanceof SSLException) {
            ToastUtils.showToast(context, "网络连接终端，请检查您的网络~");
        } else {
            // If the exception has no message, the toast text is null.
            ToastUtils.showToast(context, e.getMessage());
        }
    }
}
