/*
 * Follows an application from the home screen: with a logged-in user that has no records,
 * HomeFragment's title action opens ApplyActivity, whose enterprise and contact fields fill in
 * from the server. The test checks the form's guards, picks each value, types the counts and
 * submits. It then confirms through DataManager that one application was stored and, once
 * HomeActivity restarts, that HomeFragment lists it and tvYsq reads 5.
 */
package com.galvedex.pass

import android.view.View
import com.galvedex.pass.net.DataManager
import com.galvedex.pass.ui.HomeActivity
import com.galvedex.pass.ui.home.HomeFragment
import com.galvedex.pass.ui.home.activity.ApplyActivity
import kotlinx.android.synthetic.main.activity_apply.*
import kotlinx.android.synthetic.main.fragment_home.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class ApplyTest : AppTestBase() {

    @Test
    fun pickersFillTheFormAndSubSendsTheApplicationThatRecordsShowOnReturn() {
        logIn()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val records = home.get().supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
        waitFor("the empty records") { records.tvYsq.text.toString() == "0" }
        records.requireView().findViewById<View>(R.id.title_action).performClick()
        // Pausing and stopping the home activity before ApplyActivity starts lets restart and
        // resume later replay a return to it.
        home.pause().stop()
        val screen = start<ApplyActivity>(nextStarted(home.get()))
        waitFor("the enterprise name") { screen.etQymc.text.toString() == "测试物流有限公司" }
        assertEquals(listOf("张三", "13900000000"), listOf(screen.etLxr.text.toString(), screen.etPhone.text.toString()))

        screen.llQylx.performClick()
        // Opening llQylx before tvSpdw has a value is refused with a toast, so tvSpdw must be
        // picked first.
        assertEquals("请选择审批单位", ShadowToast.getTextOfLatestToast())
        screen.tvSub.performClick()
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast())

        pick(screen.tvSpdw)
        assertEquals("货运管理科", screen.tvSpdw.text.toString())
        pick(screen.llQylx)
        assertEquals("物流企业", screen.tvQylx.text.toString())
        pick(screen.tvJb)
        pick(screen.tvSflx)
        pick(screen.tvDz)
        assertEquals(listOf("2A", "免费", "河南省-郑州市-中原区"),
            listOf(screen.tvJb.text.toString(), screen.tvSflx.text.toString(), screen.tvDz.text.toString()))
        screen.tvSub.performClick()
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast())

        // The picks alone still leave etCl and etTxz empty; the 5 typed in etTxz comes back as
        // numberOfPassesRequired and as the tvYsq count.
        screen.etCl.setText("3")
        screen.etTxz.setText("5")
        screen.tvSub.performClick()
        waitForToast("申请成功")
        assertTrue(screen.isFinishing)
        val sent = DataManager.getInstance().applyList("", "").blockingFirst().data.rows.single()
        // A freshly sent application is expected to carry status 0.
        assertEquals(listOf("测试物流有限公司", "5", "免费", "0"),
            listOf(sent.enterpriseName, sent.numberOfPassesRequired, sent.chargeType, sent.status))

        home.restart().resume()
        waitFor("the new application in 申请记录") { records.applyAdapter.data.size == 1 && records.tvYsq.text.toString() == "5" }
        assertEquals("免费", records.applyAdapter.data.single().chargeType)
    }
}
