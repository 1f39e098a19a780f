// Stands in for the okhttputils library (hongyang's okhttputils 2.x API), written on okhttp3 3.14.9.
package com.example.xiaoping.okhttputil;

import android.os.Handler;
import android.os.Looper;

import com.example.xiaoping.okhttputil.builder.GetBuilder;
import com.example.xiaoping.okhttputil.builder.PostFormBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Holds the shared OkHttpClient. Requests are enqueued on okhttp's dispatcher and every callback
 * is delivered on the Android main thread.
 */
public class OkHttpUtils {
    /** When set (e.g. "http://127.0.0.1:8080"), every request goes to this server instead of the named host. */
    public static final String SERVER_PROPERTY = "okhttputil.server";

    private static OkHttpUtils instance;
    private static final Handler delivery = new Handler(Looper.getMainLooper());
    private OkHttpClient client = new OkHttpClient();

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public OkHttpUtils setConnectTimeout(long timeout, TimeUnit unit) {
        client = client.newBuilder().connectTimeout(timeout, unit).build();
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    /** Posts r to the main thread. */
    public static void deliver(Runnable r) {
        delivery.post(r);
    }

    /**
     * Replaces scheme, host and port of an http(s) url with the okhttputil.server setting, keeping
     * path and query. Other urls, and every url while the setting is unset, come back unchanged.
     */
    public static String route(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (server == null || parsed == null) {
            return url;
        }
        HttpUrl target = HttpUrl.get(server);
        return parsed.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }
}
