// Stands in for okhttputils' Callback (com.zhy.http.okhttp.callback.Callback), written on okhttp3 3.14.9.
package com.example.xiaoping.okhttputil.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * parseNetworkResponse runs on okhttp's thread; onError and onResponse are called on the main
 * thread. call is null when the request could not be built.
 */
public abstract class Callback<T> {
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
