/*
 * Collects an enterprise's registration details, keeps a draft of the form in SPUtils storage, and
 * submits it together with the phone, password and code that arrive in the launching intent. Two
 * pickers feed the form. The approving-unit picker is filled from a server list on every tap. The
 * region picker is built from a bundled province JSON that is parsed once on a worker thread. The
 * parse and the display are linked through mHandler and isLoaded. The first region tap sends
 * MSG_LOAD_DATA, the worker fills the three parallel option lists and posts MSG_LOAD_SUCCESS, and
 * the handler then shows the picker and marks the data loaded so later taps open it directly.
 */
package com.galvedex.pass.ui.account.activity

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.galvedex.mylibrary.base.BaseActivity
import com.galvedex.mylibrary.net.CommonResponseBean
import com.galvedex.mylibrary.utils.ActivityUtils
import com.galvedex.pass.R
import com.galvedex.pass.base.AppConfig
import com.galvedex.pass.bean.BusInfoBean
import com.galvedex.pass.bean.CompanyBean
import com.galvedex.pass.bean.JsonBean
import com.galvedex.pass.net.BaseObserver
import com.galvedex.pass.net.DataManager
import com.galvedex.pass.net.RxHttpCallBack
import com.galvedex.pass.ui.account.LoginActivity
import com.galvedex.pass.utils.AppActivityUtils
import com.galvedex.pass.utils.GetJsonDataUtil
import com.galvedex.pass.utils.SPUtils
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener
import com.lxj.xpopup.util.KeyboardUtils
import org.json.JSONArray

class BusinessInfoActivity : BaseActivity(), View.OnClickListener {

    override fun getLayout() = R.layout.activity_business_info

    override fun initView(savedInstanceState: Bundle?) {
        setStatusBarColor(R.color.white)

        findViewById<Button>(R.id.btnGo).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_yhxy).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_yszc).setOnClickListener(this)
        findViewById<TextView>(R.id.etDj).setOnClickListener(this)
        findViewById<TextView>(R.id.etDz).setOnClickListener(this)
        findViewById<TextView>(R.id.etSpdw).setOnClickListener(this)
    }

    override fun initDate() {
        // The draft stored by onStop is restored only when the stored value is a BusInfoBean. Any
        // other result, such as the string default, leaves every field empty.
        val busInfo = SPUtils.get(this, AppConfig.REISTER, "")
        if (busInfo is BusInfoBean){
            findViewById<EditText>(R.id.etNsr).setText(busInfo.unifiedSocialCreditCode)
            findViewById<EditText>(R.id.etQymc).setText(busInfo.enterpriseName)
            findViewById<TextView>(R.id.etDj).text = busInfo.nationalClassA
            findViewById<TextView>(R.id.etDz).text = busInfo.placeOfRegistration
            findViewById<EditText>(R.id.etGsdz).setText(busInfo.companyAddress)
            findViewById<EditText>(R.id.etFzr).setText(busInfo.contacts)
            findViewById<EditText>(R.id.etFzrPhone).setText(busInfo.contactsPhone)
            findViewById<EditText>(R.id.etTbr).setText(busInfo.name)
        }

    }

    /**
     * Saves the whole form on every stop, including backgrounding, so initDate can refill it next
     * time. Each save replaces the previous draft under the same key.
     */
    override fun onStop() {
        super.onStop()
        val busInfo = BusInfoBean()
        busInfo.unifiedSocialCreditCode = findViewById<EditText>(R.id.etNsr).text.toString()
        busInfo.enterpriseName = findViewById<EditText>(R.id.etQymc).text.toString()
        busInfo.nationalClassA = findViewById<TextView>(R.id.etDj).text.toString()
        busInfo.placeOfRegistration = findViewById<TextView>(R.id.etDz).text.toString()
        busInfo.companyAddress = findViewById<EditText>(R.id.etGsdz).text.toString()
        busInfo.contacts = findViewById<EditText>(R.id.etFzr).text.toString()
        busInfo.contactsPhone = findViewById<EditText>(R.id.etFzrPhone).text.toString()
        busInfo.name = findViewById<EditText>(R.id.etTbr).text.toString()
        SPUtils.put(this, AppConfig.REISTER, busInfo)
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.btnGo -> {
                go()
            }
            R.id.etSpdw -> {
                spdw()
            }
            R.id.etDz -> {
                KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.etQymc))
                // isLoaded turns true only after MSG_LOAD_SUCCESS is handled. On the first tap the
                // parse runs, and the picker then opens by itself from the handler, so this branch
                // does not call setProText.
                if (isLoaded) {
                    setProText()
                } else {
                    mHandler.sendEmptyMessage(MSG_LOAD_DATA)
                }
            }
            R.id.etDj -> {
                // The level choices appear as a list anchored to the level field itself. The
                // chosen text is written straight into that field, and go later reads it back as
                // the level value.
                XPopup.Builder(this).hasShadowBg(false).offsetY(50)
                    .atView(findViewById(R.id.etDj))
                    .popupWidth(500)
                    .asAttachList(arrayOf("2A", "3A", "4A", "5A", "其他"), null, object : OnSelectListener {
                        override fun onSelect(position: Int, text: String?) {
                            findViewById<TextView>(R.id.etDj).text = text
                        }

                    })
                    .show()
            }
            R.id.tv_yszc -> {
                AppActivityUtils.openWebViewActivity(this, "隐私政策", "https://app.example/user-privacy.html")
            }
            R.id.tv_yhxy -> {
                AppActivityUtils.openWebViewActivity(this, "用户服务协议", "https://app.example/user-agreement.html")
            }
        }
    }

    /**
     * Holds the approving unit picked most recently. It is assigned only inside spdw's selection
     * callback.
     */
    lateinit var curCompanyBean: CompanyBean
    /**
     * The unit list is fetched again on every tap and a new single-level picker is built each
     * time. The field shows the chosen unit's signName.
     */
    fun spdw() {
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.etQymc))
        DataManager.getInstance().companyLst().compose(DataManager.setThread())
            .subscribe(BaseObserver<Any>(mContext, object : RxHttpCallBack<Any>(this) {
                override fun onSuccess(t: CommonResponseBean<Any>) {
                    super.onSuccess(t)
                    // The response data is cast without a check, so every element is treated as a
                    // CompanyBean.
                    val companyBeans = t.data as List<CompanyBean>
                    val options1Items: MutableList<CompanyBean> = ArrayList()
                    val pvOptions: OptionsPickerView<Any> = OptionsPickerBuilder(
                        mContext,
                        object : OnOptionsSelectListener {
                            override fun onOptionsSelect(
                                options1: Int,
                                option2: Int,
                                options3: Int,
                                v: View?
                            ) {
                                //返回的分别是三个级别的选中位置
                                curCompanyBean = options1Items[options1]
                                findViewById<TextView>(R.id.etSpdw).text =
                                    options1Items[options1].signName
                            }
                        })
                        .setTitleText("审批单位")
                        .setContentTextSize(20)
                        .setDividerColor(Color.LTGRAY)
                        .setSelectOptions(0, 1)
                        .setTitleColor(Color.BLACK)
                        .setSubmitColor(Color.parseColor("#F1474B"))//确定按钮文字颜色
                        .setCancelColor(Color.parseColor("#F1474B"))//取消按钮文字颜色
                        .setTitleBgColor(Color.parseColor("#FFFFFF"))//标题背景颜色 Night mode
                        .setBgColor(Color.parseColor("#F5F5F5"))//滚轮背景颜色 Night mode
                        .setTextColorCenter(Color.LTGRAY) //设置选中项文字颜色
                        .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                        .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                        .setLabels("", "", "")//设置选择的三级单位
                        .setOptionsSelectChangeListener(object : OnOptionsSelectChangeListener {
                            override fun onOptionsSelectChanged(
                                options1: Int,
                                options2: Int,
                                options3: Int
                            ) {
                            }
                        })
                        .build()

                    // options1Items is filled after the picker is built. The selection listener
                    // captured the same list, so the wheel indexes still map onto these beans.
                    for (bean in companyBeans) {
                        options1Items.add(bean)
                    }
                    // The picker uses only the first level.
                    pvOptions.setPicker(options1Items)
                    pvOptions.show()
                }
            }))

    }

    /**
     * Validation runs in a fixed order. A missing company name is reported first, then a missing
     * region, each with its own toast. The five remaining required fields share one message. The
     * filler name (etTbr) is not required.
     */
    fun go() {
        val qymc = findViewById<EditText>(R.id.etQymc).text.toString()
        val dz = findViewById<TextView>(R.id.etDz).text.toString()
        val tbr = findViewById<EditText>(R.id.etTbr).text.toString()
        if (qymc.isEmpty()) {
            showToast("请输入企业名称")
            return
        }
        if (dz.isEmpty()) {
            showToast("请输入注册地址")
            return
        }
        val nsr = findViewById<EditText>(R.id.etNsr).text.toString()
        val fzr = findViewById<EditText>(R.id.etFzr).text.toString()
        val fzrPhone = findViewById<EditText>(R.id.etFzrPhone).text.toString()
        val dj = findViewById<TextView>(R.id.etDj).text.toString()
        val gsdz = findViewById<EditText>(R.id.etGsdz).text.toString()
        if (nsr.isEmpty() || fzr.isEmpty() || fzrPhone.isEmpty() || dj.isEmpty() || gsdz.isEmpty()
        ) {
            showToast("请完善信息")
            return
        }
        // Precondition: the previous step must put a BusInfoBean under "DA_HE_BEAN". Without it
        // the non-null cast throws before any request is sent.
        val bean = intent.extras?.getSerializable(
           "DA_HE_BEAN"
        ) as BusInfoBean
        // Only the code is copied from the incoming params, and phone and pwd are taken from the
        // incoming bean. All other values come from the form and the approving unit picked.
        val paramsDao = BusInfoBean.ParamsDao()
        paramsDao.code = bean.params.code
        val busInfo = BusInfoBean()
        busInfo.phone = bean.phone
        busInfo.params = paramsDao
        busInfo.pwd = bean.pwd
        busInfo.unifiedSocialCreditCode = nsr
        busInfo.enterpriseName = qymc
        busInfo.nationalClassA = dj
        busInfo.placeOfRegistration = dz
        busInfo.companyAddress = gsdz
        busInfo.contacts = fzr
        busInfo.contactsPhone = fzrPhone
        busInfo.name = tbr
        if (::curCompanyBean.isInitialized) {
            busInfo.sign = curCompanyBean.sign
        }

        DataManager.getInstance().register(busInfo)
            .compose(DataManager.setThread())
            .subscribe(BaseObserver<Any>(mContext, object :
                RxHttpCallBack<Any>() {
                override fun onSuccess(t: CommonResponseBean<Any>) {
                    super.onSuccess(t)
                    // Runs only when the register request succeeds. LoginActivity's class is
                    // passed to ActivityUtils.finishOtherActivities.
                    ActivityUtils.finishOtherActivities(LoginActivity::class.java)
                }
            }))
    }

    /**
     * Set only by the MSG_LOAD_SUCCESS branch. It decides whether a region tap opens the picker or
     * starts loading.
     */
    private var isLoaded = false
    /**
     * Stays non-null once the parse has started, so repeated taps during loading never start a
     * second worker.
     */
    var thread: Thread? = null
    val MSG_LOAD_DATA = 0x0001
    val MSG_LOAD_SUCCESS = 0x0002
    val MSG_LOAD_FAILED = 0x0003

    /**
     * The three lists are indexed in parallel. options2Items[p] holds the city names of province
     * p, and options3Items[p][c] holds the area names of city c in province p. options1Items is a
     * var because initJsonData replaces it with the parsed list.
     */
    private var options1Items = ArrayList<JsonBean>()
    private val options2Items = ArrayList<ArrayList<String>>()
    private val options3Items = ArrayList<ArrayList<ArrayList<String>>>()

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity.
     * Messages posted by the worker are therefore handled on that thread, where setProText can
     * touch views.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_LOAD_DATA -> {

                    if (thread == null) { //如果已创建就不再重新创建子线程了
                        thread = Thread(object : Runnable {
                            override fun run() {

                                // 子线程中解析省市区数据
                                initJsonData()
                            }
                        })
                        thread!!.start()
                    }
                }
                MSG_LOAD_SUCCESS -> {
                    setProText()
                    isLoaded = true
                }
                MSG_LOAD_FAILED -> Toast.makeText(
                    this@BusinessInfoActivity,
                    "地区解析失败", Toast.LENGTH_SHORT
                )
                    .show()
            }
        }
    }

    /**
     * Builds the three-level region picker from the parallel lists and writes the choice as
     * "province-city-area". A missing level becomes an empty segment, so a province without cities
     * gives "Name--". The first wheel starts at index 15.
     */
    private fun setProText() {
        /**
         * 注意：如果是添加JavaBean实体数据，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        //条件选择器
        val pvOptions: OptionsPickerView<Any> = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                //返回的分别是三个级别的选中位置
                val tx =
                    if (options1Items.size > 0) options1Items[options1].pickerViewText else ""
                val tx1 =
                    if (options2Items.size > 0 && options2Items[options1].size > 0) options2Items[options1][options2] else ""
                // The area is read only when there are provinces, the chosen province has cities,
                // and the chosen city has areas. Otherwise it is an empty string.
                val tx2 =
                    if ((options2Items.size == 0 || options3Items[options1].size == 0) || options3Items[options1][options2].size == 0) "" else options3Items[options1][options2][options3]
                findViewById<TextView>(R.id.etDz).text = "$tx-$tx1-$tx2"
            }
        })
            .setSubmitColor(Color.parseColor("#F1474B"))//确定按钮文字颜色
            .setCancelColor(Color.parseColor("#F1474B"))//取消按钮文字颜色
            .setTitleBgColor(Color.parseColor("#FFFFFF"))//标题背景颜色 Night mode
            .setBgColor(Color.parseColor("#F5F5F5"))//滚轮背景颜色 Night mode
            .setSelectOptions(15,0,0) //设置默认选中项
            .setContentTextSize(20)
            .build()

        pvOptions.setPicker(options1Items, options2Items, options3Items)
        pvOptions.show()
    }


    /**
     * Runs on the worker thread. It turns the text GetJsonDataUtil returns for province.json into
     * the three parallel option lists, adding one city list and one area list per province in
     * province order. Only after that does it post MSG_LOAD_SUCCESS.
     */
    private fun initJsonData() {//解析数据
        //  获取json数据
        val JsonData =
            GetJsonDataUtil().getJson(this, "province.json") //获取json文件数据
        val jsonBean = parseData(JsonData) //用Gson 转成实体
        /**
         * 添加省份数据
         */
        options1Items = jsonBean
        var i = 0
        val len = options1Items.size
        while (i < len) { //遍历省份
            val cityList =
                ArrayList<String>() //该省的城市列表（第二级）
            val province_AreaList =
                ArrayList<ArrayList<String>>() //该省的所有地区列表（第三极）
            var c = 0
            val city_len = jsonBean[i].cityList.size
            while (c < city_len) { //遍历该省份的所有城市
                val cityName = jsonBean[i].cityList[c].name
                cityList.add(cityName) //添加城市
                val city_AreaList =
                    ArrayList<String>() //该城市的所有地区列表
                // Each city's areas are copied into a new list, so the picker data does not share
                // the JsonBean's own list.
                city_AreaList.addAll(jsonBean[i].cityList[c].area)
                province_AreaList.add(city_AreaList) //添加该省所有地区数据
                ++c
            }
            /**
             * 添加城市数据
             */
            options2Items.add(cityList)
            /**
             * 添加地区数据
             */
            options3Items.add(province_AreaList)
            ++i
        }
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS)
    }

    /**
     * Each element of the JSON array is converted to a JsonBean with Gson. On any exception it
     * posts MSG_LOAD_FAILED and returns the entries added before the failure. For example, if the
     * tenth of 34 objects fails, 9 entries are returned.
     */
    fun parseData(result: String): ArrayList<JsonBean> { //Gson 解析
        val detail =
            ArrayList<JsonBean>()
        try {
            val data = JSONArray(result)
            val gson = Gson()
            for (i in 0 until data.length()) {
                val entity = gson.fromJson(
                    data.optJSONObject(i).toString(),
                    JsonBean::class.java
                )
                detail.add(entity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED)
        }
        return detail
    }
}
