/*
 * Runs the account registration screen. The user enters a phone number, requests an SMS code, and
 * sets a password whose visibility is toggled by a checkbox. Taps are routed through onClick to
 * getCode, next, two in-app web pages, or finish. getCode checks the phone format and, after the
 * server accepts the request, starts a 60-second countdown on the code button. next verifies the
 * code with the server and only then forwards phone, code and password to BusinessInfoActivity in
 * a serializable bean, so this screen itself only validates and hands the data on.
 */
package com.galvedex.pass.ui.account.activity

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CompoundButton

import com.galvedex.mylibrary.base.BaseActivity
import com.galvedex.mylibrary.net.CommonResponseBean
import com.galvedex.mylibrary.utils.ActivityUtils
import com.galvedex.mylibrary.utils.CountDownTimerUtils
import com.galvedex.mylibrary.utils.PhoneFormatCheckUtils
import com.galvedex.pass.R
import com.galvedex.pass.bean.BusInfoBean
import com.galvedex.pass.net.BaseObserver
import com.galvedex.pass.net.DataManager
import com.galvedex.pass.net.RxHttpCallBack
import com.galvedex.pass.utils.AppActivityUtils
import com.lxj.xpopup.util.KeyboardUtils
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : BaseActivity(), View.OnClickListener {
    override fun getLayout(): Int {
        return R.layout.activity_register
    }

    override fun initView(savedInstanceState: Bundle?) {
        setStatusBarColor(R.color.white)
        btn_log.setOnClickListener(this)
        tv_yhxy.setOnClickListener(this)
        tv_yszc.setOnClickListener(this)

        tvXyh.setOnClickListener(this)
        tvZc.setOnClickListener(this)
        tvCode.setOnClickListener(this)
        // A checked box masks the password, and an unchecked one shows it in plain text.
        cb.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
                if (isChecked) {
                    etPass.setTransformationMethod(PasswordTransformationMethod.getInstance())
                } else {
                    etPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
                }
                // Swapping the transformation method moves the cursor back to the start, so it is
                // put after the last character again.
                etPass.setSelection(etPass.getText().toString().length)
            }

        })
    }

    override fun initDate() {

    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_log -> {
                next()
            }
            // Both of these views only close the screen and return to the previous activity.
            R.id.tvXyh,R.id.tvZc ->{
                finish()
            }
            R.id.tvCode ->{
                getCode()
            }
            R.id.tv_yhxy -> {
                AppActivityUtils.openWebViewActivity(
                    this,
                    "用户服务协议",
                    "https://portal.example/profile/upload/static/serviceAgreement.html"
                )

            }
            R.id.tv_yszc -> {
                AppActivityUtils.openWebViewActivity(
                    this,
                    "隐私政策",
                    "https://portal.example/profile/upload/static/privacyPolicy.html"
                )
            }

        }
    }

    /**
     * The running countdown on tvCode, cancelled in onDestroy.
     */
    var countDownTimerUtils: CountDownTimerUtils? = null

    /**
     * 获取手机验证码
     */
    fun getCode(){
        var phone = etPhone.text.toString()
        // A badly formatted number never reaches the server and only produces a toast.
        if (PhoneFormatCheckUtils.isPhoneLegal(phone)){
            DataManager.getInstance()
                .getSmsCode(phone)
                .compose(DataManager.setThread())
                .subscribe(BaseObserver(mContext, object : RxHttpCallBack<Any>() {
                    override fun onSuccess(t: CommonResponseBean<Any>) {
                        super.onSuccess(t)
                        // 60000 ms in total with 1000 ms ticks gives sixty updates of tvCode, and
                        // the countdown starts only after a successful response.
                        countDownTimerUtils =  CountDownTimerUtils(tvCode,60000,1000)
                        countDownTimerUtils?.start()
                    }
                }))

        }else{
            showToast("请输入正确手机号")
        }
    }

    /**
     * 下一步
     */
    fun next() {
        KeyboardUtils.hideSoftInput(etPhone)
        var phone = etPhone.text.toString()
        var code = etCode.text.toString()
        var pwd = etPass.text.toString()
        // Only emptiness is checked here, so the phone format is not validated again, and whether
        // the code is correct is left to lookSmsCode.
        if (phone.isNotEmpty() && code.isNotEmpty() && pwd.isNotEmpty()){
            DataManager.getInstance()
                .lookSmsCode(phone,code)
                .compose(DataManager.setThread())
                .subscribe(BaseObserver(this, object : RxHttpCallBack<Any>() {
                    override fun onSuccess(t: CommonResponseBean<Any>) {
                        super.onSuccess(t)
                        var bean = BusInfoBean()
                        bean.phone = phone
                        // The SMS code travels inside params rather than as a top-level field of
                        // the bean.
                        var params = BusInfoBean.ParamsDao()
                        params.code = code
                        bean.params = params
                        bean.pwd = pwd
                        var bundle = Bundle()
                        // The receiving activity must read the bean with this same "DA_HE_BEAN"
                        // key.
                        bundle.putSerializable("DA_HE_BEAN",bean)
                        ActivityUtils.startActivity(mContext, BusinessInfoActivity::class.java, bundle)


                    }
                }))
        }else{
            showToast("请完善信息")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimerUtils?.cancel()
    }

}
