package com.galvedex.pass

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.NumberPicker
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.galvedex.mylibrary.net.JsonUtils
import com.galvedex.pass.base.App
import com.galvedex.pass.bean.BusInfoBean
import com.galvedex.pass.bean.PassBean
import com.galvedex.pass.net.DataManager
import com.galvedex.pass.ui.account.LoginActivity
import com.galvedex.pass.utils.SPUtils
import com.galvedex.server.PassServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Runs each test against the server stand-in, started in this process on 127.0.0.1:8091. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    lateinit var server: PassServer
    val app: App get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun startServer() {
        server = PassServer()
        server.start()
    }

    @After
    fun stopServer() {
        runCatching { server.stop() }
    }

    /** Runs the main looper until the condition holds (answers come from the network on other threads). */
    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    fun waitForToast(text: String) = waitFor("toast $text") { ShadowToast.getTextOfLatestToast() == text }

    /** Registers an enterprise through the app's own DataManager and returns its password. */
    fun register(phone: String, name: String = "测试物流有限公司"): String {
        DataManager.getInstance().getSmsCode(phone).blockingFirst()
        val bean = BusInfoBean()
        bean.phone = phone
        bean.pwd = "pwd123"
        bean.enterpriseName = name
        bean.contacts = "张三"
        bean.contactsPhone = "13900000000"
        bean.params = BusInfoBean.ParamsDao().also { it.code = server.smsCode(phone) }
        check(DataManager.getInstance().register(bean).blockingFirst().code == 200)
        return bean.pwd
    }

    /** Registers and logs in as LoginActivity does: the returned user is stored as JSON. */
    fun logIn(phone: String = "13800000001") {
        val pwd = register(phone)
        val user = DataManager.getInstance().log(phone, pwd).blockingFirst().data
        SPUtils.setUserInfo(app, JsonUtils.getInstance().gson.toJson(user))
    }

    /** Records a pass used today through the app's own DataManager and returns it as the server lists it. */
    fun addPass(passNo: String): PassBean {
        val pass = PassBean()
        pass.passNo = passNo
        pass.vehicle = "豫A12345"
        pass.driverName = "王五"
        pass.driverPhone = "13700000000"
        pass.driverIdcard = "410102199001011234"
        pass.itemTypeName = "钢材"
        pass.transportTonnage = "12.5"
        pass.startPoint = "河南省-郑州市-中原区"
        pass.chargeType = "收费"
        check(DataManager.getInstance().addPass(pass).blockingFirst().code == 200)
        return DataManager.getInstance().passList("").blockingFirst().data.rows.first { it.passNo == passNo }
    }

    /** The log-in screen with its four permissions granted, as a user would. */
    fun loginScreen(): LoginActivity {
        shadowOf(app).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        return start()
    }

    inline fun <reified T : Activity> start(intent: Intent? = null): T {
        val controller = Robolectric.buildActivity(T::class.java, intent ?: Intent(app, T::class.java))
        return controller.setup().get()
    }

    fun nextStarted(activity: Activity): Intent? = shadowOf(activity).peekNextStartedActivity()

    fun shownDialogs(): List<Dialog> = ShadowDialog.getShownDialogs()

    /** Clicks the view, then waits for the dialog it opens (pickers may wait for the server or a parse). */
    fun dialogAfter(what: String, view: View, control: String = "确定"): Dialog {
        val before = shownDialogs().size
        view.performClick()
        var found: Dialog? = null
        waitFor(what) {
            found = shownDialogs().drop(before).lastOrNull { it.isShowing && holds(it, control) }
            found != null
        }
        return found!!
    }

    /** Opens the picker or popup behind the view and taps the control with that text in it. */
    fun pick(view: View, control: String = "确定") = clickText(dialogAfter("the popup of ${view.id}", view, control), control)

    private fun holds(dialog: Dialog, text: String) = views(dialog.window!!.decorView).any {
        (it is TextView && it.text.toString() == text) ||
            (it is ListView && (0 until it.adapter.count).any { i -> it.adapter.getItem(i).toString() == text })
    }

    fun wheels(dialog: Dialog): List<NumberPicker> = views(dialog.window!!.decorView).filterIsInstance<NumberPicker>()

    fun clickText(dialog: Dialog, text: String) {
        shadowOf(Looper.getMainLooper()).idle()
        val all = views(dialog.window!!.decorView)
        val list = all.filterIsInstance<ListView>().firstOrNull()
        if (list != null) {
            val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == text }
            list.performItemClick(null, position, position.toLong())
        } else {
            all.first { it is TextView && it.text.toString() == text }.performClick()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun views(view: View): List<View> =
        if (view is ViewGroup && view !is NumberPicker) listOf(view) + (0 until view.childCount).flatMap { views(view.getChildAt(it)) }
        else listOf(view)
}
