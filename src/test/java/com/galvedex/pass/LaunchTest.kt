/*
 * Checks the launcher's two exits through the AppTestBase helpers: without a stored user the
 * countdown must reach 0 before login opens, and with a stored login a tap on the countdown must
 * open home at once and finish the launcher.
 */
package com.galvedex.pass

import com.galvedex.pass.ui.HomeActivity
import com.galvedex.pass.ui.LauncherActivity
import com.galvedex.pass.ui.account.LoginActivity
import kotlinx.android.synthetic.main.activity_launcher.*
import org.junit.Assert.assertEquals
import org.junit.Test

class LaunchTest : AppTestBase() {

    @Test
    fun countsDownThenOpensLoginWithoutStoredUser() {
        val launcher = start<LauncherActivity>()
        waitFor("the end of the countdown") { nextStarted(launcher) != null }
        assertEquals("0", launcher.tv_count.text.toString())
        assertEquals(LoginActivity::class.java.name, nextStarted(launcher)!!.component!!.className)
    }

    @Test
    fun tapOpensHomeAtOnceForStoredToken() {
        logIn()
        val launcher = start<LauncherActivity>()
        // No waitFor comes before the check, so the click itself must start home.
        launcher.llCount.performClick()
        assertEquals(HomeActivity::class.java.name, nextStarted(launcher)!!.component!!.className)
        assert(launcher.isFinishing)
    }
}
