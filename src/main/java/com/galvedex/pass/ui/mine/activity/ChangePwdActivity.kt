/*
 * Resets the password for the phone number stored in user info, which is shown in tvPhone. getCode
 * requests an SMS code for that number if it passes the phone format check, and sub then sends the
 * number, the etCode code and the etPass password to resetPwd. Both requests go through
 * DataManager.setThread and BaseObserver, and a successful reset only finishes the screen without
 * ending the session.
 */
package com.galvedex.pass.ui.mine.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.galvedex.mylibrary.base.BaseActivity
import com.galvedex.mylibrary.net.CommonResponseBean
import com.galvedex.mylibrary.utils.CountDownTimerUtils
import com.galvedex.mylibrary.utils.PhoneFormatCheckUtils
import com.galvedex.pass.R
import com.galvedex.pass.net.BaseObserver
import com.galvedex.pass.net.DataManager
import com.galvedex.pass.net.RxHttpCallBack
import com.galvedex.pass.utils.SPUtils

class ChangePwdActivity : BaseActivity(),View.OnClickListener {
    override fun getLayout(): Int {
        return R.layout.activity_change_pwd
    }

    override fun initView(savedInstanceState: Bundle?) {
        setStatusBarCancelLightColor()
        setTitleBar("修改密码",object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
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
        // The phone comes from tvPhone, which initView fills from stored user info, so the user
        // cannot send a different number.
        val phone = findViewById<TextView>(R.id.tvPhone).text.toString()
        val pwd = findViewById<EditText>(R.id.etPass).text.toString()
        val code = findViewById<EditText>(R.id.etCode).text.toString()

        // Only the phone and the new password are checked for emptiness; the etCode text is passed
        // to resetPwd as it is, even when empty.
        if (phone.isNotEmpty()&&pwd.isNotEmpty()){
            DataManager.getInstance().resetPwd(phone,code,pwd)
                .compose(DataManager.setThread())
                .subscribe(BaseObserver(mContext,object :RxHttpCallBack<Any>(){
                    override fun onSuccess(t: CommonResponseBean<Any>) {
                        super.onSuccess(t)
                        finish()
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
        // Reads the same stored number as sub, so the code is requested for the account's own
        // phone.
        val phone = findViewById<TextView>(R.id.tvPhone).text.toString()
        if (PhoneFormatCheckUtils.isPhoneLegal(phone)) {
            DataManager.getInstance().getSmsCode(phone)
                .compose(DataManager.setThread())
                .subscribe(BaseObserver(mContext,object :RxHttpCallBack<Any>(){
                    // The countdown on tvCode starts only in this success callback, after the
                    // server has accepted the SMS request.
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
