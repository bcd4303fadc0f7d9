/*
 * Shows the apply-detail screen: it inflates its layout, sets the status bar style and a titled
 * bar whose back action finishes the activity, while initDate loads nothing.
 */
package com.galvedex.pass.ui.home.activity

import android.os.Bundle
import android.view.View
import com.galvedex.mylibrary.base.BaseActivity
import com.galvedex.pass.R

class ApplyDetailActivity : BaseActivity() {
    override fun getLayout(): Int {
        return R.layout.activity_apply_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        setStatusBarCancelLightColor()
        setTitleBar("申请详情", object : View.OnClickListener {
            override fun onClick(view: View) {
                //返回事件
                finish()
            }
        })
    }

    override fun initDate() {

    }
}
