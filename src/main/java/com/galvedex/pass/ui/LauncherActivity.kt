/*
 * Shows a splash screen with a three-second countdown, then opens the home screen if stored user
 * info has a non-empty token and the login screen otherwise. Tapping the countdown area skips the
 * wait and takes the same route at once. Both routes dispose of the timer subscription before
 * navigating, so only one navigation happens. `onDestroy` disposes it again, which stops the ticks
 * if the activity closes some other way.
 */
package com.galvedex.pass.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager

import com.galvedex.mylibrary.base.BaseActivity
import com.galvedex.mylibrary.utils.ActivityUtils
import com.galvedex.mylibrary.utils.StringUtils
import com.galvedex.pass.R
import com.galvedex.pass.ui.account.LoginActivity
import com.galvedex.pass.utils.SPUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_launcher.*

import java.util.concurrent.TimeUnit

class LauncherActivity : BaseActivity() {
    /**
     * Holds the countdown subscription so the skip click, the final tick and `onDestroy` can all
     * cancel it.
     */
    private var mDisposable: Disposable? = null

    override fun getLayout(): Int {
        return R.layout.activity_launcher
    }

    override fun initDate() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        setStatusBarCancelLightColor()
        llCount.setOnClickListener {
            mDisposable?.dispose()
            var userInfo = SPUtils.getUserInfo(mContext)
            if (userInfo != null && StringUtils.isNotEmpty(userInfo.token)) {
                // The launch intent's extras are passed on to `HomeActivity`, but not to
                // `LoginActivity`.
                ActivityUtils.startActivity(mContext, HomeActivity::class.java, intent.extras)
            } else {
                ActivityUtils.startActivity(this, LoginActivity::class.java)
            }
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
            )
            finish()
        }

        // `interval(0, 1, SECONDS)` emits 0 at once and then 1, 2, 3 at one-second steps, so the
        // label shows 3, 2, 1, 0. The navigation runs on the tick where `aLong` is 3, about three
        // seconds after start. Ticks are delivered on the main thread, so the view can be updated
        // directly.
        mDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(
                Schedulers.io()
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { aLong ->
                tv_count.text = (3 - aLong).toString()
                if (3 - aLong == 0L) {
                    //计时结束
                    mDisposable?.dispose()
                    var userInfo = SPUtils.getUserInfo(mContext)
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.token)) {
                        ActivityUtils.startActivity(mContext, HomeActivity::class.java, intent.extras)
                    } else {
                        ActivityUtils.startActivity(this, LoginActivity::class.java)
                    }
                    window.setFlags(
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
                    )
                    finish()
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        mDisposable?.dispose()
    }
}
