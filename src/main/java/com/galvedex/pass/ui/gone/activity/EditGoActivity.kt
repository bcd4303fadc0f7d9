/*
 * Shows an existing pass record for editing and sends the changed fields back to the server.
 * initDate fills the form from a PassBean taken from the intent extras, and that bean's infoId is
 * later used for the update. sub checks the required fields, builds a new PassBean from the inputs
 * and that id, and submits it through DataManager. It closes the screen only on success. setBir
 * opens a year-month-day picker that writes its choice back into a TextView, while a
 * Handler-driven loader parses a bundled province.json on a worker thread into three index-aligned
 * lists and then opens a three-level region picker.
 */
package com.galvedex.pass.ui.gone.activity

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.galvedex.mylibrary.base.BaseActivity
import com.galvedex.mylibrary.net.CommonResponseBean
import com.galvedex.mylibrary.utils.TimeUtil
import com.galvedex.mylibrary.weight.NumRangeInputFilter
import com.galvedex.pass.R
import com.galvedex.pass.bean.JsonBean
import com.galvedex.pass.bean.PassBean
import com.galvedex.pass.net.BaseObserver
import com.galvedex.pass.net.DataManager
import com.galvedex.pass.net.RxHttpCallBack
import com.galvedex.pass.utils.GetJsonDataUtil
import com.google.gson.Gson
import com.lxj.xpopup.util.KeyboardUtils
import kotlinx.android.synthetic.main.activity_edit_go.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.json.JSONArray

class EditGoActivity : BaseActivity(), View.OnClickListener {

    /**
     * Assigned in initDate; sub reads its infoId, so a submit before assignment would throw the
     * lateinit exception.
     */
    lateinit var passBean: PassBean

    override fun initView(savedInstanceState: Bundle?) {
        setStatusBarCancelLightColor()
        setTitleBar("编辑车辆") {
            finish()
        }
        tvSub.setOnClickListener(this)
        tvUpTime.setOnClickListener(this)
        // Assigning a new array replaces any filters the layout declared, leaving
        // NumRangeInputFilter as the only one on the tonnage field.
        etDs.filters = arrayOf<InputFilter>(
            NumRangeInputFilter()
        )
    }

    override fun initDate() {
        // A non-null cast: if the extras are absent or hold nothing under "DA_HE_BEAN", this line
        // throws, so callers must always supply a PassBean.
        passBean = intent.extras?.getSerializable("DA_HE_BEAN") as PassBean
        tvTxbh.text = passBean.passNo
        etCarNum.setText(passBean.vehicle)
        etDs.setText(passBean.transportTonnage)
        etQd.text = passBean.startPoint
        etZd.text = passBean.endPoint
        tvBz.text = passBean.remarks
        tvSTime.text = passBean.useStartTime
        tvETime.text = passBean.useEndTime
        etName.text = passBean.driverName
        etPhone.text = passBean.driverPhone
        etWpzl.text = passBean.itemTypeName
        tvStartTime.text = passBean.startTime
        tvEndTime.text = passBean.endTime
        tvSflx.text = passBean.chargeType
        etCardId.text = passBean.driverIdcard

    }

    override fun getLayout(): Int {
        return R.layout.activity_edit_go

    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tvSub -> {
                sub()
            }
            R.id.tvUpTime -> {
                setBir(2, tvUpTime)
            }

        }
    }

    fun sub() {
        KeyboardUtils.hideSoftInput(tvTxbh)
        // Only these seven fields are required; the end point (etZd) and the use date (tvUpTime)
        // may be submitted empty.
        if (tvTxbh.text.toString().isEmpty() ||
            etCarNum.text.toString().isEmpty() ||
            etName.text.toString().isEmpty() ||
            etPhone.text.toString().isEmpty() ||
            etWpzl.text.toString().isEmpty() ||
            etDs.text.toString().isEmpty() ||
            etQd.text.toString().isEmpty()
        ) {
            showToast("请完善信息")
            return
        }
        // The request carries only the original infoId plus the six edited values and the use
        // date; other PassBean fields stay at their defaults on this new object.
        var passData = PassBean()
        passData.infoId = passBean.infoId
        passData.passNo = tvTxbh.text.toString()
        passData.vehicle = etCarNum.text.toString()
        passData.transportTonnage = etDs.text.toString()
        passData.startPoint = etQd.text.toString()
        passData.endPoint = etZd.text.toString()
        passData.useDate = tvUpTime.text.toString()
        // Only onSuccess shows the toast and calls finish; any other outcome is left to
        // BaseObserver and RxHttpCallBack, and the form keeps its input.
        DataManager.getInstance().detailEdit(passData)
            .compose(DataManager.setThread())
            .subscribe(
                BaseObserver(mContext, object : RxHttpCallBack<Any>() {
                    override fun onSuccess(result: CommonResponseBean<Any>?) {
                        super.onSuccess(result)
                        showToast("修改成功")
                        finish()
                    }
                })
            )

    }

    fun setBir(type: Int, view: TextView) {
        KeyboardUtils.hideSoftInput(tvTxbh)
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        // The Kotlin index setter calls set(year, month, day), and months start at 0, so the range
        // is 1 January 1990 to 1 January 2100, keeping the current time of day.
        startDate[1990, 0] = 1 //设置开始时间
        endDate[2100, 0] = 1 //设置结束时间
        //时间选择器
        if (!TextUtils.isEmpty(view.text)) {
            // If the view already holds text that parses as yyyy-MM-dd, the picker opens on that
            // day; unparsable or empty text leaves it on today.
            val date = TimeUtil.string2Date(
                view.text.toString(),
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            )
            date?.let {
                selectedDate.time = date
            }
        }
        // The boolean array shows year, month and day wheels and hides hour, minute and second,
        // and the listener writes the chosen day back in the same yyyy-MM-dd pattern that is
        // parsed above.
        val pvTime = TimePickerBuilder(mContext,
            OnTimeSelectListener { date, v ->
                view.text =
                    TimeUtil.date2String(
                        date,
                        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    )
            }).setSubmitColor(Color.parseColor("#F1474B")) //确定按钮文字颜色
            .setCancelColor(Color.parseColor("#F1474B")) //取消按钮文字颜色
            .setTitleBgColor(Color.parseColor("#FFFFFF")) //标题背景颜色
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setTitleText("选择时间")
            .setDate(selectedDate)
            .setRangDate(startDate, endDate)
            .setBgColor(Color.parseColor("#F5F5F5")).build()
        pvTime.show()
    }

    /**
     * For the selected indexes (options1, option2, options3), the listener reads the province text
     * from getPickerViewText, the city from options2Items[options1] and the area from
     * options3Items[options1][option2], using an empty string where a list is empty.
     */
    fun setProText() {
        val pvOptions = OptionsPickerBuilder(this,
            OnOptionsSelectListener { options1, option2, options3, v ->
                //返回的分别是三个级别的选中位置
                val tx = if (options1Items.size > 0)
                    options1Items[options1].getPickerViewText()
                else
                    ""
                val tx2 =
                    if (options2Items.size > 0
                        && options2Items[options1].size > 0
                    )
                        options2Items[options1][option2]
                    else
                        ""
                val tx3 =
                    if (options2Items.size > 0
                        && options3Items[options1].size > 0
                        && options3Items[options1][option2].size > 0
                    )
                        options3Items[options1][option2][options3]
                    else
                        ""
            }).setSubmitColor(Color.parseColor("#F1474B")) //确定按钮文字颜色
            .setCancelColor(Color.parseColor("#F1474B")) //取消按钮文字颜色
            .setTitleBgColor(Color.parseColor("#FFFFFF")) //标题背景颜色
            .setBgColor(Color.parseColor("#F5F5F5"))//滚轮背景颜色
            .setContentTextSize(20)
            .setSelectOptions(15, 0, 0) //设置默认选中项
            .build<Any>()
        // The three lists must stay index-aligned: entry i of the second and third lists belongs
        // to province i of the first.
        pvOptions.setPicker(options1Items, options2Items, options3Items)
        pvOptions.show()
    }

    /**
     * Replaced wholesale by initJsonData on the worker thread, while options2Items and
     * options3Items are appended to in place.
     */
    private var options1Items: ArrayList<JsonBean> =
        ArrayList()
    private val options2Items =
        ArrayList<ArrayList<String>>()
    private val options3Items =
        ArrayList<ArrayList<ArrayList<String>>>()
    /**
     * Non-null once a load has started, so further MSG_LOAD_DATA messages never start a second
     * parse that would append duplicate cities and areas.
     */
    private var thread: Thread? = null
    /**
     * Becomes true after the first successful load has opened the region picker.
     */
    private var isLoaded = false
    protected val MSG_LOAD_DATA = 0x0001
    protected val MSG_LOAD_SUCCESS = 0x0002
    protected val MSG_LOAD_FAILED = 0x0003
    /**
     * Created with the looper of the thread that builds the activity, so setProText and the toast
     * run on that thread even when the worker thread posts the message.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_LOAD_DATA -> {
                    if (thread == null) {
                        thread = Thread(Runnable { initJsonData() })
                        thread?.start()
                    }
                }
                MSG_LOAD_SUCCESS -> {
                    setProText()
                    isLoaded = true
                }
                MSG_LOAD_FAILED -> Toast.makeText(
                    this@EditGoActivity,
                    "地区解析失败",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Runs on the worker thread. It reads province.json, parses it into options1Items and then
     * builds, per province, a city-name list and a per-city list of area names.
     */
    private fun initJsonData() {
        //解析数据
        val JsonData = GetJsonDataUtil().getJson(this, "province.json")
        /**
         * 添加省份数据
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = parseData(JsonData)
        for (i in options1Items.indices) { //遍历省份
            val CityList = ArrayList<String>() //该省的城市列表（第二级）
            val Province_AreaList =
                ArrayList<ArrayList<String>>() //该省的所有地区列表（第三极）
            for (c in options1Items[i].cityList.indices) { //遍历该省份的所有城市
                val CityName: String = options1Items[i].cityList[c].name
                CityList.add(CityName) //添加城市
                val City_AreaList =
                    ArrayList<String>() //该城市的所有地区列表
                City_AreaList.addAll(
                    options1Items[i].cityList[c].area
                )
                Province_AreaList.add(City_AreaList) //添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList)

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList)
        }
        // If parseData failed, it has already posted MSG_LOAD_FAILED; this success message still
        // follows, and the picker opens with whatever entries were parsed, possibly none.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS)
    }

    fun parseData(result: String): ArrayList<JsonBean> { //Gson解析
        val detail =
            ArrayList<JsonBean>()
        try {
            val data = JSONArray(result)
            val gson = Gson()
            for (i in 0 until data.length()) {
                // Each array element is converted back to a JSON string and mapped onto JsonBean
                // by Gson field names.
                val entity = gson.fromJson(
                    data.optJSONObject(i).toString(),
                    JsonBean::class.java
                )
                detail.add(entity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Entities added before the exception stay in detail and are returned alongside the
            // failure message.
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED)
        }
        return detail
    }
}
