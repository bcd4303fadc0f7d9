/*
 * Checks how the app's network layer handles requests and replies. A stale token logs the user
 * out. Other error codes toast the server's message, and a dropped server gives the network toast.
 * Headers carry the token and client details, and CreateJsonUtils signs parameters in a fixed
 * order.
 */
package com.galvedex.pass

import com.galvedex.mylibrary.utils.MD5Utils
import com.galvedex.pass.net.CreateJsonUtils
import com.galvedex.pass.net.DataManager
import com.galvedex.pass.ui.account.LoginActivity
import com.galvedex.pass.ui.home.activity.ApplyActivity
import com.galvedex.pass.utils.SPUtils
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpServer
import okio.Buffer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

class NetTest : AppTestBase() {

    @Test
    fun staleTokenLogsOutToLogin() {
        logIn("13800000020")
        // A fresh login for the same phone outside the app is expected to leave the stored token
        // stale before ApplyActivity makes its first request.
        DataManager.getInstance().log("13800000020", "pwd123").blockingFirst()
        val screen = start<ApplyActivity>()
        waitForToast("您的账号再异地登录，请重新登录")
        assertNull(SPUtils.getUserInfo(app))
        assertEquals(LoginActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun otherCodesToastTheMessageAndNetworkFailuresAskForNetwork() {
        val login = start<LoginActivity>()
        // The callback overrides nothing, so the toasts asserted below come from BaseObserver's
        // own handling.
        DataManager.getInstance().lookSmsCode("13800000021", "123456").compose(DataManager.setThread())
            .subscribe(com.galvedex.pass.net.BaseObserver(login, object : com.galvedex.pass.net.RxHttpCallBack<Any>() {}))
        waitForToast("验证码错误")
        // With the server stopped the next request cannot connect, which must give the network
        // toast instead of a server message.
        server.stop()
        DataManager.getInstance().getSmsCode("13800000021").compose(DataManager.setThread())
            .subscribe(com.galvedex.pass.net.BaseObserver(login, object : com.galvedex.pass.net.RxHttpCallBack<Any>() {}))
        waitForToast("请检查您的网络~")
    }

    @Test
    fun requestsCarryTokenVersionDeviceAndLanguage() {
        logIn("13800000022")
        server.stop()
        var headers: Headers? = null
        // Takes over port 8091 after the test server stops. It keeps the headers of the request it
        // receives and answers code 200 so that blockingFirst returns.
        val recorder = HttpServer.create(InetSocketAddress("127.0.0.1", 8091), 0)
        recorder.createContext("/") { exchange ->
            headers = exchange.requestHeaders
            val body = "{\"code\":200}".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        recorder.start()
        try {
            DataManager.getInstance().userInfo.blockingFirst()
        } finally {
            // Stopped in finally so the port is freed even when the request throws.
            recorder.stop(0)
        }
        assertEquals(SPUtils.getUserInfo(app).token, headers!!.getFirst("token"))
        assertEquals(listOf("12", "1.1.2", "ANDROID", "en"),
            listOf("versionCode", "versionValue", "deviceType", "language").map { headers!!.getFirst(it) })
    }

    @Test
    fun signedBodiesSignTheSortedEncodedParameters() {
        val utils = CreateJsonUtils.getInstance()
        val body = utils.createRequestBody(arrayOf("name", "city"), arrayOf("王 五", "郑州"))
        fun text(key: String) = Buffer().also { body[key]!!.writeTo(it) }.readUtf8()
        // Worked example: the keys are sorted, city before name. The values are URL-encoded with
        // the space as +, the api_key pair is appended, and the whole string is hashed.
        val expected = MD5Utils.md5("city=%E9%83%91%E5%B7%9E&name=%E7%8E%8B+%E4%BA%94&api_key=YOUR_API_KEY")
        assertEquals(expected, text("sign"))
        assertEquals("王 五", text("name"))
        assertTrue(text("time").toLong() > 1_600_000_000L)
        // sign1 sorts too. It prefixes each pair with &, encodes & inside values as %26 and writes
        // numbers as text.
        assertEquals("&a=1&b=x%26y", utils.sign1(mapOf("b" to "x&y", "a" to 1)))

        val json = JSONObject(utils.getRequest(arrayOf("page"), arrayOf<Any>(utils.getPagerMap(2, 20))))
        assertEquals(2, json.getJSONObject("page").getInt("page"))
        assertEquals(20, json.getJSONObject("page").getInt("count"))
        assertTrue(json.getString("sign").matches(Regex("[0-9a-f]{32}")))
        // The JSON carries only the sign, never the api_key itself.
        assertFalse(json.has("api_key"))
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Utils.md5(""))
    }
}
