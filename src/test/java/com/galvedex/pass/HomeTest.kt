/*
 * Tests HomeActivity and HomeFragment for a logged-in user. apply records an application through
 * DataManager so the records list has data before the screen opens, and versionDialog finds the
 * showing dialog that holds tvVersion. The tests cover tab and pager syncing and the two-press
 * back, the version dialog offered by the server with its download and close, the date-range
 * filter on the records, that no RxJava error reaches the global handler after the screen is
 * destroyed, and the detail screen's title bar.
 */
package com.galvedex.pass

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.galvedex.pass.bean.ApplySendBean
import com.galvedex.pass.net.DataManager
import com.galvedex.pass.ui.HomeActivity
import com.galvedex.pass.ui.home.HomeFragment
import com.galvedex.pass.ui.home.activity.ApplyActivity
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import kotlinx.android.synthetic.main.activity_home.*
import kotlinx.android.synthetic.main.fragment_home.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

class HomeTest : AppTestBase() {

    private fun apply(required: String) {
        val bean = ApplySendBean()
        bean.sign = "A0102"
        bean.enterpriseName = "测试物流有限公司"
        bean.enterpriseContact = "张三"
        bean.enterpriseContactPhone = "13900000000"
        bean.numberOfPassesRequired = required
        bean.chargeType = "收费"
        check(DataManager.getInstance().applySend(bean).blockingFirst().code == 200)
    }

    private fun versionDialog() = shownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.tvVersion) != null }

    @Test
    fun tabsAndPagerMoveEachOtherAndBackTwiceMovesTaskToBack() {
        logIn()
        val home = start<HomeActivity>()
        (home.home_tabLayout.getChildAt(0) as android.view.ViewGroup).getChildAt(2).performClick()
        assertEquals(2, home.home_NoScrollViewPager.currentItem)
        home.home_NoScrollViewPager.currentItem = 1
        assertEquals(1, home.home_tabLayout.currentTab)
        // The first back press only shows the press-again toast; the second moves the task to the
        // back without finishing the activity.
        home.onBackPressed()
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(shadowOf(home).isTaskMovedToBack)
        home.onBackPressed()
        assertTrue(shadowOf(home).isTaskMovedToBack)
        assertFalse(home.isFinishing)
    }

    @Test
    fun newerServedVersionShowsDialogWhoseUpdateDownloadsTheApk() {
        logIn()
        start<HomeActivity>()
        waitFor("the version dialog") { versionDialog() != null }
        val dialog = versionDialog()!!
        // The dialog shows the version text and message that the server offers.
        assertEquals("1.1.3  版本更新", dialog.findViewById<TextView>(R.id.tvVersion).text.toString())
        assertEquals("修复已知问题，优化体验", dialog.findViewById<TextView>(R.id.tv_msg).text.toString())
        // The commit control starts the download; its progress dialog closing marks the end, after
        // which it must read 100% and the saved update.apk must have the same contents as the
        // served file.
        dialog.findViewById<View>(R.id.versionchecklib_version_dialog_commit).performClick()
        val progress = shownDialogs().last { it.findViewById<View>(R.id.tv_progress) != null }
        val apk = File(app.filesDir, "update.apk")
        waitFor("the download") { !progress.isShowing }
        assertEquals("下载进度：100%", progress.findViewById<TextView>(R.id.tv_progress).text.toString())
        assertEquals(File("stubs/server/pass.apk").readText(), apk.readText())
    }

    @Test
    fun versionDialogCloses() {
        logIn()
        start<HomeActivity>()
        waitFor("the version dialog") { versionDialog() != null }
        val dialog = versionDialog()!!
        dialog.findViewById<View>(R.id.close).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun recordsListAndCountsFilterByRangeAndOpenNewApplication() {
        logIn()
        apply("5")
        val home = start<HomeActivity>()
        val records = home.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
        waitFor("the records") { records.applyAdapter.data.size == 1 && records.tvYsq.text.toString() == "5" }
        // The one application of 5 passes shows 5 in tvYsq and tvSf1 and 0 in tvMf1.
        assertEquals("5", records.tvSf1.text.toString())
        assertEquals("0", records.tvMf1.text.toString())

        val popup = dialogAfter("the range popup", records.tvSearch)
        clickText(popup, "确定")
        // Confirming the range popup before both dates are set is refused with a toast.
        assertEquals("请完善时间", ShadowToast.getTextOfLatestToast())
        // Each date field opens its own picker and only the first wheel is changed; the search
        // text becomes start date, 至, end date, as the pattern checks.
        for ((field, year) in listOf(R.id.tvStartTime to 2020, R.id.tvEndTime to 2021)) {
            val picker = dialogAfter("the date picker", popup.findViewById(field))
            wheels(picker)[0].value = year
            clickText(picker, "确定")
        }
        clickText(popup, "确定")
        assertTrue(records.tvSearch.text.matches(Regex("2020-\\d\\d-\\d\\d至2021-\\d\\d-\\d\\d")))
        assertEquals(View.VISIBLE, records.llClear.visibility)
        // The application made today falls outside that range, so the list and the count go empty.
        waitFor("the filtered records") { records.applyAdapter.data.isEmpty() && records.tvYsq.text.toString() == "0" }

        // Clearing resets the search text, hides llClear and reloads the unfiltered records.
        records.llClear.performClick()
        assertEquals("", records.tvSearch.text.toString())
        assertEquals(View.GONE, records.llClear.visibility)
        waitFor("all records again") { records.applyAdapter.data.size == 1 }

        records.requireView().findViewById<View>(R.id.title_action).performClick()
        assertEquals(ApplyActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun answersAfterTheHomeScreenIsDestroyedAreDropped() {
        logIn()
        val errors = mutableListOf<Throwable>()
        // The handler collects errors that RxJava routes to its global handler, such as those
        // delivered after a subscription is disposed.
        RxJavaPlugins.setErrorHandler { errors.add(it) }
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val records = controller.get().supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
        waitFor("the records") { records.tvYsq.text.toString() == "0" }
        // Clearing reloads the records, as the range test shows, and the page then switches just
        // before destroy, so answers can arrive after the screen is gone.
        records.llClear.performClick()
        controller.get().home_NoScrollViewPager.currentItem = 1
        controller.pause().stop().destroy()
        // The sleep gives those answers time to arrive and idle runs what they posted; the handler
        // is reset before asserting so later tests keep the default.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        RxJavaPlugins.reset()
        assertEquals(listOf<Throwable>(), errors)
    }

    @Test
    fun applyDetailShowsItsTitleAndBackFinishes() {
        // Started without extras and without logging in, the detail screen still sets its title,
        // and its back control finishes it.
        val detail = start<com.galvedex.pass.ui.home.activity.ApplyDetailActivity>()
        assertEquals("申请详情", detail.findViewById<TextView>(R.id.title_text).text.toString())
        detail.findViewById<View>(R.id.title_back).performClick()
        assertTrue(detail.isFinishing)
    }
}
