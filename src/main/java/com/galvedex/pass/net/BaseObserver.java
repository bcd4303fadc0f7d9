/*
 * Adapts an RxJava Observer to RxHttpCallBack: subscribing triggers onStart, each response is sent
 * on by its code, and a stream error goes to onFailure and then disposes the subscription.
 */
package com.galvedex.pass.net;

import android.content.Context;

import com.galvedex.mylibrary.net.CommonResponseBean;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class BaseObserver<T> implements Observer<CommonResponseBean<T>> {

    private RxHttpCallBack<T> mRxHttpCallBack;
    private Context mContext;
    private Disposable disposable;

    public BaseObserver(Context context, RxHttpCallBack<T> rxHttpCallBack) {
        this.mContext = context;
        this.mRxHttpCallBack = rxHttpCallBack;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        mRxHttpCallBack.onStart();
    }

    @Override
    public void onNext(CommonResponseBean<T> tCommonResponseBean) {
        // Only code 200 counts as success. Any other code, including 401, reaches onCodeError,
        // which handles the logout.
        if (200 == tCommonResponseBean.getCode()) {
            mRxHttpCallBack.onSuccess(tCommonResponseBean);
        } else {
            mRxHttpCallBack.onCodeError(mContext, tCommonResponseBean);
        }
    }

    @Override
    public void onError(Throwable e) {
        mRxHttpCallBack.onFailure(mContext, e);
        // The Disposable kept from onSubscribe is released here, unless it was never set or has
        // already been disposed.
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    /**
     * Nothing happens on completion, so the dialog closes only through onSuccess, onCodeError or
     * onFailure.
     */
    @Override
    public void onComplete() {

    }
}
