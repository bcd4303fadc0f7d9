/*
 * Exercises GoneFragment, the second page of HomeActivity's pager, for a logged-in user.
 * usedPasses starts the home screen, sets the pager to index 1 and looks up the fragment. The
 * tests cover today's list with its date filter and clear control, the per-row edit and the add
 * action, the not-used report, and results from a file picker.
 */
package com.galvedex.pass

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.galvedex.pass.bean.PassBean
import com.galvedex.pass.net.DataManager
import com.galvedex.pass.ui.HomeActivity
import com.galvedex.pass.ui.gone.GoneFragment
import com.galvedex.pass.ui.gone.activity.AddGoActivity
import com.galvedex.pass.ui.gone.activity.EditGoActivity
import kotlinx.android.synthetic.main.fragment_gone.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

class GoneTest : AppTestBase() {

    private fun usedPasses(): Pair<HomeActivity, GoneFragment> {
        val home = start<HomeActivity>()
        home.findViewById<androidx.viewpager.widget.ViewPager>(R.id.home_NoScrollViewPager).currentItem = 1
        return home to home.supportFragmentManager.fragments.filterIsInstance<GoneFragment>().first()
    }

    @Test
    fun listsTodaysPassesByDateAndOpensEditAndAdd() {
        logIn()
        addPass("FG-001")
        val (home, gone) = usedPasses()
        // The one pass added today is expected both as the single adapter row and in the tvYsy and
        // tvSf2 counts.
        waitFor("the passes") { gone.goneAdapter.data.size == 1 && gone.tvYsy.text.toString() == "1" }
        assertEquals("1", gone.tvSf2.text.toString())

        val picker = dialogAfter("the date picker", gone.tvSearch)
        // Moving the first wheel to another year picks a day with no passes, so llClear shows and
        // the list empties.
        wheels(picker)[0].value = 2020
        clickText(picker, "确定")
        assertEquals(View.VISIBLE, gone.llClear.visibility)
        waitFor("no passes that day") { gone.goneAdapter.data.isEmpty() }
        gone.llClear.performClick()
        assertEquals("", gone.tvSearch.text.toString())
        // Clearing resets the search text and reloads today's pass.
        waitFor("the passes again") { gone.goneAdapter.data.size == 1 }

        // An empty PassBean is added as a second row, and the list is measured and laid out at
        // 1000 by 1000 pixels so both rows get view holders; the non-null holder shows that a row
        // with no fields still binds.
        gone.goneAdapter.addData(PassBean())
        val exactly = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY)
        gone.recyclerView.measure(exactly, exactly)
        gone.recyclerView.layout(0, 0, 1000, 1000)
        assertNotNull(gone.recyclerView.findViewHolderForAdapterPosition(1))
        // Tapping tvEdit on the first row starts EditGoActivity carrying that row's pass as
        // DA_HE_BEAN.
        gone.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tvEdit).performClick()
        val edit = shadowOf(home).nextStartedActivity
        assertEquals(EditGoActivity::class.java.name, edit.component!!.className)
        assertEquals("FG-001", (edit.extras!!.getSerializable("DA_HE_BEAN") as PassBean).passNo)

        gone.requireView().findViewById<View>(R.id.title_action).performClick()
        assertEquals(AddGoActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun confirmedNoUseIsReportedForTodayAndHides() {
        logIn()
        val (_, gone) = usedPasses()
        waitFor("the not-used control") { gone.tvNoUse.visibility == View.VISIBLE }
        // pick confirms the dialog behind tvNoUse; afterwards the control hides and today's info
        // from the server carries an enterprise name.
        pick(gone.tvNoUse)
        waitFor("the report") { gone.tvNoUse.visibility == View.GONE }
        assertNotNull(DataManager.getInstance().getTodayInfo(LocalDate.now().toString()).blockingFirst().data.enterpriseName)
    }

    @Test
    fun pickedFileResultIsResolved() {
        logIn()
        val (_, gone) = usedPasses()
        // A file Uri with request code 10005 and then a cancelled result with no data are
        // delivered; the test passes as long as neither call throws.
        gone.onActivityResult(10005, Activity.RESULT_OK, Intent().setData(Uri.parse("file:///sdcard/passes.xlsx")))
        gone.onActivityResult(10005, Activity.RESULT_CANCELED, null)
    }
}
