/*
 * Sends vehicle and ship create, picture-upload and edit forms to fixed endpoints, checks a ship
 * form for blank fields, and shows the soft keyboard on form views. The request methods set
 * msg.tag first, send with no connectivity check, and read the reply with JsonUtils.getJsonStr. A
 * non-null "code" is copied into msg.code, while a null code or a transport error becomes "-1"
 * with a fixed text. The keyboard helpers take their target views from a static AddVehicleActivity
 * that request creates on first use.
 */
package com.ixvolin.captain.request;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.example.xiaoping.okhttputil.OkHttpUtils;
import com.example.xiaoping.okhttputil.builder.PostFormBuilder;
import com.example.xiaoping.okhttputil.callback.StringCallback;
import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.utils.JsonUtils;
import com.ixvolin.captain.activitys.AddVehicleActivity;
import com.ixvolin.captain.bean.UploadPicBean;
import com.ixvolin.captain.config.Config;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Vehicle and ship form requests reporting to icall. Each request reports into a MessageBean of its
 * own, captured by its callbacks.
 */
public class VehicleRequest extends OkRequest {
    /**
     * Created lazily by request and kept for all later calls. Only its public view fields are
     * read.
     */
    static AddVehicleActivity addVehicleActivity;

    /**
     * Posts to car_add when tag equals Config.ADDCAR and to ship_create for any other tag. tag
     * must not be null, because tag.equals is called on it.
     */
    public static void requestNet(HashMap<String, String> param, String tag) {
        final MessageBean msg = new MessageBean();
        msg.tag = tag;
        OkHttpUtils.getInstance();
        PostFormBuilder ou = OkHttpUtils.post();
        if (tag.equals(Config.ADDCAR)) {
            ou.url("https://api.shipping-app.example/api/car_add");
        } else {
            ou.url("https://api.shipping-app.example/api/ship_create");
        }
        ou.params(param);
        ou.build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        msg.code = "-1";
                        msg.obj = "连接失败!";
                        icall.onResponse(msg);
                    }

                    @Override
                    public void onResponse(String response) {
                        String code = JsonUtils.getJsonStr(response, "code");
                        if (code != null) {
                            msg.code = code;
                            // Success reports the fixed marker "00", not reply data. For example,
                            // {"code":"0"} gives code "0" with obj "00", and
                            // {"code":"3","msg":"dup"} gives code "3" with obj "dup".
                            if (code.equals("0")) {
                                JsonUtils.getJsonStr(response, "data");
                                msg.obj = "00";
                            } else {
                                msg.obj = JsonUtils.getJsonStr(response, "msg");
                            }
                            icall.onResponse(msg);
                        } else {
                            // A reply with no readable code gets the add-failed text. A transport
                            // error gets the connection-failed text instead, though both use "-1".
                            msg.code = "-1";
                            msg.obj = "添加失败!";
                            icall.onResponse(msg);
                        }
                    }
                });
    }

    /**
     * Sends param and the ship pictures to the picture endpoint whatever the tag is. Files are
     * added in list order, and an empty list sends only the form fields.
     */
    public static void requestAddChuan(HashMap<String, String> param, String tag,
            List<UploadPicBean> listPicture) {
        final MessageBean msg = new MessageBean();
        msg.tag = tag;
        OkHttpUtils.getInstance();
        PostFormBuilder ou = OkHttpUtils.post();
        ou.url("https://api.shipping-app.example/api/ship_pic_upload");
        ou.params(param);
        for (UploadPicBean val : listPicture) {
            ou.addFile(val.name, val.filename, val.file);
        }
        ou.build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        msg.code = "-1";
                        msg.obj = "连接失败!";
                        icall.onResponse(msg);
                    }

                    @Override
                    public void onResponse(String response) {
                        String code = JsonUtils.getJsonStr(response, "code");
                        if (code != null) {
                            msg.code = code;
                            // Same result mapping as requestNet: "0" gives "00", any other code
                            // gives the server's "msg".
                            if (code.equals("0")) {
                                JsonUtils.getJsonStr(response, "data");
                                msg.obj = "00";
                            } else {
                                msg.obj = JsonUtils.getJsonStr(response, "msg");
                            }
                            icall.onResponse(msg);
                        } else {
                            // With no code, "-1" and the add-failed text are reported.
                            msg.code = "-1";
                            msg.obj = "添加失败!";
                            icall.onResponse(msg);
                        }
                    }
                });
    }

    /**
     * Sends param and every file in files. The tag "addcar" posts to car_edit and any other tag
     * posts to ship_edit. Map keys are ignored, and the file order follows HashMap iteration.
     */
    public static void requestEditCar(HashMap<String, String> param, String tag,
            HashMap<String, UploadPicBean> files) {
        final MessageBean msg = new MessageBean();
        msg.tag = tag;
        OkHttpUtils.getInstance();
        PostFormBuilder ou = OkHttpUtils.post();
        if (tag.equals(Config.ADDCAR)) {
            ou.url("https://api.shipping-app.example/api/car_edit");
        } else {
            ou.url("https://api.shipping-app.example/api/ship_edit");
        }
        ou.params(param);
        Iterator<Map.Entry<String, UploadPicBean>> iter = files.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, UploadPicBean> entry = iter.next();
            UploadPicBean val = entry.getValue();
            ou.addFile(val.name, val.filename, val.file);
        }
        ou.build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        msg.code = "-1";
                        msg.obj = "连接失败!";
                        icall.onResponse(msg);
                    }

                    @Override
                    public void onResponse(String response) {
                        String code = JsonUtils.getJsonStr(response, "code");
                        if (code != null) {
                            msg.code = code;
                            // Success reports a fixed edit-success text, not anything from the
                            // reply.
                            if (code.equals("0")) {
                                msg.obj = "编辑成功";
                            } else {
                                msg.obj = JsonUtils.getJsonStr(response, "msg");
                            }
                            icall.onResponse(msg);
                        } else {
                            // A missing code gives "-1" with the edit-failed text. onError uses
                            // the connection-failed text.
                            msg.code = "-1";
                            msg.obj = "编辑失败!";
                            icall.onResponse(msg);
                        }
                    }
                });
    }

    /**
     * 校验船舶信息，返回第一条提示；全部已填写时返回空串
     */
    public static String commit(String strShidID, String str_operator, String str_shipType,
                                String str_full_load, String str_shipLenght, String str_shipWith, String str_draft,
                                String str_cab, String str_makeDate, String str_tv_shipSurvey, String str_forever,
                                String str_trading, String str_allCard, String str_guoji, String startCity) {
        // 验证数据
        String warring = "";
        // Checks run in this order and stop at the first empty field. For example, an empty
        // operator and an empty ship type return only the operator prompt. "".equals treats a null
        // argument as filled, so only an empty string triggers a prompt.
        if ("".equals(strShidID)) {
            warring = "请输入船号!";
        } else if ("".equals(str_operator)) {
            warring = "请输入经营人!";
        } else if ("".equals(str_shipType)) {
            warring = "请输入船类型!";
        } else if ("".equals(str_full_load)) {
            warring = "请输入满载吨位!";
        } else if ("".equals(str_shipLenght)) {
            warring = "请输入船长度!";
        } else if ("".equals(str_shipWith)) {
            warring = "请输入船宽度!";
        } else if ("".equals(str_draft)) {
            warring = "请输入行深!";
        } else if ("".equals(str_cab)) {
            warring = "请选择驾驶室!";
        } else if ("".equals(str_makeDate)) {
            warring = "请选择制造年月!";
        } else if ("".equals(str_tv_shipSurvey)) {
            warring = "请选择船检蒲!";
        } else if ("".equals(str_guoji)) {
            warring = "请选择国籍证书!";
        } else if ("".equals(startCity)) {
            warring = "请选择起始城市!";
        }
        // Callers test the result for an empty string to decide whether the form is complete.
        return warring;
    }

    /**
     * Maps a clicked icon id to its input view and opens the keyboard on that view. Ids without a
     * case do nothing.
     */
    public static void request(View v) {
        // The activity is built only on the first click and reused by every later one, so its view
        // fields are read from that same object.
        if (addVehicleActivity == null) {
            addVehicleActivity = new AddVehicleActivity();
        }
        switch (v.getId()) {
            case R.id.ic_ship_id:
                // 点击船号，弹出软键盘
                ShowKeyboard(addVehicleActivity.tv_shipIdValue);
                break;

            case R.id.ic_operator:
                // 点击持证人经营人，弹出软键盘
                ShowKeyboard(addVehicleActivity.tv_operatorValue);
                break;
            case R.id.ic_ship_type:
                // 点击船类型，弹出软键盘
                ShowKeyboard(addVehicleActivity.tv_shipTypeValue);
                break;
            case R.id.ic_full_load:
                // 点击满载吨位，弹出软键盘
                ShowKeyboard(addVehicleActivity.tv_full_loadValue);
                break;
            case R.id.ic_ship_lenght:
                // 点击船长度，弹出软键盘
                ShowKeyboard(addVehicleActivity.tv_shipLenghtValue);
                break;
            case R.id.ic_ship_with:
                // 点击船宽度，弹出软键盘
                ShowKeyboard(addVehicleActivity.tv_shipWithValue);
                break;
            case R.id.ic_draft:
                // 点击行深，弹出软键盘
                ShowKeyboard(addVehicleActivity.tv_draftValue);
                break;
            case R.id.ic_cab:
                // 点击驾驶室，弹出软键盘
                ShowKeyboard(addVehicleActivity.tv_cabValue);
                break;
            case R.id.ic_make_date:
                // 点击制造年月，弹出软键盘
                ShowKeyboard(addVehicleActivity.tv_makeDateValue);
                break;
            default:
                break;
        }
    }

    // 显示软键盘
    public static void ShowKeyboard(View v) {
        // Focus is requested before showSoftInput so the keyboard opens for this view. The input
        // manager is fetched from the view's own Context.
        v.requestFocus();
        InputMethodManager imm =
                (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }
}
