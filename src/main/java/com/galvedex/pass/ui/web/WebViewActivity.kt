/*
 * Shows a web page inside the app: the TITLE extra becomes the title bar text, whose back action
 * finishes the screen, and the URL extra is loaded into the layout's WebView.
 */
package com.galvedex.pass.ui.web

import android.os.Bundle
import android.webkit.WebView
import com.galvedex.mylibrary.base.BaseActivity
import com.galvedex.pass.R

/**
 * 应用内网页：显示标题并加载地址
 */
class WebViewActivity : BaseActivity() {

    companion object {
        const val TITLE = "title"
        const val URL = "url"
    }

    override fun getLayout(): Int {
        return R.layout.activity_web_view
    }

    override fun initView(savedInstanceState: Bundle?) {
        setStatusBarCancelLightColor()
        setTitleBar(intent.getStringExtra(TITLE)) { finish() }
    }

    override fun initDate() {
        // The !! makes a start without a URL extra fail with a NullPointerException.
        findViewById<WebView>(R.id.webView).loadUrl(intent.getStringExtra(URL)!!)
    }
}
