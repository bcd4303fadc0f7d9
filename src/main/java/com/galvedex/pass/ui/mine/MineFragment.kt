/*
 * Personal-center tab that, on first visibility, sets itself as click listener for its rows and
 * logout button and fills in the name and phone from the user info stored through SPUtils. Clicks
 * are routed by view id to password change, phone change, the privacy page in a web view, or
 * logout. Logout clears the session through UserUtils and restarts at LoginActivity in a fresh
 * task.
 */
package com.galvedex.pass.ui.mine

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.galvedex.dispatch.utils.UserUtils
import com.galvedex.mylibrary.base.BaseFragment
import com.galvedex.mylibrary.utils.ActivityUtils
import com.galvedex.pass.R
import com.galvedex.pass.ui.account.LoginActivity
import com.galvedex.pass.ui.mine.activity.ChangePhoneActivity
import com.galvedex.pass.ui.mine.activity.ChangePwdActivity
import com.galvedex.pass.utils.AppActivityUtils
import com.galvedex.pass.utils.SPUtils

/**
 * 个人中心
 */
class MineFragment : BaseFragment(), View.OnClickListener {
    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_mine
    }
    override fun onFragmentVisibleChange(isVisible: Boolean) {
    }

    /**
     * Runs once, not on every visibility change, so the name and phone shown are the stored user
     * info as it was when the tab first appeared.
     */
    override fun onFragmentFirstVisible() {
        requireView().findViewById<RelativeLayout>(R.id.rlPass).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlPhone).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnOut).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlYhys).setOnClickListener(this)
        val userInfo = SPUtils.getUserInfo(mContext)
        val userInfoBean = userInfo.userInfo
        requireView().findViewById<TextView>(R.id.tvName).text=userInfoBean.enterpriseName
        requireView().findViewById<TextView>(R.id.tvPhone).text=userInfoBean.phone

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnOut -> {
                //退出登录
                logOut()
            }
            R.id.rlPass -> {
                //修改密码
                ActivityUtils.startActivity(mContext, ChangePwdActivity::class.java)
            }
            R.id.rlPhone -> {
                //修改手机号
                ActivityUtils.startActivity(mContext, ChangePhoneActivity::class.java)
            }
            R.id.rlYhys->{
                //隐私政策
                AppActivityUtils.openWebViewActivity(mContext, "隐私政策", "https://app.example/passcheck/user-privacy.html")
            }
        }
    }

    /**
     * 退出登录
     */
    fun logOut() {

        UserUtils.instance.loginOut(requireActivity())
        val intent = Intent(mContext, LoginActivity::class.java)
        // CLEAR_TASK together with NEW_TASK drops every activity in the current task, so
        // LoginActivity becomes the root and Back cannot return to the signed-in screens.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        requireActivity().startActivity(intent)


    }

}
