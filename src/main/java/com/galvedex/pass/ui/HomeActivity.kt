/*
 * Hosts the app's three main screens in a pager driven by a bottom tab bar, and handles version
 * checking and the back key. Tab titles, icons and fragments are built in `initView` and share one
 * index order. The tab bar and the pager each update the other through their listener callbacks.
 * The back key needs two presses within two seconds, and the second press sends the task to the
 * background rather than finishing the activity.
 */
package com.galvedex.pass.ui

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.galvedex.mylibrary.base.BaseActivity
import com.galvedex.mylibrary.utils.VersionUtils
import com.galvedex.pass.R
import com.galvedex.pass.adapter.MyHomePagerAdapter
import com.galvedex.pass.bean.TabBean
import com.galvedex.pass.ui.gone.GoneFragment
import com.galvedex.pass.ui.home.HomeFragment
import com.galvedex.pass.ui.mine.MineFragment
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener

import kotlinx.android.synthetic.main.activity_home.*

import java.util.Timer
import java.util.TimerTask

class HomeActivity : BaseActivity(), ViewPager.OnPageChangeListener, OnTabSelectListener{
    /**
     * Assigned in `initView` before the tab entries are built. Its index `i` selects the icons
     * from `mSelectRes` and `mNormalRes` and the fragment from `mFragments`, so all four lists
     * must keep the same length and order.
     */
    private lateinit var mTitles: Array<String>
    val home: String = "申请记录"
    val waybill: String = "已使用"
    val mine: String = "我的"
    private val mNormalRes = mutableListOf(
        R.drawable.tab_home_normal,
        R.drawable.tab_waybill_normal,
        R.drawable.tab_mine_normal
    )
    private val mSelectRes = mutableListOf(
        R.drawable.tab_home_press,
        R.drawable.tab_waybill_press,
        R.drawable.tab_mine_press
    )
    /**
     * Filled once in `initView` with one `TabBean` per title and handed to the tab bar.
     */
    private var mTabEntities = arrayListOf<CustomTabEntity>()
    private var mFragments = arrayListOf<Fragment>()

    var isCheckVer = false

    override fun getLayout(): Int {
        return R.layout.activity_home
    }

    /**
     * The three fragments are added in the same order as the titles, so tab 0 shows
     * `HomeFragment`, tab 1 `GoneFragment` and tab 2 `MineFragment`.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setStatusBarCancelLightColor()
        mFragments.add(HomeFragment())
        mFragments.add(GoneFragment())
        mFragments.add(MineFragment())
        mTitles = arrayOf(home,waybill,mine)
        for (i in mTitles.indices) {
            mTabEntities.add(
                TabBean(
                    mTitles[i],
                    mSelectRes[i],
                    mNormalRes[i]
                )
            )
        }
        home_tabLayout.setTabData(mTabEntities)
        home_tabLayout.setOnTabSelectListener(this)
        home_NoScrollViewPager.adapter = MyHomePagerAdapter(supportFragmentManager, mTitles, mFragments)
        home_NoScrollViewPager.addOnPageChangeListener(this)
        // With three pages, a limit of 3 covers every other page, so no fragment's view is dropped
        // when switching tabs.
        home_NoScrollViewPager.offscreenPageLimit = 3
        home_NoScrollViewPager.currentItem = 0
        home_tabLayout.currentTab = 0
        checkVersion()

    }

    override fun initDate() {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

    }

    /**
     * Keeps the tab bar in step when the page changes through the pager itself.
     */
    override fun onPageSelected(position: Int) {
        home_tabLayout.currentTab = position
    }

    /**
     * The counterpart of `onPageSelected`. Setting `currentItem` also calls `onPageSelected`,
     * which sets the tab that is already selected.
     */
    override fun onTabSelect(position: Int) {
        home_NoScrollViewPager.currentItem = position
    }

    override fun onTabReselect(position: Int) {

    }

    private fun checkVersion() {
        VersionUtils.getInstance().checkVersion(this, "http://app.example:8091/app/version", false)
    }
    /**
     * On the first press the flag is set and a timer clears it after 2000 ms, then ends its own
     * thread. A second press while the flag is still set sends the task to the background with
     * `moveTaskToBack(true)`, so the activity is kept rather than destroyed.
     */
    override fun onBackPressed() {
        if (!mBackKeyPressed) {
            showToast("再按一次退出程序")
            mBackKeyPressed = true
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    mBackKeyPressed = false
                    timer.cancel()
                }
            }, 2000)
        } else {
            isCheckVer = true
            cancelToast()
            moveTaskToBack(true)
        }
    }
    @Volatile
    private var mBackKeyPressed = false
    override fun onRestart() {
        super.onRestart()
    }
}
