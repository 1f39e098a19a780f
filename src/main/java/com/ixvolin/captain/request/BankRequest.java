/*
 * Posts form parameters to a caller-given URL and reports the outcome through the inherited icall
 * callback as a MessageBean carrying the caller's tag. Code "0" puts the whole raw response in
 * obj. Any other server code puts the server's msg text in obj. "-1" marks a failed or unreadable
 * request, and "-111" marks no network, which also shows a toast.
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

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BankRequest extends OkRequest {
    public static void post(Context context, HashMap<String, String> params, String url, String tag) {
        // One MessageBean per call; it is final so the anonymous callback can fill it when the
        // response arrives.
        final MessageBean msg = new MessageBean();
        if (APNManager.isNetworkConnected(context)) {
            OkHttpUtils.post().url(url).params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {

                    msg.tag = tag;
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
                            // For example, {"code":"0","data":{...}} yields obj equal to the
                            // entire response string, not only its data field.
                            if (code.equals("0")) {
                                msg.code = code;
                                msg.obj = response;
                            } else {
                                msg.obj = obj.getString("msg");
                                msg.code = code;

                            }
                        } else {
                            // A body that StringToJson cannot turn into an object is reported as
                            // the generic failure "-1".
                            msg.obj = "请求失败!";
                            msg.code = "-1";
                        }
                        msg.tag = tag;
                        icall.onResponse(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A response missing its code or msg field is routed through onError, so
                        // the caller still receives "-1" with the failure text.
                        onError(null, e);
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
