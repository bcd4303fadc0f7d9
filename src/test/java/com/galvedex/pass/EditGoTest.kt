/*
 * Opens EditGoActivity with a pass recorded through DataManager as its DA_HE_BEAN extra, checks
 * that the form shows that pass, that a cleared plate blocks submission, and that a new plate plus
 * a picked time is saved.
 */
package com.galvedex.pass

import android.content.Intent
import com.galvedex.pass.net.DataManager
import com.galvedex.pass.ui.gone.activity.EditGoActivity
import kotlinx.android.synthetic.main.activity_edit_go.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class EditGoTest : AppTestBase() {

    @Test
    fun formFilledFromPassAndSubSendsTheEdit() {
        logIn()
        val pass = addPass("SW-002")
        val screen = start<EditGoActivity>(Intent(app, EditGoActivity::class.java).putExtra("DA_HE_BEAN", pass))
        assertEquals(listOf("SW-002", "王五", "收费"),
            listOf(screen.tvTxbh.text.toString(), screen.etName.text.toString(), screen.tvSflx.text.toString()))
        screen.etCarNum.setText("")
        screen.tvSub.performClick()
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast())
        screen.etCarNum.setText("豫B54321")
        pick(screen.tvUpTime)
        screen.tvSub.performClick()
        waitForToast("修改成功")
        assertTrue(screen.isFinishing)
        val edited = DataManager.getInstance().passList("").blockingFirst().data.rows.single()
        // A single row with the same infoId shows that the edit changed the existing pass rather
        // than adding a new one.
        assertEquals(listOf(pass.infoId, "豫B54321", "王五"), listOf(edited.infoId, edited.vehicle, edited.driverName))
    }
}
