/*
 * Stand-in for the Umeng push SDK (com.umeng.message), whose served version lacks this API: a plain
 * stand-in for the push service, no connection to it. It keeps the aliases it knows, by type.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushAliasCallback;

import java.util.HashSet;
import java.util.Set;

public class PushAgent {

    private static final PushAgent INSTANCE = new PushAgent();
    private final Set<String> aliases = new HashSet<>();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void deleteAlias(String alias, String type, UPushAliasCallback callback) {
        boolean removed;
        synchronized (aliases) {
            removed = aliases.remove(type + ":" + alias);
        }
        callback.onMessage(removed, removed ? "alias deleted" : "alias not set");
    }
}
