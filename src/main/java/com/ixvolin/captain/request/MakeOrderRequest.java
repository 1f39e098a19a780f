/*
 * Posts a quote's parameters to the fixed add_quote endpoint and hands a tagged MessageBean to the
 * inherited icall callback. On code "0", the data field is mapped into a MakeOrderBean placed in
 * obj. Another code puts the server's msg in obj. A missing code or a failed request gives "-1",
 * and no network gives "-111" plus a toast.
 */
package com.ixvolin.captain.request;

import android.content.Context;

import com.example.xiaoping.okhttputil.OkHttpUtils;
import com.example.xiaoping.okhttputil.callback.StringCallback;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.utils.JsonUtils;
import com.ixvolin.captain.abaseShelf.utils.NetWorkUtil;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.bean.MakeOrderBean;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 报价的request
 */
public class MakeOrderRequest extends OkRequest{

    public static void requestOfferMoney(HashMap<String,String> params, final String tag, Context context) {
        final MessageBean msg = new MessageBean();
        if (NetWorkUtil.checkNetworkAvailable(context)) {
            msg.tag = tag;
            OkHttpUtils.post().url("https://api.shipping-app.example/api/add_quote").params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    // Only the code is set here, so obj stays null.
                    msg.code = "-1";
                    icall.onResponse(msg);
                }

                @Override
                public void onResponse(String response) {

                    // JsonUtils.getJsonStr pulls one top-level field from the raw response; a null
                    // code is treated like a transport failure below.
                    String code = JsonUtils.getJsonStr(response, "code");

                    if (code != null) {
                        msg.code = code;
                        // If data is absent or cannot be mapped, code is still "0" but obj stays
                        // null, so callers must check obj before using the bean.
                        if (code.equals("0")) {
                            String data = JsonUtils.getJsonStr(response, "data");
                            if (data != null) {
                                MakeOrderBean bean = JsonUtils.fromJson(data, MakeOrderBean.class);
                                if (bean != null) {
                                    msg.obj = bean;
                                }
                            }

                        } else {
                            // For a non-zero code, obj holds the server's msg text, which is null
                            // when the response carries no msg field.
                            msg.obj = JsonUtils.getJsonStr(response, "msg");
                        }
                        icall.onResponse(msg);
                    } else {
                        msg.code = "-1";
                        icall.onResponse(msg);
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
