/*
 * Collects a vehicle pass form, checks that the required fields are filled, and posts it as a
 * PassBean through DataManager, closing the screen on success. Date fields open a year, month and
 * day picker. The charge field opens a two-entry options picker, and the start and end point
 * fields open a three-level province, city and area picker. The region data is parsed from the
 * province.json asset on a worker thread the first time a point field is tapped. mHandler carries
 * the load, success and failure messages, and only the success message sets isLoaded, so later
 * taps open the picker directly. pointType records which point field the region picker writes
 * into.
 */
package com.galvedex.pass.ui.gone.activity

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.galvedex.mylibrary.base.BaseActivity
import com.galvedex.mylibrary.net.CommonResponseBean
import com.galvedex.mylibrary.utils.TimeUtil
import com.galvedex.mylibrary.weight.NumRangeInputFilter
import com.galvedex.pass.R
import com.galvedex.pass.base.AppConfig
import com.galvedex.pass.bean.CompanyBean
import com.galvedex.pass.bean.JsonBean
import com.galvedex.pass.bean.PassBean
import com.galvedex.pass.net.BaseObserver
import com.galvedex.pass.net.DataManager
import com.galvedex.pass.net.RxHttpCallBack
import com.galvedex.pass.utils.GetJsonDataUtil
import com.galvedex.pass.utils.SPUtils
import com.google.gson.Gson
import com.king.keyboard.KingKeyboard
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.util.KeyboardUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.activity_add_go.*
import org.json.JSONArray

class AddGoActivity : BaseActivity(), View.OnClickListener {

    /**
     * 省 数据
     */
    private var options1Items: ArrayList<JsonBean> = ArrayList()

    /**
     * 市 数据
     */
    private val options2Items = ArrayList<ArrayList<String>>()
    /**
     * 县 数据
     */
    private val options3Items = ArrayList<ArrayList<ArrayList<String>>>()
    /**
     * 数据加载状态
     */
    private var isLoaded = false

    /**
     * lateinit: assigned in initView, and onResume and onDestroy forward to it, so initView has to
     * run before either lifecycle call or the access throws.
     */
    private lateinit var kingKeyboard: KingKeyboard

    /**
     * Worker that parses the region asset; it is created once and never cleared, so the asset is
     * parsed at most once per activity instance.
     */
    private var thread: Thread? = null

    override fun getLayout(): Int {
        return R.layout.activity_add_go
    }

    override fun initView(savedInstanceState: Bundle?) {
        setStatusBarCancelLightColor()
        setTitleBar("添加车辆", {
            finish()
        })
        // The activity itself handles every one of these clicks, and onClick routes them by view
        // id.
        tvSTime.setOnClickListener(this)
        tvETime.setOnClickListener(this)
        tvSub.setOnClickListener(this)
        tvStartTime.setOnClickListener(this)

        tvEndTime.setOnClickListener(this)
        tvSflx.setOnClickListener(this)

        etQd.setOnClickListener(this)
        etZd.setOnClickListener(this)
        tvUpTime.setOnClickListener(this)
        tvType.setOnClickListener(this)

        etDs.setFilters(arrayOf(NumRangeInputFilter()))
        // The custom keyboard is attached to keyboardParent and takes over input for etCarNum; its
        // onResume and onDestroy hooks are driven from the activity lifecycle below.
        kingKeyboard = KingKeyboard(this, keyboardParent)
//交给KingKeyboard管理
        kingKeyboard.register(etCarNum, 1028)


    }

    override fun initDate() {
        // Pre-fills the use date with today in the same yyyy-MM-dd pattern that setBir parses, so
        // the picker opens on that day.
        tvUpTime.setText(TimeUtil.getNowString(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())))
    }


    override fun onResume() {
        super.onResume()
        kingKeyboard.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        kingKeyboard.onDestroy()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tvSTime -> {
                setBir(0, tvSTime)
            }
            R.id.tvETime -> {
                setBir(1, tvETime)
            }
            R.id.tvStartTime -> {
                setBir(2, tvStartTime)
            }
            R.id.tvUpTime -> {
                // tvUpTime shares the picker path with tvStartTime; setBir writes the result back
                // into whichever view it is given.
                setBir(2, tvUpTime)
            }

            R.id.tvEndTime -> {
                setBir(3, tvEndTime)
            }

            R.id.etQd -> {
                KeyboardUtils.hideSoftInput(tvTxbh)
                // Until the region data is loaded, a tap only starts loading; the picker then
                // opens from MSG_LOAD_SUCCESS with the pointType set here.
                pointType = 0
                if (isLoaded) {
                    setProText()
                } else {
                    mHandler.sendEmptyMessage(MSG_LOAD_DATA)
                }
            }

            R.id.etZd -> {
                KeyboardUtils.hideSoftInput(tvTxbh)
                // 1 makes the region picker write into etZd instead of etQd.
                pointType = 1
                if (isLoaded) {
                    setProText()
                } else {
                    mHandler.sendEmptyMessage(MSG_LOAD_DATA)
                }
            }
            R.id.tvSub -> {
                sub()
            }
            R.id.tvSflx -> {
                freeOrBuy()
            }
            R.id.tvType -> {
                choiceType()
            }
        }
    }

    /**
     * Shows a two-item list anchored to tvType; the chosen text gets a trailing hyphen, so picking
     * FG leaves FG-, which sub() joins with tvTxbh, e.g. FG- and 123 give FG-123.
     */
    fun choiceType() {
        XPopup.Builder(this)
            .hasShadowBg(false)
            .offsetY(50)
            .atView(tvType) // 依附于所点击的View，内部会自动判断在上方或者下方显示
            .asAttachList(
                arrayOf("FG", "SW"), null
            ) { _, text ->
                tvType.setText(text + "-")
            }
            .show()
    }

    fun sub() {
        KeyboardUtils.hideSoftInput(tvTxbh)
        // Queries the pass number built from the type prefix and tvTxbh; the callback only
        // delegates to the base handler, and this call runs before and independently of the check
        // below.
        DataManager.getInstance().getPassNoInfo(tvType.text.toString()+tvTxbh.text.toString())
            .compose(DataManager.setThread())
            .subscribe(BaseObserver<Any>(
                mContext,
                object : RxHttpCallBack<Any>() {
                    override fun onSuccess(t: CommonResponseBean<Any>?) {
                        super.onSuccess(t)
                    }
                }
            ))
        // Eight fields are required; etZd, the date fields and the remarks may be empty and are
        // sent as they are.
        if (tvTxbh.text.toString().isEmpty() || etCarNum.text.toString().isEmpty() ||
            etName.text.toString().isEmpty() || etPhone.text.toString().isEmpty() ||
            etWpzl.text.toString().isEmpty() || etDs.text.toString().isEmpty() ||
            etQd.text.toString().isEmpty() || etCardId.text.toString().isEmpty()
        ) {
            showToast("请完善信息")
        } else {
            val passBean = PassBean()
            passBean.passNo = tvType.text.toString()+tvTxbh.text.toString()
            passBean.vehicle = etCarNum.text.toString()
            passBean.driverName = etName.text.toString()
            passBean.driverPhone = etPhone.text.toString()
            passBean.itemTypeName = etWpzl.text.toString()
            passBean.transportTonnage = etDs.text.toString()
            passBean.startPoint = etQd.text.toString()
            passBean.endPoint = etZd.text.toString()
            passBean.driverIdcard = etCardId.text.toString()
            passBean.useStartTime = tvSTime.text.toString()
            passBean.useEndTime = tvETime.text.toString()
            passBean.startTime = tvStartTime.text.toString()
            passBean.endTime = tvEndTime.text.toString()
            passBean.useDate = tvUpTime.text.toString()
            passBean.remarks = tvBz.text.toString()
            passBean.chargeType = tvSflx.text.toString()

            // On success the screen closes and the use start and end times are stored under the
            // START_TIME and END_TIME keys; finish() only schedules closing, so the SPUtils writes
            // after it still run.
            DataManager.getInstance().addPass(passBean)
                .compose(DataManager.setThread())
                .subscribe(
                    BaseObserver<Any>(
                        mContext,
                        object : RxHttpCallBack<Any>() {
                            override fun onSuccess(t: CommonResponseBean<Any>?) {
                                super.onSuccess(t)
                                showToast("车辆添加成功")
                                finish()
                                SPUtils.put(
                                    mContext,
                                    AppConfig.START_TIME,
                                    passBean.useStartTime
                                )
                                SPUtils.put(
                                    mContext,
                                    AppConfig.END_TIME,
                                    passBean.useEndTime
                                )
                            }
                        }
                    )
                )
        }
    }

    fun freeOrBuy() {
        KeyboardUtils.hideSoftInput(tvTxbh)
        // The listener captures this list by reference; it is filled after build() and then passed
        // to setPicker, so options1 indexes the same two entries, and picking index 1 puts the
        // second entry's signName into tvSflx.
        val companyList = mutableListOf<CompanyBean>()
        val pvOptions = OptionsPickerBuilder(mContext, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                tvSflx.setText(companyList[options1].signName)
            }
        })
            .setTitleText("收费类型")
            .setContentTextSize(20)
            .setDividerColor(Color.LTGRAY)
            .setSelectOptions(0, 1)
            .setTitleColor(Color.BLACK)
            .setSubmitColor(Color.parseColor("#F1474B"))
            .setCancelColor(Color.parseColor("#F1474B"))
            .setTitleBgColor(Color.parseColor("#FFFFFF"))
            .setBgColor(Color.parseColor("#F5F5F5"))
            .setTextColorCenter(Color.LTGRAY)
            .isRestoreItem(true)
            .isCenterLabel(false)
            .setLabels("", "", "")
            .setOptionsSelectChangeListener(object : OnOptionsSelectChangeListener {
                override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {
                    //返回的分别是三个级别的选中位置
                }
            })
            .build<CompanyBean>()
        companyList.add(CompanyBean("免费", "0"))
        companyList.add(CompanyBean("收费", "1"))
        pvOptions.setPicker(companyList)
        pvOptions.show()
    }

    /**
     * Opens a picker limited to 1 Jan 1990 through 1 Jan 2100, because Calendar months are
     * zero-based and 0 is January. The first selection is the date already in the view when it
     * parses as yyyy-MM-dd, otherwise today. The chosen date is written back in the same pattern,
     * so reopening starts from it.
     */
    fun setBir(type: Int, view: TextView) {
        KeyboardUtils.hideSoftInput(tvTxbh)
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        val currDate = Calendar.getInstance()
        startDate.set(1990, 0, 1)
        endDate.set(2100, 0, 1)
        if (!TextUtils.isEmpty(view.text)) {
            val date = TimeUtil.string2Date(
                view.text.toString(),
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            )
            if (date != null) {
                currDate.time = date
            }
        }
        TimePickerBuilder(mContext, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                val timeToString = TimeUtil.date2String(
                    date,
                    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                )
                view.setText(timeToString)
            }
        })
            .setSubmitColor(Color.parseColor("#F1474B"))
            .setCancelColor(Color.parseColor("#F1474B"))
            .setTitleBgColor(Color.parseColor("#FFFFFF"))
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setTitleText("选择时间")
            .setDate(currDate)
            .setRangDate(startDate, endDate)
            .setBgColor(Color.parseColor("#F5F5F5"))
            .build()

            .show()
    }


    /**
     * Builds the three-level picker from lists that initJsonData fills in parallel:
     * options2Items[i] holds the city names of province i, and options3Items[i][j] holds the area
     * names of city j in that province. It is only reached once isLoaded is true or from the
     * load-success message.
     */
    private fun setProText() {
        val pvOptions = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
            override fun onOptionsSelect(
                options1: Int,
                options2: Int,
                options3: Int,
                v: View?
            ) { //返回的分别是三个级别的选中位置
                // Each level falls back to an empty string when its list is empty, so a province
                // with no cities yields P-- rather than an index error, while a full pick of P, C
                // and A gives P-C-A.
                val tx0 = if (options1Items.size > 0) options1Items.get(options1).pickerViewText
                else ""

                val tx1 = if (options2Items.size > 0 && options2Items.get(options1).size > 0)
                    options2Items[options1][options2]
                else ""

                val tx2 = if (options2Items.size > 0 && options3Items.get(options1).size > 0 && options3Items.get(options1)[options2].size > 0
                )
                    options3Items[options1][options2][options3]
                else ""

                val tx = "$tx0-$tx1-$tx2"

                // pointType 0 targets the start point etQd, and any other value targets the end
                // point etZd.
                if (pointType == 0) {
                    etQd.setText(tx)
                } else {
                    etZd.setText(tx)
                }
            }
        })
            .setSubmitColor(Color.parseColor("#F1474B"))
            .setCancelColor(Color.parseColor("#F1474B"))
            .setTitleBgColor(Color.parseColor("#FFFFFF"))
            .setBgColor(Color.parseColor("#F5F5F5"))
            .setContentTextSize(20)
            .setSelectOptions(15, 0, 0)
            .build<Any>()

        pvOptions.setPicker(options1Items, options2Items, options3Items)
        pvOptions.show()

    }

    private var pointType = 0


    /**
     * Runs on the worker thread. It reads and parses the asset, then flattens each province's
     * cities and their areas into options2Items and options3Items at the same index as the
     * province in options1Items. Last, it posts MSG_LOAD_SUCCESS so the picker opens on the
     * handler's thread.
     */
    private fun initJsonData() {//解析数据

        val JsonData = GetJsonDataUtil().getJson(this@AddGoActivity, "province.json")//获取assets目录下的json文件数据

        val jsonBean = parseData(JsonData)//用Gson 转成实体

        /**
         * 添加省份数据
         */
        options1Items = jsonBean

        for (i in jsonBean.indices) {//遍历省份
            val cityList = ArrayList<String>()//该省的城市列表（第二级）
            val province_AreaList = ArrayList<ArrayList<String>>()//该省的所有地区列表（第三极）

            for (c in jsonBean.get(i).cityList.indices) {//遍历该省份的所有城市
                val cityName = jsonBean.get(i).cityList.get(c).name
                cityList.add(cityName)//添加城市
                val city_AreaList = ArrayList<String>()//该城市的所有地区列表

                city_AreaList.addAll(jsonBean.get(i).cityList.get(c).area)
                province_AreaList.add(city_AreaList)//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(cityList)

            /**
             * 添加地区数据
             */
            options3Items.add(province_AreaList)
        }

        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS)

    }

    /**
     * Parses a JSON array into JsonBean objects one element at a time with Gson; if any step
     * throws, the failure message is posted and the elements parsed so far are returned, so the
     * result may be partial or empty.
     */
    fun parseData(result: String): ArrayList<JsonBean> {//Gson 解析
        val detail = ArrayList<JsonBean>()
        try {
            val data = JSONArray(result)
            val gson = Gson()
            for (i in 0 until data.length()) {
                val entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean::class.java)
                detail.add(entity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED)
        }

        return detail
    }

    /**
     * Message codes used only by mHandler to move the region load between threads.
     */
    private val MSG_LOAD_DATA = 0x0001
    private val MSG_LOAD_SUCCESS = 0x0002
    private val MSG_LOAD_FAILED = 0x0003

    /**
     * Created with the no-argument Handler constructor while the activity is constructed on the
     * main thread, so messages run on the main Looper, where setProText may touch views.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_LOAD_DATA -> {
                    // The null check keeps repeated taps during loading from starting a second
                    // parse, which would append to the region lists again.
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = Thread(Runnable { // 子线程中解析省市区数据
                            initJsonData()
                        })
                        thread?.start()
                    }
                }

                MSG_LOAD_SUCCESS -> {
                    setProText()
                    // isLoaded is set only here, so point taps before this keep sending
                    // MSG_LOAD_DATA, which the thread check turns into no-ops.
                    isLoaded = true
                }

                MSG_LOAD_FAILED -> Toast.makeText(this@AddGoActivity, "地区解析失败", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

}
