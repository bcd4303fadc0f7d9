/*
 * Shows a list of application records and summary counts, filtered by an optional date range. On
 * first visibility the fragment wires up the title bar, the RecyclerView and the click handlers,
 * then loads data, and every later visible change reloads it. initData requests the list and then
 * getCount requests the totals, both using the shared startTime and endTime fields. search() fills
 * those fields from a range popup, and the clear control resets them to empty. The tvSearch text
 * shows the chosen range and, through a TextWatcher, decides whether llClear is visible.
 */
package com.galvedex.pass.ui.home

import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.galvedex.dispatch.cuspop.SelectTimePopup
import com.galvedex.mylibrary.base.BaseFragment
import com.galvedex.mylibrary.net.CommonResponseBean
import com.galvedex.mylibrary.net.PagerBean
import com.galvedex.mylibrary.utils.ActivityUtils
import com.galvedex.mylibrary.utils.TimeUtil
import com.galvedex.pass.R
import com.galvedex.pass.adapter.ApplyAdapter
import com.galvedex.pass.bean.ApplyBean
import com.galvedex.pass.bean.HomeTimeBean
import com.galvedex.pass.bean.PassBean
import com.galvedex.pass.net.BaseObserver
import com.galvedex.pass.net.DataManager
import com.galvedex.pass.net.RxHttpCallBack
import com.galvedex.pass.ui.home.activity.ApplyActivity
import com.lxj.xpopup.XPopup
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Implements View.OnClickListener so tvSearch and llClear share the single onClick dispatch below.
 */
class HomeFragment : BaseFragment(), View.OnClickListener {
    //申请记录
    lateinit var applyAdapter: ApplyAdapter
    //开始时间
    var startTime = ""

    //结束时间
    var endTime = ""

    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_home
    }

    /**
     * Reloads the list and counts each time the fragment becomes visible; becoming hidden does
     * nothing.
     */
    override fun onFragmentVisibleChange(isVisible: Boolean) {
        if (isVisible) {
            initData()
        }
    }

    /**
     * Runs once; the title bar action opens ApplyActivity with request code 1.
     */
    override fun onFragmentFirstVisible() {
        setTitleBar("申请记录", true, object : View.OnClickListener {
            override fun onClick(v: View?) {
                ActivityUtils.startActivityForResult(
                    requireActivity(),
                    ApplyActivity::class.java,
                    1
                )
            }

        })
        // initRec must run before initData, because the list callback calls setList on the
        // lateinit applyAdapter, which throws if it is not yet assigned.
        initRec()
        initData()
        requireView().findViewById<TextView>(R.id.tvSearch).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llClear).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvSearch).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Shows llClear only while tvSearch holds text, so picking a range reveals the clear
            // control and clearing hides it again.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isNotEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.llClear).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.llClear).visibility = View.GONE
                }
            }
        })

    }

    //申请记录
    fun initData() {
        var bean = HomeTimeBean()
        var dao = HomeTimeBean.ParmDao()
        dao.createDate = requireView().findViewById<TextView>(R.id.tvSearch).text.toString()
        bean.params = dao
        // Both requests send the current startTime and endTime; at first and after clearing, both
        // are empty strings.
        DataManager.getInstance().applyList(startTime, endTime)
            .compose(DataManager.setThread()).subscribe(
                BaseObserver(
                    mContext,
                    object : RxHttpCallBack<PagerBean<ApplyBean>>() {
                        override fun onSuccess(t: CommonResponseBean<PagerBean<ApplyBean>>) {
                            super.onSuccess(t)
                            // A response whose data is null throws here.
                            var data = t.data!!
                            applyAdapter.setList(data.rows)
                        }
                    }
                )
            )
        // getCount is called right after the list request is subscribed, not when it returns, so
        // the two responses can arrive in either order.
        getCount()
    }

    fun getCount() {
        DataManager.getInstance().applyCount(startTime, endTime)
            .compose(DataManager.setThread()).subscribe(
                BaseObserver(
                    mContext,
                    object : RxHttpCallBack<PassBean>() {
                        override fun onSuccess(t: CommonResponseBean<PassBean>?) {
                            // With a null response, data is null; the two numeric fields then
                            // render the text "null" through the nullable toString, while the four
                            // string fields are set to null.
                            var data = t?.data
                            // Nothing to fill once the fragment's view is destroyed.
                            if (view == null) return
                            requireView().findViewById<TextView>(R.id.tvYsq).text =
                                data?.numberOfPassesRequired.toString()
                            requireView().findViewById<TextView>(R.id.tvYsp).text =
                                data?.numberOfPasses.toString()
                            requireView().findViewById<TextView>(R.id.tvMf1).text =
                                data?.requiredNumMF
                            requireView().findViewById<TextView>(R.id.tvSf1).text =
                                data?.requiredNumSF
                            requireView().findViewById<TextView>(R.id.tvMf2).text =
                                data?.passesNumMF
                            requireView().findViewById<TextView>(R.id.TvSf2).text =
                                data?.passesNumSF
                        }
                    }
                )
            )
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvSearch -> {
                search()
            }

            R.id.llClear -> {
                // Emptying the text also fires the TextWatcher, which hides llClear.
                requireView().findViewById<TextView>(R.id.tvSearch).text = ""
                // Resets the range before reloading so that initData sends empty range values.
                startTime = ""
                endTime = ""
                initData()
            }

        }
    }

    fun setBir(view: TextView) {
        val minDate = Calendar.getInstance()
        val maxDate = Calendar.getInstance()
        val currDate = Calendar.getInstance()
        // Calendar's indexed set takes year, zero-based month and day, so the bounds are 1 January
        // 1990 and 1 January 2100.
        minDate[1990, 0] = 1
        maxDate[2100, 0] = 1
        // Preselects the date already shown in view when it parses as yyyy-MM-dd, and otherwise
        // keeps today.
        if (!TextUtils.isEmpty(view.text)) {
            val date =
                TimeUtil.string2Date(
                    view.text.toString(),
                    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                )
            if (date != null) {
                currDate.time = date
            }
        }
        TimePickerBuilder(
            context
        ) { date, v ->
            val text =
                TimeUtil.date2String(
                    date,
                    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                )
            // Writes the picked day back in the same yyyy-MM-dd format and reloads, though
            // initData builds its requests from startTime and endTime, not from this text.
            view.text = text
            initData()
        }
            .setSubmitColor(Color.parseColor("#F1474B")) //确定按钮文字颜色
            .setCancelColor(Color.parseColor("#F1474B")) //取消按钮文字颜色
            .setTitleBgColor(Color.parseColor("#FFFFFF"))
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setTitleText("选择时间")
            .setDate(currDate)
            .setRangDate(minDate, maxDate)
            .setBgColor(Color.parseColor("#F5F5F5"))
            .build().show()
    }

    fun search() {
        val builder = XPopup.Builder(mContext)
            .enableDrag(true)
            .hasShadowBg(true)
            .isDestroyOnDismiss(true)
        val popup = builder.asCustom(SelectTimePopup(mContext).setOnMyItemClickListener(object :
            SelectTimePopup.OnMyItemClickListener {
            override fun onItemClick(startTime: String, endTime: String) {
                // Requires both ends; a half-filled range only shows a toast and leaves the
                // current filter and list unchanged.
                if (startTime.isEmpty() || endTime.isEmpty()) {
                    showToast("请完善时间")
                } else {
                    // Shows the start, the 至 separator, then the end; the non-empty text also
                    // reveals llClear through the TextWatcher.
                    requireView().findViewById<TextView>(R.id.tvSearch).text =
                        "${startTime}至$endTime"
                    // Qualified with this@HomeFragment because the callback parameters shadow the
                    // fragment's fields of the same names.
                    this@HomeFragment.startTime = startTime
                    this@HomeFragment.endTime = endTime
                    initData()
                }
            }

        }))
        popup.show()
    }

    /**
     * 申请记录
     */
    fun initRec() {
        // Vertical list in normal, not reversed, order.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        applyAdapter = ApplyAdapter(-1)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = applyAdapter
    }


}
