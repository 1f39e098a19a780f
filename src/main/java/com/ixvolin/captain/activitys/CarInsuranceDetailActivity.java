/*
 * Reads the login bean saved under "login_info" and the insure_id and optional status extras, then
 * requests the policy detail once the views are found. onResponse tells the answers apart by
 * bean.tag: the detail fills the fields and shows the pay bar only for status 0, and any other
 * successful answer is taken as a completed cancel. A payment comes back through onActivityResult,
 * and both endings go through done().
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.utils.JsonUtils;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.bean.ListInsurance;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.config.RequestUrl;
import com.ixvolin.captain.request.PostRequest;
import com.tandong.sa.json.Gson;

import java.util.HashMap;

/**
 * 保单详情 of a cargo insurance policy (insure_get by insure_id). An unpaid policy (status 0) can
 * be paid through TopayActivity or cancelled; either answers 10086 so the list reloads.
 */
public class CarInsuranceDetailActivity extends BaseActivity implements IHttpCall, View.OnClickListener {

    /**
     * Indexed by status 0 to 3; a status of 4 or more is shown from insure_status instead.
     */
    private static final String[] STATES = {"待支付", "支付成功", "支付异常", "已取消"};
    private String insure_id;
    /**
     * -1 means the caller passed no status, so the status in the detail answer is used.
     */
    private int status;
    private LoginBean loginInfo;
    private ListInsurance data;
    private ProgressBar pb;
    private View ll_pay;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        loginInfo = (LoginBean) SPUtils.getObject(this, "login_info");
        insure_id = getIntent().getStringExtra("insure_id");
        status = getIntent().getIntExtra("status", -1);
        return inflater.inflate(R.layout.activity_details_insurance, null);
    }

    @Override
    protected void finView() {
        setTitle(iv_mainTitle, "保单详情");
        pb = (ProgressBar) findViewById(R.id.pb);
        ll_pay = findViewById(R.id.ll_pay);
        // Without a login or an insure_id no request is sent, so data stays null and both buttons
        // do nothing.
        if (loginInfo != null && insure_id != null) {
            loadData(params(), RequestTag.DETAIL_INSURANCE);
        }
    }

    private HashMap<String, String> params() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", loginInfo.token);
        params.put("insure_id", insure_id);
        return params;
    }

    @Override
    protected void setListener() {
        findViewById(R.id.bt_pay).setOnClickListener(this);
        findViewById(R.id.bt_cancel).setOnClickListener(this);
    }

    @Override
    protected void loadData(HashMap<String, String> params, String tag) {
        if (tag != null) {
            OkRequest.setIcall(this);
            showProgress(pb);
            if (tag.equals(RequestTag.DETAIL_INSURANCE)) {
                PostRequest.postResultStrData(this, params, RequestUrl.DETAIL_INSURANCE_URL, tag);
            } else if (tag.equals(RequestTag.INSURE_CANCEL)) {
                PostRequest.post(this, params, RequestUrl.INSURE_CANCEL, tag);
            }
        }
    }

    @Override
    public void onResponse(MessageBean bean) {
        if (bean != null) {
            dissProgressBar();
            // Any code other than "0" goes to showLoadError whatever the tag, so a failed cancel
            // leaves the screen open.
            if (!bean.code.equals("0")) {
                showLoadError(bean.code, bean.obj);
            } else if (RequestTag.DETAIL_INSURANCE.equals(bean.tag)) {
                // The detail answer's raw text is in bean.obj; its "data" member is taken out as
                // text and parsed again with Gson into ListInsurance.
                data = new Gson().fromJson(JsonUtils.getJsonStr((String) bean.obj, "data"), ListInsurance.class);
                if (status == -1) {
                    status = Integer.parseInt(data.status);
                }
                setText(R.id.tv_goods, data.goods);
                setText(R.id.tv_applicant, data.applicant);
                setText(R.id.tv_insured, data.insured);
                setText(R.id.tv_policy_no, data.policy_no_long);
                setText(R.id.tv_money, data.money + "元");
                setText(R.id.tv_charge, data.charge + "万元");
                setText(R.id.tv_rate, data.rate);
                setText(R.id.tv_start_end, data.start + " → " + data.end);
                setText(R.id.tv_car_license, data.car_license);
                // For example, status 2 shows 支付异常, and status 5 shows 已投保 when insure_status is
                // "2" and 投保失败 otherwise.
                setText(R.id.tv_status, status < 4 ? STATES[status] : "2".equals(data.insure_status) ? "已投保" : "投保失败");
                ll_pay.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
            } else {
                // Only the cancel request reaches this branch, as it is the only other tag that
                // loadData sends.
                ToastUtil.showToast(this, "已取消");
                done();
            }
        }
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    private void done() {
        // The result code is set before finish so that the caller receives it.
        setResult(10086);
        finish();
    }

    @Override
    public void onClick(View v) {
        // The buttons do nothing until the detail has arrived; a loaded detail also means
        // loginInfo and insure_id were set, which params() needs.
        if (data == null) {
            return;
        }
        if (v.getId() == R.id.bt_pay) {
            Intent intent = new Intent(this, TopayActivity.class);
            intent.putExtra("order_number", data.nid);
            intent.putExtra("pay_money", data.money);
            // TopayActivity gets the policy's nid, its amount and order_mode "4"; request code
            // 10010 is the one onActivityResult checks for.
            intent.putExtra("order_mode", "4");
            startActivityForResult(intent, 10010);
        } else {
            loadData(params(), RequestTag.INSURE_CANCEL);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 10010 with result 10010 or 1313 closes the screen; any other result, such
        // as a back press, leaves the policy on show.
        if (requestCode == 10010 && (resultCode == 10010 || resultCode == 1313)) {
            done();
        }
    }
}
