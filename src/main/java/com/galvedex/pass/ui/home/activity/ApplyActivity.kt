/*
 * Collects a pass application form and sends it to the server. Contact fields are prefilled from
 * stored user info, and the enterprise name comes from a server call. Each other field is filled
 * from a picker: approval unit (two levels, from the server), enterprise type, national grade, fee
 * type, and region (three levels). The region data is parsed once from an assets JSON file on a
 * worker thread, and mHandler hands it back to the main thread before the region picker opens.
 * Picker choices are kept in lateinit fields, and sub() checks that these are set before it builds
 * and posts the request.
 */
package com.galvedex.pass.ui.home.activity

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Toast
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.galvedex.mylibrary.base.BaseActivity
import com.galvedex.mylibrary.net.CommonResponseBean
import com.galvedex.pass.R
import com.galvedex.pass.bean.ApplySendBean
import com.galvedex.pass.bean.BusInfoBean
import com.galvedex.pass.bean.ComSecondBean
import com.galvedex.pass.bean.CompanyBean
import com.galvedex.pass.bean.CompanyTypeBean
import com.galvedex.pass.bean.JsonBean
import com.galvedex.pass.net.BaseObserver
import com.galvedex.pass.net.DataManager
import com.galvedex.pass.net.RxHttpCallBack
import com.galvedex.pass.utils.GetJsonDataUtil
import com.galvedex.pass.utils.SPUtils
import com.google.gson.Gson
import com.lxj.xpopup.util.KeyboardUtils
import kotlinx.android.synthetic.main.activity_apply.*
import org.json.JSONArray

/**
 * 申请
 */
class ApplyActivity : BaseActivity(), View.OnClickListener {
    /**
     * Set by the enterprise type picker in qymc() to the chosen entry of the list the server
     * returned.
     */
    lateinit var curCompanyType: CompanyTypeBean
    /**
     * Sign of the chosen child approval unit, set in spdw(); sub() refuses to submit until it is
     * initialized.
     */
    lateinit var childSign: String
    /**
     * qymc() shows a toast and stops while this is uninitialized; once set, its sign is the query
     * argument for the enterprise type list.
     */
    lateinit var curCompanyBean: CompanyBean
    /**
     * Set together with sheng and xian whenever a region is confirmed, so sub() checks only shi
     * and then reads all three.
     */
    lateinit var shi: String
    /**
     * opt1 is the first picker column of approval units; opt2 is kept parallel to it, so opt2[i]
     * holds the children of opt1[i] and is the second column shown while the first column is at i.
     */
    var opt1 = mutableListOf<CompanyBean>()
    var opt2 = mutableListOf<MutableList<ComSecondBean>>()
    /**
     * Chosen national grade, set in gjjb() and sent as nationalClassA.
     */
    lateinit var jb: String
    lateinit var sheng: String
    lateinit var xian: String

    override fun getLayout(): Int {
        return R.layout.activity_apply;
    }

    /**
     * Click listeners are wired here; contacts and contactsPhone prefill the two fields only when
     * the stored userInfo is non-null.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setStatusBarCancelLightColor()
        setTitleBar("申请", View.OnClickListener { finish() })

        tvSpdw.setOnClickListener(this)
        tvDz.setOnClickListener(this)
        tvSub.setOnClickListener(this)
        llQylx.setOnClickListener(this)
        tvJb.setOnClickListener(this)
        tvSflx.setOnClickListener(this)
        val userInfo = SPUtils.getUserInfo(this)
        userInfo.userInfo?.let {
            etLxr.text = it.contacts
            etPhone.text = it.contactsPhone
        }
    }

    /**
     * Fetches business info asynchronously; only enterpriseName is used, and a null response puts
     * null text in the field.
     */
    override fun initDate() {
        DataManager.getInstance().userInfo
            .compose(DataManager.setThread())
            .subscribe(BaseObserver(mContext, object : RxHttpCallBack<BusInfoBean>() {
                override fun onSuccess(data: CommonResponseBean<BusInfoBean>?) {
                    super.onSuccess(data)
                    etQymc.text = data?.data?.enterpriseName
                }
            }))
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.tvSpdw -> {
                spdw()
            }
            R.id.llQylx -> {
                qymc()
            }
            R.id.tvSub -> {
                sub()
            }
            R.id.tvDz -> {
                KeyboardUtils.hideSoftInput(etQymc)
                // The first tap has no region data yet, so it starts the load; the picker then
                // opens from MSG_LOAD_SUCCESS. Once isLoaded is true, later taps open it directly.
                if (isLoaded) {
                    setProText()
                } else {
                    mHandler.sendEmptyMessage(MSG_LOAD_DATA)
                }
            }
            R.id.tvJb -> {
                gjjb()
            }
            R.id.tvSflx -> {
                freeOrBuy()
            }
        }
    }

    /**
     * Offers two fixed fee options; the choice is shown in tvSflx, and sub() sends that text as
     * chargeType.
     */
    fun freeOrBuy() {
        KeyboardUtils.hideSoftInput(etPhone)
        val picker = mutableListOf<CompanyBean>()
        val pvOptions = OptionsPickerBuilder(mContext, object : OnOptionsSelectListener {
            override fun onOptionsSelect(
                options1: Int,
                option2: Int,
                options3: Int,
                v: View?
            ) {
                //返回的分别是三个级别的选中位置
                tvSflx.text = picker[options1].signName
            }
        })
            .setTitleText("收费类型")
            .setContentTextSize(20)//设置滚轮文字大小
            .setDividerColor(Color.LTGRAY)//设置分割线的颜色
            .setSelectOptions(0, 1)//默认选中项
            .setTitleColor(Color.BLACK).setSubmitColor(Color.parseColor("#F1474B"))
            .setCancelColor(Color.parseColor("#F1474B"))
            .setTitleBgColor(Color.parseColor("#FFFFFF"))
            .setBgColor(Color.parseColor("#F5F5F5"))
            .setTextColorCenter(Color.LTGRAY)
            .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
            .isCenterLabel(false)
            .setLabels("", "", "")
            .setOptionsSelectChangeListener(object : OnOptionsSelectChangeListener {
                override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {
                }

            })

            .build<CompanyBean>()
        // Items are added after build() but before setPicker(), and the listener reads picker only
        // when a choice is confirmed, so it sees them; confirming index 1 shows the second entry.
        picker.add(CompanyBean("免费", "0"))
        picker.add(CompanyBean("收费", "1"))
        pvOptions.setPicker(picker)
        pvOptions.show()
    }

    /**
     * Offers five fixed grades; the confirmed entry's signName goes both into jb and onto tvJb.
     */
    fun gjjb() {
        KeyboardUtils.hideSoftInput(etQymc)
        val picker = mutableListOf<CompanyBean>()
        val pvOptions = OptionsPickerBuilder(mContext, object : OnOptionsSelectListener {
            override fun onOptionsSelect(
                options1: Int,
                option2: Int,
                options3: Int,
                v: View?
            ) {
                //返回的分别是三个级别的选中位置
                jb = picker[options1].signName
                tvJb.text = picker[options1].signName
            }
        })
            .setTitleText("国家等级")
            .setContentTextSize(20)//设置滚轮文字大小
            .setDividerColor(Color.LTGRAY)//设置分割线的颜色
            .setSelectOptions(0, 1)//默认选中项
            .setTitleColor(Color.BLACK).setSubmitColor(Color.parseColor("#F1474B"))
            .setCancelColor(Color.parseColor("#F1474B"))
            .setTitleBgColor(Color.parseColor("#FFFFFF"))
            .setBgColor(Color.parseColor("#F5F5F5"))
            .setTextColorCenter(Color.LTGRAY)
            .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
            .isCenterLabel(false)
            .setLabels("", "", "")
            .setOptionsSelectChangeListener(object : OnOptionsSelectChangeListener {
                override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {
                }

            })

            .build<CompanyBean>()


        picker.add(CompanyBean("2A"))
        picker.add(CompanyBean("3A"))
        picker.add(CompanyBean("4A"))
        picker.add(CompanyBean("5A"))
        picker.add(CompanyBean("其他"))
        pvOptions.setPicker(picker)
        pvOptions.show()
    }

    /**
     * Both column lists are cleared before each fetch so that repeated taps do not append
     * duplicate units. The picker is built only inside the success callback, so nothing opens
     * unless the request succeeds.
     */
    fun spdw() {
        KeyboardUtils.hideSoftInput(etQymc)
        opt1.clear()
        opt2.clear()
        DataManager.getInstance().pidAll().compose(DataManager.setThread())
            .subscribe(BaseObserver(this,
                object : RxHttpCallBack<ArrayList<CompanyBean>>() {
                    override fun onSuccess(data: CommonResponseBean<ArrayList<CompanyBean>>) {
                        super.onSuccess(data)
                        val arr = data.data
                        // Adding each unit and its appleInfoVos in the same step keeps index i
                        // aligned across both columns, which the linked two-level picker relies
                        // on.
                        for (bean in arr) {
                            opt1.add(bean)
                            opt2.add(bean.appleInfoVos)
                        }

                        val pvOptions = OptionsPickerBuilder(mContext, object : OnOptionsSelectListener {
                            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                                //返回的分别是三个级别的选中位置
                                tvSpdw.text = opt2[options1][option2].pickerViewText
                                curCompanyBean = opt1[options1]
                                childSign = opt2[options1][option2].childSign
                            }
                        })
                            .setTitleText("审批单位")
                            .setContentTextSize(16)//设置滚轮文字大小
                            .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                            .setSelectOptions(0, 1)//默认选中项
                            .setTitleColor(Color.BLACK).setSubmitColor(Color.parseColor("#F1474B"))
                            .setCancelColor(Color.parseColor("#F1474B"))
                            .setTitleBgColor(Color.parseColor("#FFFFFF"))
                            .setBgColor(Color.parseColor("#F5F5F5"))
                            .setTextColorCenter(Color.LTGRAY)
                            .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                            .isCenterLabel(false)
                            .setLabels("", "", "")
                            .setOptionsSelectChangeListener(object : OnOptionsSelectChangeListener {
                                override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {
                                }

                            })

                            .build<Any>()
                        // Passing opt1 and opt2 together links the columns, so the second wheel
                        // shows opt2[i] while the first sits at i.
                        pvOptions.setPicker(opt1, opt2)
                        pvOptions.show()

                    }
                }))
    }

    /**
     * Needs curCompanyBean; the server's type list for its sign feeds a one-column picker.
     */
    fun qymc() {
        KeyboardUtils.hideSoftInput(etQymc)
        if (!::curCompanyBean.isInitialized) {
            showToast("请选择审批单位")
            return
        }
        DataManager.getInstance().typeLst(curCompanyBean.sign).compose(DataManager.setThread())
            .subscribe(BaseObserver(mContext, object : RxHttpCallBack<Any>(this) {
                override fun onSuccess(data: CommonResponseBean<Any>) {
                    super.onSuccess(data)
                    // The response body arrives as Any and is cast to a list of CompanyTypeBean
                    // before it is copied into picker.
                    var arr = data.data as List<CompanyTypeBean>
                    var picker = ArrayList<CompanyTypeBean>()

                    var pvOptions = OptionsPickerBuilder(mContext, object : OnOptionsSelectListener {
                        override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                            //返回的分别是三个级别的选中位置
                            if (options1 >= picker.size) return
                            curCompanyType = picker[options1]
                            tvQylx.text = picker[options1].enterpriseTypeName
                        }
                    })
                        .setTitleText("企业类型")
                        .setContentTextSize(20)//设置滚轮文字大小
                        .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                        .setSelectOptions(0, 1)//默认选中项
                        .setTitleColor(Color.BLACK).setSubmitColor(Color.parseColor("#F1474B"))
                        .setCancelColor(Color.parseColor("#F1474B"))
                        .setTitleBgColor(Color.parseColor("#FFFFFF"))
                        .setBgColor(Color.parseColor("#F5F5F5"))
                        .setTextColorCenter(Color.LTGRAY)
                        .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                        .isCenterLabel(false)
                        .setLabels("", "", "")
                        .setOptionsSelectChangeListener(object : OnOptionsSelectChangeListener {
                            override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {
                            }

                        })

                        .build<CompanyTypeBean>()
                    for (bean in arr) {
                        picker.add(bean)
                    }
                    pvOptions.setPicker(picker)
                    pvOptions.show()
                }
            }))
    }

    /**
     * Checks first that the picker-set lateinit fields exist, then that the five text fields are
     * non-empty; both failures show the same toast and return before any request is sent.
     */
    fun sub() {
        if (!::childSign.isInitialized
            || !::jb.isInitialized
            || !::shi.isInitialized
        ) {
            showToast("请完善信息")
            return
        }
        if (etQymc.text.toString().isEmpty() ||
            etLxr.text.toString().isEmpty() ||
            etPhone.text.toString().isEmpty() ||
            etCl.text.toString().isEmpty() ||
            etTxz.text.toString().isEmpty()
        ) {
            showToast("请完善信息")
            return
        }
        // sheng and xian are read without their own check because the region picker always assigns
        // them together with shi.
        val bean = ApplySendBean()
        bean.sign = childSign
        bean.enterpriseName = etQymc.text.toString()
        bean.provinceName = sheng
        bean.cityName = shi
        bean.countyName = xian
        bean.nationalClassA = jb
        bean.enterpriseContact = etLxr.text.toString()
        bean.enterpriseContactPhone = etPhone.text.toString()
        bean.vehiclesNumber = etCl.text.toString()
        bean.numberOfPassesRequired = etTxz.text.toString()
        bean.chargeType = tvSflx.text.toString()
        // Only the success callback toasts and closes the screen, so the form stays open
        // otherwise.
        DataManager.getInstance().applySend(bean).compose(DataManager.setThread())
            .subscribe(BaseObserver(mContext, object : RxHttpCallBack<Any>() {
                override fun onSuccess(data: CommonResponseBean<Any>) {
                    super.onSuccess(data)
                    showToast("申请成功")
                    finish()
                }
            }))
    }

    /**
     * Becomes true after the first successful region load and then sends tvDz taps straight to
     * setProText().
     */
    var isLoaded = false

    /**
     * Builds the three-level region picker from options1Items, options2Items and options3Items.
     * The first column starts at index 15 and the other two start at 0.
     */
    fun setProText() {
        val pvOptions = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                //返回的分别是三个级别的选中位置
                val tx = if (options1Items.size > 0)
                    options1Items[options1].pickerViewText
                else ""
                val text = if (options2Items.size > 0
                    && options2Items[options1].size > 0
                )
                    options2Items[options1][option2]
                else ""
                val tx3 = if (
                    options2Items.size > 0
                    && options3Items[options1].size > 0
                    && options3Items[options1][option2].size > 0
                )
                    options3Items[options1][option2][options3]
                else ""

                // tx is a non-null String, so this block always runs, and all three region fields
                // are assigned on every confirm.
                tx.let {
                    sheng = tx
                    shi = text
                    xian = tx3
                    val str = "${tx}-${text}-${tx3}"
                    tvDz.text = str
                }

            }
        }).setSubmitColor(Color.parseColor("#F1474B"))
            .setCancelColor(Color.parseColor("#F1474B"))
            .setTitleBgColor(Color.parseColor("#FFFFFF"))
            .setBgColor(Color.parseColor("#F5F5F5"))
            .setSelectOptions(15, 0, 0)
            .setContentTextSize(20).build<Any>()

        pvOptions.setPicker(options1Items, options2Items, options3Items)//三级选择器
        pvOptions.show()
    }

    /**
     * Parallel region lists: options2Items[i] holds the cities of province i, and
     * options3Items[i][c] holds the areas of city c in that province. They are filled on the
     * worker thread in initJsonData() and read on the main thread only after MSG_LOAD_SUCCESS
     * arrives.
     */
    private var options1Items: ArrayList<JsonBean> = ArrayList()
    private val options2Items = ArrayList<ArrayList<String>>()
    private val options3Items = ArrayList<ArrayList<ArrayList<String>>>()

    /**
     * Holds the region parsing thread; while it is non-null, MSG_LOAD_DATA does not start another
     * one.
     */
    private var thread: Thread? = null
    /**
     * Message codes that mHandler dispatches on, sent by onClick, initJsonData() and parseData().
     */
    val MSG_LOAD_DATA = 0x0001
    val MSG_LOAD_SUCCESS = 0x0002
    val MSG_LOAD_FAILED = 0x0003

    /**
     * Created with the no-argument constructor while the activity is being constructed, so it runs
     * on that thread's looper. This lets the worker thread report back and have the picker and
     * toast shown from there.
     */
    private val mHandler = object : Handler() {

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_LOAD_DATA -> {
                    // Without this guard, repeated taps during parsing would run initJsonData()
                    // again and append a second copy of every province's rows to options2Items and
                    // options3Items.
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = Thread(Runnable {
                            // 写子线程中的操作,解析省市区数据
                            initJsonData()
                        })
                        thread?.start()
                    }
                }

                // Opens the picker for the tap that started the load and marks the data as ready
                // for later taps.
                MSG_LOAD_SUCCESS -> {
                    setProText()
                    isLoaded = true
                }

                MSG_LOAD_FAILED -> {
                    Toast.makeText(
                        this@ApplyActivity, "地区解析失败",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * Runs on the worker thread. It reads province.json from assets, parses it, builds the three
     * parallel lists and then posts MSG_LOAD_SUCCESS.
     */
    fun initJsonData() {
        val JsonData =
            GetJsonDataUtil().getJson(this, "province.json")//获取assets目录下的json文件数据

        val jsonBean = parseData(JsonData!!)//用Gson 转成实体
        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean

        // A province with cities A and B adds [A, B] to options2Items and [[areas of A], [areas of
        // B]] to options3Items, keeping the indexes the linked picker needs.
        for (i in jsonBean.indices) {//遍历省份
            val CityList = ArrayList<String>()//该省的城市列表（第二级）
            val Province_AreaList = ArrayList<ArrayList<String>>()//该省的所有地区列表（第三极）

            for (c in 0 until jsonBean[i].cityList!!.size) {//遍历该省份的所有城市
                val CityName = jsonBean[i].cityList!![c].name
                CityList.add(CityName)//添加城市
                val City_AreaList = ArrayList<String>()//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                City_AreaList.addAll(jsonBean[i].cityList!![c].area!!)

                Province_AreaList.add(City_AreaList)//添加该省所有地区数据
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

        // Posted even when parseData() failed; MSG_LOAD_FAILED was queued first, so the toast
        // shows and then the picker opens with the rows that did parse.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS)

    }

    /**
     * Parses a JSON array and converts each element to a JsonBean with Gson. Any exception is
     * printed and posts MSG_LOAD_FAILED, and the method then returns the entries read so far
     * instead of throwing.
     */
    fun parseData(result: String): ArrayList<JsonBean> {//Gson 解析
        val detail = ArrayList<JsonBean>()
        try {
            val data = JSONArray(result)
            val gson = Gson()
            for (i in 0 until data.length()) {
                // Each element is turned back into a string and given to Gson; an element that is
                // not an object makes optJSONObject return null, and the exception from toString()
                // ends the loop through the catch.
                val entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean::class.java)
                detail.add(entity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED)
        }

        return detail
    }



}
