/*
 * Two GET helpers send query parameters to a caller-given URL and deliver a tagged MessageBean to
 * the inherited icall callback. Each uses "0" for success, the server's code with its msg
 * otherwise, "-1" for failure and "-111" when offline. get returns only the data field on success
 * and does nothing when context is null. getResultStrData returns the whole response and, after
 * each reported outcome, posts a LoadResult with loadDone set on the default EventBus so listeners
 * can end a loading state.
 */
package com.ixvolin.captain.request;

import android.content.Context;

import com.example.xiaoping.okhttputil.OkHttpUtils;
import com.example.xiaoping.okhttputil.callback.StringCallback;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.utils.APNManager;
import com.ixvolin.captain.abaseShelf.utils.StringToJson;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.bean.LoadResult;
import com.tandong.sa.eventbus.EventBus;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一般的get请求
 */
public class GetRequest extends OkRequest {
    /**
     * Shared by all calls: getResultStrData stores the latest server msg here and reuses it as obj
     * when a non-zero result comes with no parsed JSON.
     */
    private static String res = "请求失败!";

    public static void get(Context context, HashMap<String, String> params, String url, String tag) {
        final MessageBean msg = new MessageBean();
        // A null context skips the request entirely, and no callback is fired.
        if (context != null) {
            if (APNManager.isNetworkConnected(context)) {
                msg.tag = tag;
                OkHttpUtils.get().url(url).params(params).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        msg.obj = "请求失败!";
                        msg.code = "-1";
                        icall.onResponse(msg);
                    }


                    @Override
                    public void onResponse(String response) {
                        JSONObject obj;
                        String code = null;
                        try {
                            obj = StringToJson.getObjectFromString(response);
                            if (obj != null) {
                                code = obj.getString("code");
                                if (code.equals("0")) {
                                    msg.code = code;
                                    // On success obj is the data field as text; for example,
                                    // {"code":"0","data":{"id":5}} gives the string {"id":5}.
                                    msg.obj = obj.getString("data");
                                } else {
                                    msg.obj = obj.getString("msg");
                                    msg.code = code;
                                }
                            } else {
                                msg.obj = "请求失败!";
                                msg.code = "-1";
                            }
                            icall.onResponse(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            } else {
                msg.tag = tag;
                msg.obj = "请求失败!请检查网络!";
                msg.code = "-111";
                icall.onResponse(msg);
                ToastUtil.showToast(context, "请检查您的网络状态");
            }
        }
    }

    public static void getResultStrData(Context context, HashMap<String, String> params, String url, String tag) {
        final MessageBean msg = new MessageBean();
        if (APNManager.isNetworkConnected(context)) {
            msg.tag = tag;
            OkHttpUtils.get().url(url).params(params).build().execute(new StringCallback() {
                // Starts at "-1", so a body that does not parse, leaving obj null, falls into the
                // failure branch with code "-1".
                private String code = "-1";

                @Override
                public void onError(Call call, Exception e) {

                    msg.obj = "请求失败!";
                    msg.code = "-1";
                    icall.onResponse(msg);
                    LoadResult lo = new LoadResult();
                    lo.loadDone = true;
                    EventBus.getDefault().post(lo);

                }

                @Override
                public void onResponse(String response) {
                    JSONObject obj;
                    try {
                        obj = StringToJson.getObjectFromString(response);
                        if (obj != null) {
                            code = obj.getString("code");
                         }
                        if (code.equals("0")) {
                            msg.code = code;
                            msg.obj = response;
                        } else {
                            if (obj != null) {
                                res = obj.getString("msg");
                            }
                            // For example, {"code":"5","msg":"busy"} gives obj "busy" and code
                            // "5"; a later unparseable body on any call would report "busy" again
                            // with code "-1".
                            msg.obj = res;
                            msg.code = code;

                        }
                        icall.onResponse(msg);
                        // The LoadResult is posted after icall, so listeners learn loading is done
                        // only once the message has been delivered.
                        LoadResult lo = new LoadResult();
                        lo.loadDone = true;
                        EventBus.getDefault().post(lo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        } else {
            msg.tag = tag;
            msg.obj = "请求失败!请检查网络!";
            msg.code = "-111";
            icall.onResponse(msg);
            // The offline path also posts LoadResult, so a waiting loading state ends even though
            // no request was sent.
            LoadResult lo = new LoadResult();
            lo.loadDone = true;
            EventBus.getDefault().post(lo);
            ToastUtil.showToast(context, "请检查您的网络状态");
        }

    }
}
