// Stands in for okhttputils' RequestCall (com.zhy.http.okhttp.request.RequestCall), written on okhttp3 3.14.9.
package com.example.xiaoping.okhttputil.request;

import com.example.xiaoping.okhttputil.OkHttpUtils;
import com.example.xiaoping.okhttputil.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request, or the exception that stopped it from being built. execute enqueues it and
 * reports the outcome on the main thread.
 */
public class RequestCall {
    private final Request request;
    private final Exception buildError;

    public RequestCall(Request request, Exception buildError) {
        this.request = request;
        this.buildError = buildError;
    }

    /**
     * Unlike okhttputils, a null callback is not swapped for a default one, and onBefore or
     * onAfter are never called.
     */
    public <T> void execute(final Callback<T> callback) {
        if (request == null) {
            OkHttpUtils.deliver(() -> callback.onError(null, buildError));
            return;
        }
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                OkHttpUtils.deliver(() -> callback.onError(call, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("request failed, response's code is: " + r.code());
                    }
                    T result = callback.parseNetworkResponse(r);
                    OkHttpUtils.deliver(() -> callback.onResponse(result));
                } catch (Exception e) {
                    OkHttpUtils.deliver(() -> callback.onError(call, e));
                }
            }
        });
    }
}
