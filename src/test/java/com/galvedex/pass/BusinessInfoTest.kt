/*
 * Tests the screen that completes a registration. businessIntent requests an SMS code for the
 * phone, reads it back from the server and passes a BusInfoBean with phone, password and code as
 * the AppConfig.BEAN extra. The first test walks the validation toasts in order, completes the
 * form and expects the info and register screens to finish while the login screen stays open, then
 * logs in and reads the user's sign. The second test expects text typed before the screen stops to
 * reappear in a new instance for the same phone.
 */
package com.galvedex.pass

import android.content.Intent
import android.os.Bundle
import com.galvedex.mylibrary.net.JsonUtils
import com.galvedex.pass.base.AppConfig
import com.galvedex.pass.bean.BusInfoBean
import com.galvedex.pass.net.DataManager
import com.galvedex.pass.ui.account.activity.BusinessInfoActivity
import com.galvedex.pass.ui.account.activity.RegisterActivity
import com.galvedex.pass.utils.SPUtils
import kotlinx.android.synthetic.main.activity_business_info.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class BusinessInfoTest : AppTestBase() {
    private fun businessIntent(phone: String): Intent {
        DataManager.getInstance().getSmsCode(phone).blockingFirst()
        val bean = BusInfoBean()
        bean.phone = phone
        bean.pwd = "pwd123"
        bean.params = BusInfoBean.ParamsDao().also { it.code = server.smsCode(phone) }
        return Intent(app, BusinessInfoActivity::class.java).putExtras(Bundle().also { it.putSerializable(AppConfig.BEAN, bean) })
    }

    @Test
    fun businessInfoChecksInOrderThenRegistersAndLeavesLogin() {
        // The login and register screens are started first so the test can tell which of them the
        // finished registration closes.
        val login = loginScreen()
        val register = start<RegisterActivity>()
        val info = start<BusinessInfoActivity>(businessIntent("13800000004"))
        info.btnGo.performClick()
        assertEquals("请输入企业名称", ShadowToast.getTextOfLatestToast())
        info.etQymc.setText("测试物流有限公司")
        info.btnGo.performClick()
        assertEquals("请输入注册地址", ShadowToast.getTextOfLatestToast())
        pick(info.etDz)
        assertEquals("河南省-郑州市-中原区", info.etDz.text.toString())
        info.btnGo.performClick()
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast())
        // Passing 3A makes pick tap that entry in the list rather than the default confirm
        // control.
        pick(info.etDj, "3A")
        pick(info.etSpdw)
        assertEquals(listOf("3A", "市交通运输局"), listOf(info.etDj.text.toString(), info.etSpdw.text.toString()))
        info.etNsr.setText("91410100MA000000X")
        info.etGsdz.setText("郑州市中原区建设路1号")
        info.etFzr.setText("张三")
        info.etFzrPhone.setText("13900000000")
        info.btnGo.performClick()
        // The registration answer arrives on another thread, so the test waits for the screen to
        // finish instead of asserting at once.
        waitFor("registration") { info.isFinishing }
        assertTrue(register.isFinishing)
        assertFalse(login.isFinishing)
        val user = DataManager.getInstance().log("13800000004", "pwd123").blockingFirst()
        assertEquals(200, user.code)
        // The user is stored as JSON, as LoginActivity does, before userInfo is requested, and the
        // new enterprise is expected to have sign A01.
        SPUtils.setUserInfo(app, JsonUtils.getInstance().gson.toJson(user.data))
        assertEquals("A01", DataManager.getInstance().userInfo.blockingFirst().data.sign)
    }

    @Test
    fun businessInfoDraftIsKeptOnStopAndRestored() {
        val first = Robolectric.buildActivity(BusinessInfoActivity::class.java, businessIntent("13800000005")).setup()
        first.get().etQymc.setText("草稿公司")
        first.get().etTbr.setText("李四")
        // The first instance is only paused and stopped, and the second one reads back the draft
        // typed into it.
        first.pause().stop()
        val second = start<BusinessInfoActivity>(businessIntent("13800000005"))
        assertEquals("草稿公司", second.etQymc.text.toString())
        assertEquals("李四", second.etTbr.text.toString())
    }
}
