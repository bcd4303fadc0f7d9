/*
 * Drives AddGoActivity as a logged-in user: submitting first refuses an incomplete form, then the
 * form is filled through pickers, the on-screen plate keyboard and text fields. After a successful
 * submit the screen finishes, and today's pass list read through DataManager must hold exactly one
 * pass whose fields match what was typed or picked.
 */
package com.galvedex.pass

import android.view.View
import android.widget.TextView
import com.galvedex.pass.net.DataManager
import com.galvedex.pass.ui.gone.activity.AddGoActivity
import kotlinx.android.synthetic.main.activity_add_go.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

class AddGoTest : AppTestBase() {

    @Test
    fun formChecksEightFieldsThenAddsTheVehicle() {
        logIn()
        val screen = start<AddGoActivity>()
        assertEquals(LocalDate.now().toString(), screen.tvUpTime.text.toString())
        screen.tvSub.performClick()
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast())

        pick(screen.tvType, "FG")
        screen.tvTxbh.setText("007")
        screen.etCarNum.requestFocus()
        assertEquals(View.VISIBLE, screen.keyboardParent.visibility)
        // Each key is found by its text among keyboardParent's views; 京, A, 1 and 2 are typed, the
        // delete key removes the 2, and 3 follows, which gives 京A13.
        for (key in listOf("京", "A", "1", "2", "删除", "3")) {
            val found = ArrayList<View>()
            screen.keyboardParent.findViewsWithText(found, key, View.FIND_VIEWS_WITH_TEXT)
            found.first { (it as TextView).text == key }.performClick()
        }
        assertEquals("京A13", screen.etCarNum.text.toString())
        screen.etName.requestFocus()
        // Moving focus to another field hides the plate keyboard again.
        assertEquals(View.GONE, screen.keyboardParent.visibility)

        screen.etDs.setText("100")
        // The assertion expects the tonnage field to refuse 100 while 12.5 stays, the value later
        // stored as transportTonnage.
        assertEquals("", screen.etDs.text.toString())
        screen.etDs.setText("12.5")
        screen.etName.setText("王五")
        screen.etPhone.setText("13700000000")
        screen.etCardId.setText("410102199001011234")
        screen.etWpzl.setText("钢材")
        screen.tvSub.performClick()
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast())

        pick(screen.etZd)
        // Picking etZd leaves etQd empty, so both pickers have to be confirmed.
        assertEquals("", screen.etQd.text.toString())
        pick(screen.etQd)
        pick(screen.tvSflx)
        pick(screen.tvSTime)
        screen.tvSub.performClick()
        waitForToast("车辆添加成功")
        assertTrue(screen.isFinishing)
        val pass = DataManager.getInstance().passList(LocalDate.now().toString()).blockingFirst().data.rows.single()
        // The pass number joins the picked type FG and the typed 007 with a hyphen, and both
        // points come from confirming the area picker unchanged.
        assertEquals(listOf("FG-007", "京A13", "12.5", "河南省-郑州市-中原区", "河南省-郑州市-中原区", "免费", LocalDate.now().toString()),
            listOf(pass.passNo, pass.vehicle, pass.transportTonnage, pass.startPoint, pass.endPoint, pass.chargeType, pass.useStartTime))
    }
}
