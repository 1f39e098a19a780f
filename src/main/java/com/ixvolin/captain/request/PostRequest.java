/*
 * Sends form and multipart POST requests and turns each JSON reply into a MessageBean passed to
 * the inherited icall.onResponse. Every method first checks connectivity through APNManager. When
 * offline it reports code "-111" at once, shows a toast and sends nothing. Otherwise the reply's
 * "code" field decides the result: "0" yields the payload, any other value yields the server's
 * "msg", and transport or parse failures yield "-1". Each call owns a fresh MessageBean captured
 * by its callbacks, and only post and postResultStrData also post a LoadResult with loadDone set
 * on the EventBus after reporting.
 */
package com.ixvolin.captain.request;

import android.content.Context;

import com.example.xiaoping.okhttputil.OkHttpUtils;
import com.example.xiaoping.okhttputil.builder.PostFormBuilder;
import com.example.xiaoping.okhttputil.callback.StringCallback;
import com.ixvolin.captain.abaseShelf.bean.CommonConfig;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.utils.APNManager;
import com.ixvolin.captain.abaseShelf.utils.StringToJson;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.bean.LoadResult;
import com.ixvolin.captain.bean.UploadPicBean;
import com.tandong.sa.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static helpers. Results travel through icall from OkRequest instead of return values, so a
 * receiver tells replies apart by msg.tag.
 */
public class PostRequest extends OkRequest {
    /**
     * Posts param as form fields to url. For example, {"code":"0","data":"ok"} reports code "0"
     * with obj "ok", while {"code":"7","msg":"bad"} reports code "7" with obj "bad". Every path,
     * the offline one included, posts a LoadResult event after icall is called.
     */
    public static void post(final Context context, HashMap<String, String> param, String url, final String tag) {
        // tag is set before sending, so onError, which does not set it again, still reports it.
        final MessageBean msg = new MessageBean();
        if (APNManager.isNetworkConnected(context)) {
            msg.tag = tag;
            // This is the only method here that sets a connect timeout, CommonConfig.TIMEOUT in
            // seconds, and it does so before the request is built.
            OkHttpUtils.getInstance().setConnectTimeout(CommonConfig.TIMEOUT, TimeUnit.SECONDS);
            OkHttpUtils.post()
                    .url(url)
                    .params(param)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            // Reached on a transport failure and also from the catch below with a
                            // null Call. It reports the fixed failure text and "-1", then posts
                            // the LoadResult, in that order.
                            msg.obj = "请求失败!";
                            msg.code = "-1";
                            icall.onResponse(msg);
                            LoadResult lo = new LoadResult();
                            lo.loadDone = true;
                            EventBus.getDefault().post(lo);
                        }

                        @Override
                        public void onResponse(String datas) {
                            try {
                                // A null result from StringToJson is reported as the "-1" failure
                                // instead of raising an exception.
                                JSONObject object = StringToJson.getObjectFromString(datas);
                                if (object != null) {
                                    // org.json getString throws JSONException when "code" is
                                    // absent. That jumps to the catch below, which reports it
                                    // like a transport failure with code "-1".
                                    String code = object.getString("code");
                                    if (code != null) {
                                        if (code.equals("0")) {
                                            msg.code = code;
                                            // On success only the "data" field goes to the
                                            // receiver, read as a string.
                                            msg.obj = object.getString("data");
                                        } else {
                                            msg.obj = object.getString("msg");
                                            msg.code = code;
                                        }

                                    } else {
                                        msg.tag = tag;
                                        msg.obj = "请求失败!";
                                        msg.code = "-1";
                                    }
                                } else {
                                    msg.tag = tag;
                                    msg.obj = "请求失败!";
                                    msg.code = "-1";
                                }
                                // Every JSON read happens before this call. A JSONException from
                                // any read therefore goes to onError before icall is reached, so
                                // each reply produces one report.
                                icall.onResponse(msg);
                                LoadResult lo = new LoadResult();
                                lo.loadDone = true;
                                EventBus.getDefault().post(lo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A reply lacking "data" or "msg" also ends here. It gives the
                                // same "-1" report and LoadResult as a transport error.
                                onError(null, e);
                            }
                        }
                    });
        } else {
            // Offline path. Code "-111" separates it from the "-1" failures, and the toast is
            // shown after the LoadResult event.
            msg.tag = tag;
            msg.obj = "请求失败!请检查网络!";
            msg.code = "-111";
            icall.onResponse(msg);
            LoadResult lo = new LoadResult();
            lo.loadDone = true;
            EventBus.getDefault().post(lo);
            ToastUtil.showToast(context, "请检查您的网络状态");
        }
    }


    /**
     * Same flow as post, but success hands back the whole raw reply text instead of the "data"
     * field, and no connect timeout is set.
     */
    public static void postResultStrData(final Context context, HashMap<String, String> param, String url, final String tag) {
        final MessageBean msg = new MessageBean();
        if (APNManager.isNetworkConnected(context)) {
            msg.tag = tag;
            OkHttpUtils.post()
                    .url(url)
                    .params(param)
                    .build()
                    .execute(new StringCallback() {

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
                        public void onResponse(String datas) {
                            try {
                                JSONObject object = StringToJson.getObjectFromString(datas);
                                if (object != null) {
                                    String code = object.getString("code");
                                    if (code.equals("0")) {
                                        msg.code = code;
                                        // msg.obj is the full reply, for example the entire
                                        // {"code":"0","data":...} text, so the receiver has to
                                        // parse it again to reach the payload.
                                        msg.obj = datas;
                                    } else {
                                        // For a non-zero code the server's "msg" text is reported
                                        // with that code, as in post.
                                        msg.obj = object.getString("msg");
                                        msg.code = code;
                                    }
                                } else {
                                    msg.code = "-1";
                                    msg.obj = "请求失败!";
                                    msg.code = "-1";
                                }
                                // All JSON reads come before this report, so a parse error
                                // produces only the onError report.
                                icall.onResponse(msg);
                                LoadResult lo = new LoadResult();
                                lo.loadDone = true;
                                EventBus.getDefault().post(lo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A missing "code" or "msg" becomes the "-1" report plus
                                // LoadResult, as in post.
                                onError(null, e);
                            }
                        }
                    });
        } else {
            msg.tag = tag;
            msg.obj = "请求失败!请检查网络!";
            msg.code = "-111";
            icall.onResponse(msg);
            LoadResult lo = new LoadResult();
            lo.loadDone = true;
            EventBus.getDefault().post(lo);
            ToastUtil.showToast(context, "请检查您的网络状态");
        }
    }

    /**
     * Uploads one file as a multipart part named by type, with the token as a form field. No
     * LoadResult event is posted by this method.
     */
    public static void UpData(final Context context, String type, String name, File files, String url, String token, final String tag) {
        // tag is not set before sending here, so each callback path sets it itself.
        final MessageBean msg = new MessageBean();
        if (APNManager.isNetworkConnected(context)) {
            // No param map and no connect timeout. Only the token field and the one file go in the
            // body.
            OkHttpUtils.post()
                    .addParams("token", token)
                    .addFile(type, name, files)
                    .url(url)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            // A transport failure is reported with the tag and a fixed failure
                            // text, as in post.
                            msg.tag = tag;
                            msg.obj = "请求失败!";
                            msg.code = "-1";
                            icall.onResponse(msg);
                        }

                        @Override
                        public void onResponse(String datas) {
                            try {
                                JSONObject object = StringToJson.getObjectFromString(datas);
                                if (object != null) {
                                    String code = object.getString("code");
                                    // {"code":"0","data":"x"} reports obj "x". Any other code
                                    // reports the server's "msg" text.
                                    if (code.equals("0")) {
                                        msg.code = code;
                                        msg.obj = object.getString("data");
                                    } else {
                                        msg.obj = object.getString("msg");
                                        msg.code = code;
                                    }
                                } else {
                                    msg.obj = "请求失败!";
                                    msg.code = "-1";
                                }
                                // Set after the branches, so both the parsed and the null-object
                                // outcomes carry the tag. A JSONException skips this line and
                                // onError sets the tag instead.
                                msg.tag = tag;
                                icall.onResponse(msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Reports a reply missing "code", "data" or "msg" as the "-1"
                                // failure, with no LoadResult event.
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

    /**
     * Sends param plus two or three files in one multipart request. Each file part uses its
     * fileNameN as both the field name and the filename. file1 and file2 are always added, and
     * file3 decides whether a third part follows.
     */
    public static void UpDataFiles(final Context context, HashMap<String, String> param, String url, String fileName1, File file1, String fileName2, File file2, String fileName3, File file3, String token, final String tag) {
        final MessageBean msg = new MessageBean();
        if (APNManager.isNetworkConnected(context)) {
            // A null file3 selects the two-file form. Both branches handle the reply the same way,
            // including setting the tag after parsing.
            if (file3 == null) {
                OkHttpUtils
                        .post()
                        .params(param)
                        .addFile(fileName1, fileName1, file1)
                        .addFile(fileName2, fileName2, file2)
                        .url(url)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                msg.tag = tag;
                                msg.obj = "请求失败!";
                                msg.code = "-1";
                                icall.onResponse(msg);
                            }

                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject object = StringToJson.getObjectFromString(response);
                                    if (object != null) {
                                        String code = object.getString("code");
                                        // Success reports the "data" string. For example,
                                        // {"code":"2","msg":"m"} reports code "2" with obj "m".
                                        if (code.equals("0")) {
                                            msg.code = code;
                                            msg.obj = object.getString("data");
                                        }else{
                                            msg.obj = object.getString("msg");
                                            msg.code = code;
                                        }
                                    } else {
                                        msg.obj = "请求失败!";
                                        msg.code = "-1";
                                    }
                                    msg.tag = tag;
                                    icall.onResponse(msg);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A reply without the expected fields is reported through
                                    // onError as "-1" with the tag.
                                    onError(null, e);
                                }
                            }
                        });
            } else {
                OkHttpUtils
                        .post()
                        .params(param)
                        .addFile(fileName1, fileName1, file1)
                        .addFile(fileName2, fileName2, file2)
                        .addFile(fileName3, fileName3, file3)
                        .url(url)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                msg.tag = tag;
                                msg.obj = "请求失败!";
                                msg.code = "-1";
                                icall.onResponse(msg);
                            }

                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject object = StringToJson.getObjectFromString(response);
                                    if (object != null) {
                                        String code = object.getString("code");
                                        // Same parsing as the two-file branch: "0" gives "data",
                                        // any other code gives "msg".
                                        if (code.equals("0")) {
                                            msg.code = code;
                                            msg.obj = object.getString("data");
                                        } else {
                                            msg.obj = object.getString("msg");
                                            msg.code = code;
                                        }
                                    } else {
                                        msg.obj = "请求失败!";
                                        msg.code = "-1";
                                    }
                                    msg.tag = tag;
                                    icall.onResponse(msg);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    onError(null, e);
                                }
                            }
                        });
            }
        } else {
            // Offline path: "-111" and a toast, with no request built.
            msg.tag = tag;
            msg.obj = "请求失败!请检查网络!";
            msg.code = "-111";
            icall.onResponse(msg);
            ToastUtil.showToast(context, "请检查您的网络状态");
        }
    }

    /**
     * Sends param plus every UploadPicBean in files. Each bean supplies its own part name,
     * filename and file, and the map keys are never read. An empty map sends only the form fields,
     * and parts follow HashMap iteration order, not insertion order.
     */
    public static void FilesUpLoad(final Context context, HashMap<String, String> param, final String tag, HashMap<String, UploadPicBean> files, String url) {
        final MessageBean msg = new MessageBean();
        if (APNManager.isNetworkConnected(context)) {
            // The builder is filled step by step so the loop can add any number of files before
            // build is called.
            PostFormBuilder ou = OkHttpUtils.post();
            ou.url(url);
            ou.params(param);
            Iterator<Map.Entry<String, UploadPicBean>> iter = files.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, UploadPicBean> entry = iter.next();
                UploadPicBean val = entry.getValue();
                // Two beans that share the same name add two parts under that field name, because
                // addFile is called once per entry.
                ou.addFile(val.name, val.filename, val.file);
            }
            ou.build().execute(new StringCallback() {

                @Override
                public void onError(Call call, Exception e) {
                    // As in UpData, a transport failure carries the tag and a fixed failure text.
                    msg.tag = tag;
                    msg.obj = "请求失败!";
                    msg.code = "-1";
                    icall.onResponse(msg);
                }

                @Override
                public void onResponse(String response) {
                    try {
                        // The reply is handled as in UpData: "0" reports "data", any other code
                        // reports "msg", and a null object reports "-1".
                        JSONObject object = StringToJson.getObjectFromString(response);
                        if (object != null) {
                            String code = object.getString("code");
                            if (code.equals("0")) {
                                msg.code = code;
                                msg.obj = object.getString("data");
                            } else {
                                msg.obj = object.getString("msg");
                                msg.code = code;
                            }
                        } else {
                            msg.obj = "请求失败!";
                            msg.code = "-1";
                        }
                        // The tag is set only after parsing succeeds. On a JSONException, onError
                        // sets it.
                        msg.tag = tag;
                        icall.onResponse(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onError(null, e);
                    }
                }
            });
        } else {
            // The offline report carries the tag and "-111", and no LoadResult event is posted.
            msg.tag = tag;
            msg.obj = "请求失败!请检查网络!";
            msg.code = "-111";
            icall.onResponse(msg);
            ToastUtil.showToast(context, "请检查您的网络状态");
        }
    }
}
