/* Stand-in for the Umeng push SDK (com.umeng.message), whose served version lacks this API: only what the app calls. */
package com.umeng.message.api;

public interface UPushAliasCallback {
    void onMessage(boolean isSuccess, String message);
}
