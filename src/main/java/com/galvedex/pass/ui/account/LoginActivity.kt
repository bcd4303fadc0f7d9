/*
 * Logs the user in with a phone number and password and links to registration and to the two
 * agreement pages. Four permissions are requested when the screen opens. The login button asks for
 * them again instead of logging in until all four are granted. Results go through EasyPermissions,
 * which calls back into `onPermissionsGranted` or `onPermissionsDenied`. A successful login stores
 * the returned user data as JSON through `SPUtils`, which is where `LauncherActivity` later looks
 * for the token, and then opens `HomeActivity`.
 */
package com.galvedex.pass.ui.account

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import com.galvedex.mylibrary.base.BaseActivity
import com.galvedex.mylibrary.net.CommonResponseBean
import com.galvedex.mylibrary.net.JsonUtils
import com.galvedex.mylibrary.utils.ActivityUtils
import com.galvedex.pass.R
import com.galvedex.pass.bean.UserBean
import com.galvedex.pass.net.BaseObserver
import com.galvedex.pass.net.DataManager
import com.galvedex.pass.net.RxHttpCallBack
import com.galvedex.pass.ui.HomeActivity
import com.galvedex.pass.ui.account.activity.RegisterActivity
import com.galvedex.pass.utils.AppActivityUtils
import com.galvedex.pass.utils.SPUtils
import com.lxj.xpopup.util.KeyboardUtils

import kotlinx.android.synthetic.main.activity_login.*

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks

class LoginActivity : BaseActivity(), PermissionCallbacks, View.OnClickListener {
    /**
     * All four must be granted before `logByPass` can run. Request code 2 is used for every
     * request made for this set.
     */
    var perms = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.CALL_PHONE,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    override fun getLayout(): Int {
        return R.layout.activity_login
    }

    override fun initDate() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        setStatusBarColor(R.color.white)
        // Runs on every `initView`, so the prompt shows again each time the screen is created
        // while any of the four is missing.
        if (!EasyPermissions.hasPermissions(this, *perms)) {
            EasyPermissions.requestPermissions(
                this, "您尚有权限未开放，是否获取权限",
                2, *perms
            )
        }
        btn_log.setOnClickListener(this)
        tvForget.setOnClickListener(this)
        tv_yhxy.setOnClickListener(this)
        tv_yszc.setOnClickListener(this)
        tvXyh.setOnClickListener(this)
        tvZc.setOnClickListener(this)
        // Checking the box masks the password and unchecking it shows plain text. Changing the
        // transformation method can move the cursor, so it is placed back after the last
        // character.
        cb.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                et_pass.transformationMethod = PasswordTransformationMethod.getInstance()
            } else
                et_pass.transformationMethod = HideReturnsTransformationMethod.getInstance()
            et_pass.setSelection(et_pass.text.toString().length)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_log -> {
                if (!EasyPermissions.hasPermissions(this, *perms)) {
                    EasyPermissions.requestPermissions(
                        this@LoginActivity, "您尚有权限未开放，是否获取权限",
                        2, *perms
                    )
                } else {
                    logByPass()
                }
            }
            // Both views open the same registration screen with request code 0. `onActivityResult`
            // only calls the base class, so the result gets no handling here.
            R.id.tvZc, R.id.tvXyh -> {
                ActivityUtils.startActivityForResult(this, RegisterActivity::class.java, 0)
            }
            R.id.tv_yhxy -> {
                AppActivityUtils.openWebViewActivity(
                    this,
                    "用户服务协议",
                    "https://docs.example/passcheck/user-agreement.html"
                )
            }
            R.id.tv_yszc -> {
                AppActivityUtils.openWebViewActivity(
                    this,
                    "隐私政策",
                    "https://docs.example/passcheck/user-privacy.html"
                )
            }
        }
    }

    /**
     * Passing the result on to EasyPermissions is what triggers `onPermissionsGranted` or
     * `onPermissionsDenied`.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Both fields are trimmed first, so input made only of spaces counts as empty and only brings
     * up the toast.
     */
    private fun logByPass() {
        KeyboardUtils.hideSoftInput(et_phone)
        val mobile = et_phone.text.toString().trim()
        val pass = et_pass.text.toString().trim()
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(pass)) {
            DataManager.getInstance().log(mobile, pass)
                .compose(DataManager.setThread())
                .subscribe(BaseObserver(mContext, object : RxHttpCallBack<UserBean?>() {
                    override fun onSuccess(t: CommonResponseBean<UserBean?>) {
                        super.onSuccess(t)
                        // The whole `data` object is saved as JSON, and `LauncherActivity` reads
                        // its `token` on the next start to skip this screen. `finish()` removes
                        // the login screen from the back stack.
                        SPUtils.setUserInfo(this@LoginActivity, JsonUtils.getInstance().gson.toJson(t.data))
                        ActivityUtils.startActivity(this@LoginActivity, HomeActivity::class.java)
                        finish()
                    }
                }))
        } else
            showToast("请输入账号密码")
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {

    }

    /**
     * The settings dialog appears only when at least one denied permission is permanently denied,
     * because then the system will not ask again. A plain denial shows nothing, and the login
     * button will ask again.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                .setTitle("获取权限")
                .setRationale("如果没有请求的权限，此应用可能无法正常工作。 打开应用程序设置屏幕以修改应用程序权限")
                .build()
                .show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
