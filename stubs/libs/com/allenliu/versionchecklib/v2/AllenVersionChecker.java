/* Stand-in for CheckVersionLib (com.allenliu.versionchecklib), which no reachable registry serves: only what the app calls. */
package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.v2.builder.RequestVersionBuilder;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class AllenVersionChecker {

    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();
    private final OkHttpClient client = new OkHttpClient();

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    public RequestVersionBuilder requestVersion() {
        return new RequestVersionBuilder();
    }

    //请求与下载都经过这里，以便一起取消
    public void call(Request request, Callback callback) {
        client.newCall(request).enqueue(callback);
    }

    public void cancelAllMission() {
        client.dispatcher().cancelAll();
    }
}
