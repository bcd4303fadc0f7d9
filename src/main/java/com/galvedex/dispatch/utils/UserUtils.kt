/*
 * Logs the user out: if stored user info exists, it removes the push alias registered under the
 * user's id with alias type "uid", then clears the stored user info. One shared instance is
 * reached through instance.
 */
package com.galvedex.dispatch.utils

import android.content.Context
import com.galvedex.pass.utils.SPUtils
import com.umeng.message.PushAgent
import com.umeng.message.api.UPushAliasCallback

class UserUtils private constructor() {

    object Holder {
        val holder = UserUtils()
    }

    companion object {
        val instance: UserUtils = Holder.holder
    }

    fun loginOut(context: Context) {
        if (SPUtils.getUserInfo(context) == null) {
            return
        }
        val mPushAgent = PushAgent.getInstance(context)
        // The callback ignores the result, so stored info is cleared whatever the alias removal
        // returns.
        mPushAgent.deleteAlias(
            SPUtils.getUserInfo(context).userInfo.userId,
            "uid",
            UPushAliasCallback { _, _ -> }
        )
        SPUtils.cleanUserInfo(context)
    }
}
