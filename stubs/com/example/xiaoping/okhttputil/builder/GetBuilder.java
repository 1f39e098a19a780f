// Stands in for okhttputils' GetBuilder (com.zhy.http.okhttp.builder.GetBuilder), written on okhttp3 3.14.9.
package com.example.xiaoping.okhttputil.builder;

import com.example.xiaoping.okhttputil.OkHttpUtils;
import com.example.xiaoping.okhttputil.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** GET request whose params are appended to the url as a query string. */
public class GetBuilder {
    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public GetBuilder params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public RequestCall build() {
        try {
            HttpUrl.Builder b = HttpUrl.get(OkHttpUtils.route(url)).newBuilder();
            for (Map.Entry<String, String> p : params.entrySet()) {
                b.addQueryParameter(p.getKey(), p.getValue());
            }
            return new RequestCall(new Request.Builder().url(b.build()).build(), null);
        } catch (Exception e) {
            // A null or unparsable url does not throw here. It yields a call that reports the
            // exception to onError, whereas okhttputils throws on a null url.
            return new RequestCall(null, e);
        }
    }
}
