// Stands in for okhttputils' StringCallback (com.zhy.http.okhttp.callback.StringCallback), written on okhttp3 3.14.9.
package com.example.xiaoping.okhttputil.callback;

import okhttp3.Response;

/** Hands the response body on as text. */
public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response) throws Exception {
        return response.body().string();
    }
}
