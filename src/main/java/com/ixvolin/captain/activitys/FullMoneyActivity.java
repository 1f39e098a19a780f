/*
 * Reads an amount, posts it with the token as a "recharge" request, opens the page address from
 * the reply in PayWebActivity, and reports the outcome to its own caller. Control runs onClick →
 * loadData → PostRequest, then back through onResponse (this activity is registered with
 * OkRequest.setIcall first) → startActivityForResult → onActivityResult.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.config.RequestUrl;
import com.ixvolin.captain.request.PostRequest;

import java.util.HashMap;

/**
 * 充值: tops up the wallet through the web pay page and answers 111 on success.
 */
public class FullMoneyActivity extends BaseActivity implements IHttpCall, View.OnClickListener {

    /**
     * Used both as the request code and as the result code PayWebActivity must return for a
     * payment to count as successful.
     */
    private static final int PAY_WEB = 1111;
    private String token;
    private EditText et_money;
    private Button bt_pay;
    private ProgressBar pb;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Sent as is in the request; no check is made that it exists.
        token = getIntent().getStringExtra("token");
        return inflater.inflate(R.layout.activity_full_money, null);
    }

    @Override
    protected void finView() {
        setTitle(iv_mainTitle, "充值");
        et_money = (EditText) findViewById(R.id.et_money);
        bt_pay = (Button) findViewById(R.id.bt_pay);
        pb = (ProgressBar) findViewById(R.id.pb);
    }

    @Override
    protected void setListener() {
        bt_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String money = et_money.getEditableText().toString();
        // A failed parse leaves m at 0, so text such as "abc" is rejected like "0" or "-5"; "12.5"
        // passes.
        double m = 0;
        try {
            m = Double.parseDouble(money);
        } catch (NumberFormatException e) {
        }
        if (m <= 0) {
            ToastUtil.showToast(this, "请输入充值金额");
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        // The text as typed ("12.5") is sent, not the parsed double.
        params.put("money", money);
        params.put("type", "recharge");
        loadData(params, RequestTag.ESYPAY);
    }

    @Override
    protected void loadData(HashMap<String, String> params, String tag) {
        if (tag != null) {
            // This activity must be the registered receiver before posting, or onResponse would
            // not see the reply.
            OkRequest.setIcall(this);
            showProgress(pb);
            PostRequest.post(this, params, RequestUrl.POST_EASYPAY, tag);
        }
    }

    @Override
    public void onResponse(MessageBean bean) {
        if (bean != null) {
            dissProgressBar();
            // On a code other than "0" no pay page opens; showLoadError reports code and message
            // instead.
            if (bean.code.equals("0")) {
                // data is the address of the pay page.
                startActivityForResult(new Intent(this, PayWebActivity.class).putExtra("url", (String) bean.obj), PAY_WEB);
            } else {
                showLoadError(bean.code, bean.obj);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PAY_WEB) {
            // Any other result code, including a plain back press from the pay page, is reported
            // as failure.
            if (resultCode == PAY_WEB) {
                ToastUtil.showToast(this, "充值成功");
                // 111 tells the caller the wallet was topped up.
                setResult(111);
                finish();
            } else {
                ToastUtil.showToast(this, "充值失败");
            }
        }
    }
}
