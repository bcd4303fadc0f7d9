/*
 * A bottom popup with two date fields: tapping either opens a year-month-day picker, and the
 * chosen day is written back into that field as yyyy-MM-dd. Pressing OK reads the current text of
 * both fields and passes the pair to the listener, then dismisses. The listener must be set
 * through setOnMyItemClickListener before OK is pressed, because the fields hold the only state
 * shared between the picker and the OK handler.
 */
package com.galvedex.dispatch.cuspop

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.widget.Button
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.galvedex.mylibrary.utils.TimeUtil
import com.galvedex.pass.R
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class SelectTimePopup(context: Context) : BottomPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.pop_sel_time
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<Button>(R.id.tvOk).setOnClickListener {
            // With no listener set, OK does nothing and the popup stays open; the strings passed
            // on may be empty if a field was never picked.
            if (listener != null) {
                val startTime = findViewById<TextView>(R.id.tvStartTime).text.toString()
                val endTime = findViewById<TextView>(R.id.tvEndTime).text.toString()
                listener?.onItemClick(startTime,endTime)
                dismiss()
            }
        }
        findViewById<TextView>(R.id.tvStartTime).setOnClickListener {
            setBir(0,findViewById(R.id.tvStartTime))
        }
        findViewById<TextView>(R.id.tvEndTime).setOnClickListener {
            setBir(1,findViewById(R.id.tvEndTime))
        }
        findViewById<Button>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        Log.e("tag", "知乎评论 onShow")
    }

    override fun onDismiss() {
        Log.e("tag", "知乎评论 onDismiss")
    }

    override fun getMaxHeight(): Int {
        // Caps the popup at 60% of the screen, for example 1200 px on a 2000 px screen.
        return (XPopupUtils.getScreenHeight(context) * .6f).toInt()
    }

    private var listener: OnMyItemClickListener? = null

    /**
     * Returns the popup itself so the call can be chained onto construction.
     */
    fun setOnMyItemClickListener(listener: OnMyItemClickListener?): SelectTimePopup {
        this.listener = listener
        return this
    }

    /**
     * Builds a new picker on every tap; type 0 gets the start title and any other value gets the
     * end title. Calendar months are zero-based, so the range runs from 1 January 1990 to 1
     * January 2100, and the boolean array shows only year, month and day.
     */
    fun setBir(type: Int, view: TextView) {
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        startDate.set(1990, 0, 1)
        endDate.set(2100, 0, 1)
        // The field's current text preselects the picker's date; if the field is empty or the text
        // does not parse, the picker opens on today.
        if (!TextUtils.isEmpty(view.getText())) {
            TimeUtil
                .string2Date(view.getText().toString(), SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))?.also {
                    selectedDate.time = it
                }
        }
        // Writes the picked day back into the clicked field
        val pvTimeListener: OnTimeSelectListener = OnTimeSelectListener { date, _ ->
            view.text = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date)
        }
        val pvTime: TimePickerView = TimePickerBuilder(context, pvTimeListener)
            .setSubmitColor(Color.parseColor("#F1474B"))
            .setCancelColor(Color.parseColor("#F1474B"))
            .setTitleBgColor(Color.parseColor("#FFFFFF"))
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setTitleText(if (type == 0) "开始时间" else "结束时间")
            .setDate(selectedDate)
            .setRangDate(startDate, endDate)
            .isDialog(true)
            .setBgColor(Color.parseColor("#F5F5F5"))
            .build()
        pvTime.show()
    }

    /**
     * Receives the raw text of both fields, with no check that the start day comes before the end
     * day.
     */
    interface OnMyItemClickListener {
        fun onItemClick(startTime: String, endTime: String)
    }
}
