/*
 * Goods-sale form. Submitting checks each field in turn, posts the filled form with the user's
 * token to the goods-trade endpoint and, on success, opens MyShellActivity. The title's right
 * action opens the same screen. Both launches use request code 10086. When MyShellActivity returns
 * result code 10010, this screen hands result 10086 to its own caller and closes.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.request.PostRequest;
import com.ixvolin.captain.utils.SettingUtil;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.HashMap;

public class ShellActivity extends BaseActivity implements IHttpCall {
    private EditText tv_hwname;
    private EditText tv_lxrdh;
    private EditText tv_hwsl;
    private EditText tv_qgwz;
    private EditText tv_hwjg;
    private EditText tv_xtbz;
    private Button bt_next;

    /**
     * Reused for every submit. It is cleared before refilling, so keys from an earlier attempt
     * never ride along.
     */
    HashMap<String, String> params = new HashMap<>();

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_shell, null);
    }

    @Override
    protected void finView() {
        setTitle(iv_mainTitle, "货物出售", "我的出售");
        // setListener attaches a click handler to rl_titleRight, so this lookup must have run
        // before it.
        rl_titleRight= (RelativeLayout) iv_mainTitle.findViewById(R.id.rl_titleRight);
        tv_hwname = (EditText) findViewById(R.id.tv_hwname);
        tv_lxrdh = (EditText) findViewById(R.id.tv_lxrdh);
        tv_hwsl = (EditText) findViewById(R.id.tv_hwsl);
        tv_qgwz = (EditText) findViewById(R.id.tv_qgwz);
        tv_hwjg = (EditText) findViewById(R.id.tv_hwjg);
        tv_xtbz = (EditText) findViewById(R.id.tv_xtbz);
        bt_next = (Button) findViewById(R.id.bt_next);
    }

    @Override
    protected void setListener() {
        rl_titleRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(ShellActivity.this, MyShellActivity.class);
                startActivityForResult(intent, 10086);
            }
        });
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Field text is read fresh on each tap, so edits made after a failed check are
                // picked up on the next attempt.
                String hwname = tv_hwname.getText().toString();
                String lxrnum = tv_lxrdh.getText().toString();
                String hwsl = tv_hwsl.getText().toString();
                String 目的地 = tv_qgwz.getText().toString();
                String hwjg = tv_hwjg.getText().toString();
                String beizhu = tv_xtbz.getText().toString();
                String price = tv_hwjg.getText().toString();

                // Checks stop at the first empty field and show a single toast for it. For
                // example, with the name filled and the phone empty, only the phone prompt appears
                // and nothing is sent.
                if (StringUtils.isEmpty(hwname)) {
                    ToastUtil.showToast(ShellActivity.this, "请输入货物名称");
                } else if (StringUtils.isEmpty(lxrnum)) {
                    ToastUtil.showToast(ShellActivity.this, "请输入联系人电话");
                } else if (StringUtils.isEmpty(hwsl)) {
                    ToastUtil.showToast(ShellActivity.this, "请输入货物数量");
                } else if (StringUtils.isEmpty(目的地)) {
                    ToastUtil.showToast(ShellActivity.this, "请输入求购目的的");
                } else if (StringUtils.isEmpty(hwjg)) {
                    ToastUtil.showToast(ShellActivity.this, "请输入货物价格");
                } else if (StringUtils.isEmpty(price)) {
                    ToastUtil.showToast(ShellActivity.this, "请输入价格");
                } else {
                    params.clear();
                    params.put("token", SettingUtil.getToken(ShellActivity.this));
                    params.put("goods_name", hwname);
                    params.put("uphone", lxrnum);
                    params.put("trade_num", hwsl);
                    params.put("address", 目的地);
                    params.put("price", price);
                    if (beizhu!=null) {
                        params.put("remak", beizhu);
                    }
                    // The trade type is fixed at "0" for every request from this form.
                    params.put("trade_type", "0");
                    // loadData posts to one fixed URL for any non-null tag, so the tag here only
                    // labels the reply.
                    loadData(params, "apply_ship_trade");
                }
            }
        });
    }

    @Override
    protected void loadData(HashMap<String, String> params, String tag) {
        if (tag != null) {
            OkRequest.setIcall(this);
            String url = "https://api.shipping.example/api/apply_goods_trade";
            PostRequest.post(this, params, url, tag);
        }
    }

    @Override
    public void onResponse(MessageBean bean) {
        if (bean != null) {
            String tag = bean.tag;
            String code = (String) bean.code;
            // Success is judged by code "0" alone; the tag is only checked for null, not for its
            // value.
            if (tag!=null) {
                if (code.equals("0")) {
                    ToastUtil.showToast(this, "申请成功");
                    Intent intent = new Intent();
                    intent.setClass(this, MyShellActivity.class);
                    startActivityForResult(intent, 10086);
                } else {
                    // On failure the reply's obj is cast to String and shown as the message.
                    ToastUtil.showToast(this, (String) bean.obj);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is compared and the request code is ignored, so either launch of
        // MyShellActivity can close this screen.
        if (resultCode == 10010) {
            setResult(10086);
            finish();
        }
    }
}
