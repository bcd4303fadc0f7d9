/* Stand-in for CheckVersionLib (com.allenliu.versionchecklib), which no reachable registry serves: only what the app calls. */
package com.allenliu.versionchecklib.v2.builder;

import com.allenliu.versionchecklib.core.http.HttpParams;
import com.allenliu.versionchecklib.core.http.HttpRequestMethod;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class RequestVersionBuilder {

    private HttpRequestMethod requestMethod = HttpRequestMethod.GET;
    private HttpParams requestParams = new HttpParams();
    private String requestUrl;
    RequestVersionListener listener;

    public RequestVersionBuilder setRequestMethod(HttpRequestMethod requestMethod) {
        this.requestMethod = requestMethod;
        return this;
    }

    public RequestVersionBuilder setRequestParams(HttpParams requestParams) {
        this.requestParams = requestParams;
        return this;
    }

    public RequestVersionBuilder setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }

    public DownloadBuilder request(RequestVersionListener listener) {
        this.listener = listener;
        return new DownloadBuilder(this);
    }

    //GET 时参数在地址上，POST 时在表单里
    Request buildRequest() {
        if (requestMethod == HttpRequestMethod.GET) {
            HttpUrl.Builder url = HttpUrl.get(requestUrl).newBuilder();
            for (Map.Entry<String, Object> entry : requestParams.entrySet()) {
                url.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
            return new Request.Builder().url(url.build()).build();
        }
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : requestParams.entrySet()) {
            body.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return new Request.Builder().url(requestUrl).post(body.build()).build();
    }
}
