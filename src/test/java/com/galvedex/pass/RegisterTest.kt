/*
 * Runs the registration screen. A valid phone gets an SMS code and a counting-down, unclickable
 * button. A right code plus a password opens BusinessInfoActivity carrying all three values. A
 * short phone, empty fields or a wrong code each stop before that.
 */
package com.galvedex.pass

import com.galvedex.pass.base.AppConfig
import com.galvedex.pass.bean.BusInfoBean
import com.galvedex.pass.ui.account.activity.BusinessInfoActivity
import com.galvedex.pass.ui.account.activity.RegisterActivity
import kotlinx.android.synthetic.main.activity_register.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class RegisterTest : AppTestBase() {
    @Test
    fun registerSendsCodeThenOpensBusinessInfo() {
        val phone = "13800000003"
        val screen = start<RegisterActivity>()
        screen.etPhone.setText(phone)
        screen.tvCode.performClick()
        // The countdown counts as started once the button text ends in s.
        waitFor("the countdown") { screen.tvCode.text.endsWith("s") }
        assertFalse(screen.tvCode.isClickable)
        screen.etCode.setText(server.smsCode(phone))
        screen.etPass.setText("pwd123")
        screen.btn_log.performClick()
        waitFor("business info") { nextStarted(screen) != null }
        val next = nextStarted(screen)!!
        assertEquals(BusinessInfoActivity::class.java.name, next.component!!.className)
        // BusinessInfoActivity receives the phone, the password and the code in one BusInfoBean
        // under AppConfig.BEAN.
        val bean = next.extras!!.getSerializable(AppConfig.BEAN) as BusInfoBean
        assertEquals(listOf(phone, "pwd123", server.smsCode(phone)), listOf(bean.phone, bean.pwd, bean.params.code))
    }

    @Test
    fun registerRefusesBadPhoneEmptyFieldsAndWrongCode() {
        val screen = start<RegisterActivity>()
        screen.etPhone.setText("1380000000")
        screen.tvCode.performClick()
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast())
        // A ten-digit phone is refused locally, so the server must hold no code for it.
        assertNull(server.smsCode("1380000000"))
        screen.btn_log.performClick()
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast())
        screen.etPhone.setText("13800000003")
        screen.etCode.setText("000000")
        screen.etPass.setText("pwd123")
        screen.btn_log.performClick()
        waitForToast("验证码错误")
        assertNull(nextStarted(screen))
    }
}
