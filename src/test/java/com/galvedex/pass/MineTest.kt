/*
 * Covers the mine tab and the two account-change screens for a logged-in test user. Rows open
 * their pages. Logging out or changing the phone clears the stored user and restarts login in a
 * fresh task. A changed password or phone is then proved by a direct DataManager login that
 * returns code 200.
 */
package com.galvedex.pass

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.galvedex.pass.net.DataManager
import com.galvedex.pass.ui.HomeActivity
import com.galvedex.pass.ui.account.LoginActivity
import com.galvedex.pass.ui.mine.MineFragment
import com.galvedex.pass.ui.mine.activity.ChangePhoneActivity
import com.galvedex.pass.ui.mine.activity.ChangePwdActivity
import com.galvedex.pass.ui.web.WebViewActivity
import com.galvedex.pass.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class MineTest : AppTestBase() {

    private fun Activity.text(id: Int) = findViewById<TextView>(id)

    /**
     * Shared by both log-out paths. The stored user must be gone, and the login intent must carry
     * exactly CLEAR_TASK plus NEW_TASK, since the flags are compared whole.
     */
    private fun assertLoggedOutTo(activity: Activity) {
        assertNull(SPUtils.getUserInfo(app))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, next.flags)
    }

    @Test
    fun mineShowsUserRowsOpenPagesAndLogOut() {
        logIn("13800000010")
        val home = start<HomeActivity>()
        // Item 2 of the home pager holds MineFragment, whose view is then taken from the fragment
        // manager.
        home.findViewById<androidx.viewpager.widget.ViewPager>(R.id.home_NoScrollViewPager).currentItem = 2
        val mine = home.supportFragmentManager.fragments.filterIsInstance<MineFragment>().first().requireView()
        assertEquals("测试物流有限公司", mine.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("13800000010", mine.findViewById<TextView>(R.id.tvPhone).text.toString())
        val pages = mapOf(R.id.rlPass to ChangePwdActivity::class.java, R.id.rlPhone to ChangePhoneActivity::class.java,
            R.id.rlYhys to WebViewActivity::class.java)
        // Each row click is checked against the next started activity, so the rows are tried one
        // at a time in map order.
        for ((row, page) in pages) {
            mine.findViewById<View>(row).performClick()
            assertEquals(page.name, shadowOf(home).nextStartedActivity.component!!.className)
        }
        mine.findViewById<View>(R.id.btnOut).performClick()
        assertLoggedOutTo(home)
    }

    @Test
    fun changePasswordWithCodeForStoredPhone() {
        logIn("13800000011")
        val screen = start<ChangePwdActivity>()
        assertEquals("13800000011", screen.text(R.id.tvPhone).text.toString())
        screen.findViewById<EditText>(R.id.etPass).setText("newpwd")
        // A made-up code is tried first and must be refused before a real one is requested.
        screen.findViewById<EditText>(R.id.etCode).setText("000000")
        screen.text(R.id.btn_log).performClick()
        waitForToast("验证码错误")
        screen.text(R.id.tvCode).performClick()
        // Waits until the server holds a code for the phone and the code button is no longer
        // clickable.
        waitFor("the code") { server.smsCode("13800000011") != null && !screen.text(R.id.tvCode).isClickable }
        screen.findViewById<EditText>(R.id.etCode).setText(server.smsCode("13800000011"))
        screen.text(R.id.btn_log).performClick()
        waitFor("the reset") { screen.isFinishing }
        assertEquals(200, DataManager.getInstance().log("13800000011", "newpwd").blockingFirst().code)
    }

    @Test
    fun changePhoneWithCodeForNewPhoneLogsOut() {
        logIn("13800000012")
        val screen = start<ChangePhoneActivity>()
        screen.text(R.id.btn_log).performClick()
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast())
        // On this screen etCode takes the new phone, and etPass takes the SMS code sent to that
        // new phone.
        screen.findViewById<EditText>(R.id.etCode).setText("13800000013")
        screen.text(R.id.tvCode).performClick()
        waitFor("the code") { server.smsCode("13800000013") != null }
        screen.findViewById<EditText>(R.id.etPass).setText(server.smsCode("13800000013"))
        screen.text(R.id.btn_log).performClick()
        waitFor("the log-out") { SPUtils.getUserInfo(app) == null }
        assertLoggedOutTo(screen)
        // The new phone must then log in with pwd123.
        assertEquals(200, DataManager.getInstance().log("13800000013", "pwd123").blockingFirst().code)
    }
}
