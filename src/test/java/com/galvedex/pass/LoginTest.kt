/*
 * Exercises the login screen against the test server reached through AppTestBase. A valid login
 * stores the user and opens home. Empty fields or a wrong password leave nothing stored. The
 * password checkbox, the registration link and the agreement link each behave as asserted.
 */
package com.galvedex.pass

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.TextView
import com.galvedex.pass.ui.HomeActivity
import com.galvedex.pass.ui.account.activity.RegisterActivity
import com.galvedex.pass.ui.web.WebViewActivity
import com.galvedex.pass.utils.SPUtils
import kotlinx.android.synthetic.main.activity_login.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class LoginTest : AppTestBase() {
    @Test
    fun logInStoresTheUserAndOpensHome() {
        // register returns the password it used, so the login below uses real credentials.
        val pwd = register("13800000002")
        val login = loginScreen()
        login.et_phone.setText("13800000002")
        login.et_pass.setText(pwd)
        login.btn_log.performClick()
        waitFor("home") { nextStarted(login) != null }
        assertEquals(HomeActivity::class.java.name, nextStarted(login)!!.component!!.className)
        assertEquals("13800000002", SPUtils.getUserInfo(app).userInfo.phone)
        assertTrue(SPUtils.getUserInfo(app).token.isNotEmpty())
    }

    @Test
    fun logInChecksFieldsAndPassword() {
        register("13800000002")
        val login = loginScreen()
        // The empty-field toast is read at once, without waiting, so this check happens before any
        // request.
        login.btn_log.performClick()
        assertEquals("请输入账号密码", ShadowToast.getTextOfLatestToast())
        login.et_phone.setText("13800000002")
        login.et_pass.setText("wrong")
        login.btn_log.performClick()
        waitForToast("账号或密码错误")
        // A wrong password must neither open a screen nor store a user.
        assertNull(nextStarted(login))
        assertNull(SPUtils.getUserInfo(app))
    }

    @Test
    fun checkboxMasksPasswordAndLinksOpenRegistration() {
        val login = loginScreen()
        // Unchecked shows the password as plain text, and checked masks it again.
        login.cb.isChecked = false
        assertTrue(login.et_pass.transformationMethod is HideReturnsTransformationMethod)
        login.cb.isChecked = true
        assertTrue(login.et_pass.transformationMethod is PasswordTransformationMethod)
        login.tvZc.performClick()
        assertEquals(RegisterActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    @Test
    fun agreementLinkOpensTitledWebPage() {
        val login = loginScreen()
        login.tv_yhxy.performClick()
        // The intent the link fired is started here, so the web page's title, loaded address and
        // back button can be checked.
        val page = start<WebViewActivity>(shadowOf(login).nextStartedActivity)
        assertEquals("用户服务协议", page.findViewById<TextView>(R.id.title_text).text.toString())
        assertEquals("https://docs.example/passcheck/user-agreement.html", shadowOf(page.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
        page.findViewById<TextView>(R.id.title_back).performClick()
        assertTrue(page.isFinishing)
    }
}
