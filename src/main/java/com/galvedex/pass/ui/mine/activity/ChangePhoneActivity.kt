/*
 * Changes the account's phone number in two requests: getCode checks the etCode text as a phone
 * number and asks the server for an SMS code, then sub sends the etCode and etPass texts to
 * phoneEdit. Both requests run through DataManager.setThread and BaseObserver, and the follow-up
 * work happens in their success callbacks. A successful change ends the session and restarts at
 * LoginActivity.
 */
package com.galvedex.pass.ui.mine.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.galvedex.dispatch.utils.UserUtils
import com.galvedex.mylibrary.base.BaseActivity
import com.galvedex.mylibrary.net.CommonResponseBean
import com.galvedex.mylibrary.utils.CountDownTimerUtils
import com.galvedex.mylibrary.utils.PhoneFormatCheckUtils
import com.galvedex.pass.R
import com.galvedex.pass.net.BaseObserver
import com.galvedex.pass.net.DataManager
import com.galvedex.pass.net.RxHttpCallBack
import com.galvedex.pass.ui.account.LoginActivity
import com.galvedex.pass.utils.SPUtils

/**
 * Description: 修改手机号
 */
class ChangePhoneActivity : BaseActivity() ,View.OnClickListener{
    override fun getLayout(): Int {
        return R.layout.activity_change_phone
    }

    override fun initView(savedInstanceState: Bundle?) {
        setStatusBarCancelLightColor()
        setTitleBar("修改手机号",object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

        // tvPhone only displays the stored number; neither getCode nor sub reads it.
        val userInfo = SPUtils.getUserInfo(this)
        val userInfoBean = userInfo.userInfo
        findViewById<TextView>(R.id.tvPhone).text = userInfoBean.phone
        findViewById<TextView>(R.id.tvCode).setOnClickListener(this)
        findViewById<Button>(R.id.btn_log).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when(view?.id){
            R.id.tvCode->{
                //获取验证码
                getCode()
            }
            R.id.btn_log->{
                sub()
            }
        }
    }

    /**
     * 提交
     */
    fun sub() {
        val newPhone = findViewById<EditText>(R.id.etCode).text.toString()
        val code = findViewById<EditText>(R.id.etPass).text.toString()
        // Both fields must be non-empty; otherwise no request is made and a toast asks for
        // complete input.
        if (newPhone.isNotEmpty()&&code.isNotEmpty()){
            DataManager.getInstance().phoneEdit(newPhone,code)
                .compose(DataManager.setThread())
                .subscribe(BaseObserver(mContext,object :RxHttpCallBack<Any>(){
                    override fun onSuccess(t: CommonResponseBean<Any>) {
                        super.onSuccess(t)
                        UserUtils.instance.loginOut(this@ChangePhoneActivity)
                        val intent = Intent(mContext, LoginActivity::class.java)
                        // CLEAR_TASK together with NEW_TASK empties the task, so LoginActivity
                        // becomes its root and Back cannot reach this screen or the signed-in
                        // ones.
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }
                }))
        }else{
            showToast("请完善信息")
        }
    }

    /**
     * 获取验证码
     */
    fun getCode() {
        val newPhone = findViewById<EditText>(R.id.etCode).text.toString()
        // The SMS request is sent only for text that PhoneFormatCheckUtils accepts; any other text
        // gets a toast instead.
        if (PhoneFormatCheckUtils.isPhoneLegal(newPhone)) {
            DataManager.getInstance().getSmsCode(newPhone)
                .compose(DataManager.setThread())
                .subscribe(BaseObserver(mContext,object :RxHttpCallBack<Any>(){
                    // The countdown on tvCode is created with 60000 and 1000 and started only
                    // inside this success callback, so a failed request starts no countdown.
                    override fun onSuccess(t: CommonResponseBean<Any>) {
                        super.onSuccess(t)
                        //发送验证码
                        CountDownTimerUtils(findViewById(R.id.tvCode), 60000, 1000).start()
                    }
                }))
        } else {
            showToast("请输入正确手机号")
        }

    }
}
