/*
 * Shows pass statistics and a list of passes, filtered by an optional date, and lets the user add
 * or edit a pass and report that today went unused. One-time setup runs when the fragment is first
 * visible: it sets the title bar, builds the list, loads data and wires the clicks. After that,
 * initData reloads everything each time the fragment becomes visible again. The text of tvSearch
 * is the shared filter: setBir writes a picked date into it, llClear empties it, and initData
 * sends it to both requests. The responses arrive asynchronously and fill their own views
 * independently.
 */
package com.galvedex.pass.ui.gone

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.galvedex.dispatch.cuspop.SelectTimePopup
import com.galvedex.mylibrary.base.BaseFragment
import com.galvedex.mylibrary.callback.RefreshCallBack
import com.galvedex.mylibrary.net.CommonResponseBean
import com.galvedex.mylibrary.net.PagerBean
import com.galvedex.mylibrary.utils.ActivityUtils
import com.galvedex.mylibrary.utils.PickUtils
import com.galvedex.mylibrary.utils.TimeUtil
import com.galvedex.pass.R
import com.galvedex.pass.adapter.GoneAdapter
import com.galvedex.pass.bean.ApplyBean
import com.galvedex.pass.bean.PassBean
import com.galvedex.pass.net.BaseObserver
import com.galvedex.pass.net.DataManager
import com.galvedex.pass.net.RxHttpCallBack
import com.galvedex.pass.ui.gone.activity.AddGoActivity
import com.galvedex.pass.ui.gone.activity.EditGoActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import kotlinx.android.synthetic.main.fragment_gone.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class GoneFragment : BaseFragment(), RefreshCallBack, View.OnClickListener {
    /**
     * Assigned in initRec; the passList callback in initData writes into it, so initRec must run
     * before the first initData call.
     */
    lateinit var goneAdapter: GoneAdapter

    /**
     * Refetches counts, list and the no-use button state each time the fragment turns visible,
     * using whatever date tvSearch currently holds.
     */
    override fun onFragmentVisibleChange(isVisible: Boolean) {
        if (isVisible) {
            initData()
        }
    }

    /**
     * The title bar's action opens AddGoActivity for a result with request code 1.
     */
    override fun onFragmentFirstVisible() {
        setTitleBar("已使用", true, object : View.OnClickListener {
            override fun onClick(view: View?) {
                ActivityUtils.startActivityForResult(requireActivity(), AddGoActivity::class.java, 1);
            }
        })
        // initRec comes first so goneAdapter exists before initData's list response can arrive.
        initRec()
        initData()

        tvSearch.setOnClickListener(this)
        llClear.setOnClickListener(this)
        tvNoUse.setOnClickListener(this)
        // Toggles the clear button from the text length, so llClear appears after any date is
        // written into tvSearch and hides once the text is emptied.
        tvSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s.toString().length > 0) {
                    llClear.visibility = View.VISIBLE
                } else {
                    llClear.visibility = View.GONE
                }
            }
        })
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_gone;
    }


    override fun getRefreshDate(stat: Int, page: Int, count: Int) {

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            10005 -> {
                val uri = data?.data
                PickUtils.getPath(context, uri)
                PickUtils.getFileName(
                    requireContext(),
                    uri
                )
            }

        }

    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.llClear -> {
                // Emptying the text also hides llClear through the watcher; initData then reloads
                // with an empty filter, meaning no date restriction.
                tvSearch.text = ""
                initData()
            }
            R.id.tvSearch -> {
                setBir(tvSearch)
            }
            R.id.tvNoUse -> {
                noUse()
            }
        }
    }

    /**
     * Calls getTodayInfo with an empty argument and uses the result only to set tvNoUse's
     * visibility: it shows when enterpriseName is null and is hidden otherwise.
     */
    fun isShowNoUse() {
        DataManager.getInstance().getTodayInfo("")
            .compose(DataManager.setThread())
            .subscribe(BaseObserver<ApplyBean>(mContext, object :
                RxHttpCallBack<ApplyBean>() {
                override fun onSuccess(t: CommonResponseBean<ApplyBean>) {
                    super.onSuccess(t)
                    if (view == null) return
                    if (t.data.enterpriseName == null) {
                        tvNoUse.visibility = View.VISIBLE
                    } else {
                        tvNoUse.visibility = View.GONE
                    }
                }
            }))
    }

    /**
     * Asks for confirmation before the one-way "not used today" report. The cancel listener is
     * null, so cancelling only dismisses the dialog.
     */
    fun noUse() {
        XPopup.Builder(activity)
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .isDestroyOnDismiss(true)
            .asConfirm(
                "温馨提示",
                "当您提交当天未使用后，当天是不可以再上报了，你确认定要提交吗？", "取消", "确定",
                object : OnConfirmListener {
                    override fun onConfirm() {
                        // The date sent is today's date formatted as yyyy-MM-dd in the device
                        // locale, not the date held in tvSearch.
                        DataManager.getInstance()
                            .notReportadd(
                                TimeUtil.getNowString(
                                    SimpleDateFormat(
                                        "yyyy-MM-dd",
                                        Locale.getDefault()
                                    )
                                )
                            )
                            .compose(DataManager.setThread())
                            .subscribe(BaseObserver<Any>(activity, object :
                                RxHttpCallBack<Any>() {
                                override fun onSuccess(t: CommonResponseBean<Any>?) {
                                    super.onSuccess(t)
                                    // After a successful report the button is hidden at once,
                                    // without waiting for isShowNoUse to run again.
                                    tvNoUse.visibility = View.GONE
                                }
                            }))

                    }
                }, null, false
            )
            .show()
    }

    /**
     * Fires two independent requests with the same filter text, one for the counters and one for
     * the list rows, then refreshes the no-use button. An answer for a filter that tvSearch no
     * longer holds, or that comes after the view is destroyed, is dropped, so a slower earlier
     * request can't overwrite a later one.
     */
    fun initData() {
        val date = tvSearch.text.toString()
        DataManager.getInstance().passCount(date)
            .compose(DataManager.setThread())
            .subscribe(BaseObserver<PassBean>(mContext, object :
                RxHttpCallBack<PassBean>() {
                override fun onSuccess(t: CommonResponseBean<PassBean>) {
                    super.onSuccess(t)
                    if (view == null || date != tvSearch.text.toString()) return
                    // The first two counters go through toString, while the remaining fields are
                    // assigned to the TextViews directly.
                    tvYf.text = t.data?.numberOfPasses.toString()
                    tvYsy.text = t.data?.passNoNumber.toString()
                    tvYsp.text = t.data.notUsedNum
                    tvMf1.text = t.data?.numberOfPassesMF
                    tvMf2.text = t.data?.passNoNumberMF
                    tvMf3.text = t.data?.notUsedNumMF
                    tvSf1.text = t.data?.numberOfPassesSF
                    tvSf2.text = t.data?.passNoNumberSF
                    tvSf3.text = t.data?.notUsedNumSF

                }
            }))

        DataManager.getInstance().passList(date)
            .compose(DataManager.setThread())
            .subscribe(BaseObserver<PagerBean<PassBean>>(mContext, object :
                RxHttpCallBack<PagerBean<PassBean>>() {
                override fun onSuccess(t: CommonResponseBean<PagerBean<PassBean>>?) {
                    super.onSuccess(t)
                    if (view == null || date != tvSearch.text.toString()) return
                    // setList replaces the whole adapter content with the returned rows, so older
                    // rows never linger after a filter change.
                    goneAdapter.setList(t?.data?.rows)
                }
            }))
        // Runs on every reload, so the no-use button follows the state reported by the server each
        // time the data is reloaded.
        isShowNoUse()
    }

    fun search() {
        XPopup.Builder(mContext).enableDrag(true)
            .hasShadowBg(true)
            .isDestroyOnDismiss(true)
            .asCustom(
                SelectTimePopup(mContext)
                    .setOnMyItemClickListener(object : SelectTimePopup.OnMyItemClickListener {
                        override fun onItemClick(startTime: String, endTime: String) {

                        }
                    })
            )
            .show()
    }

    fun initRec() {
        recyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        recyclerView.setHasFixedSize(true)
        goneAdapter = GoneAdapter(-1)
        recyclerView.adapter = goneAdapter
        goneAdapter.addChildClickViewIds(R.id.tvEdit)
        // Only tvEdit is registered as a child click view, so this handler runs only for taps on
        // an item's edit control.
        goneAdapter.setOnItemChildClickListener { adapter, view, position ->
            var bundle = Bundle()
            // The tapped item is passed whole under the key "DA_HE_BEAN", which EditGoActivity
            // must read with the same key.
            bundle.putSerializable("DA_HE_BEAN", goneAdapter.data.get(position))
            ActivityUtils.startActivity(requireActivity(), EditGoActivity::class.java, bundle)
        }

    }

    /**
     * Opens a year-month-day picker whose result becomes the date filter in the given TextView.
     */
    fun setBir(view: TextView) {
        //时间选择器
        val startTime = Calendar.getInstance()
        val endTime = Calendar.getInstance()
        val selectedDate = Calendar.getInstance()
        // Calendar months are zero-based, so month 0 is January. The selectable range runs from 1
        // January 1990 to 1 January 2100.
        startTime.set(1990, 0, 1)
        endTime.set(2100, 0, 1)
        // Existing text is parsed with the same yyyy-MM-dd pattern that the picker writes, so the
        // picker reopens on the current filter. If parsing returns null, selectedDate stays at
        // now.
        if (!TextUtils.isEmpty(view.text)) {
            val date: Date? =
                TimeUtil.string2Date(
                    view.text.toString(),
                    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                )
            date?.let {
                selectedDate.time = date
            }
        }
        //选中事件回调
        var pvTime = TimePickerBuilder(context, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                val format = SimpleDateFormat(
                    "yyyy-MM-dd", Locale.getDefault()
                )
                val text = TimeUtil.date2String(
                    date, format
                )
                // Writing the text triggers the watcher, which shows llClear, and initData then
                // reloads both requests with the new date.
                view.text = text
                initData()
            }
        }).setSubmitColor(Color.parseColor("#F1474B"))//确定按钮文字颜色
            .setCancelColor(Color.parseColor("#F1474B"))//取消按钮文字颜色
            .setTitleBgColor(Color.parseColor("#FFFFFF"))//标题背景颜色
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setTitleText("选择时间")
            .setDate(selectedDate)
            .setRangDate(startTime, endTime)
            .setBgColor(Color.parseColor("#F5F5F5"))
            .build()
        pvTime.show()
    }

}
