/*
 * Loads one order by order_number, fills its fields and sets up a single action button from the
 * order's status and bond. The button leads to another screen for a result or posts a status
 * request. Each success, either a matching activity result or an accepted status request, goes
 * through changed(), so the button is rebuilt from a freshly loaded detail and never from a local
 * guess. status starts from the intent but is replaced by every detail reply.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvolin.captain.MainActivity;
import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.utils.JsonUtils;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.bean.OrderBean;
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.config.RequestUrl;
import com.ixvolin.captain.request.PostRequest;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.json.Gson;

import java.util.HashMap;

/**
 * 订单详情 of a concluded order, with the one action its status allows: pay the bond (TopayActivity),
 * assign ships (AssignShipActivity), confirm pickup (status 5 → 6) or confirm delivery (status 6).
 * Every change posts "1212" so the order lists reload.
 */
public class OrderDetailProceedActivity extends BaseActivity implements IHttpCall, View.OnClickListener {

    /**
     * Request codes; onActivityResult treats a child as done only when it returns the same number
     * as its result code.
     */
    private static final int TO_PAY = 10010;
    private static final int TO_ASSIGN = 1001;
    /**
     * Indexed by the numeric status: 0–2 give blank text, and 7 and 8 show a label with the button
     * disabled.
     */
    private static final String[] STATES = {"", "", "", "等待对方支付保证金", "指派载具", "确认接货", "确认送达", "已完成", "违约"};
    /**
     * is_push comes from the "order_push" extra and only the exact string "true" counts.
     */
    private String order_number, status, is_push;
    private LoginBean loginInfo;
    private OrderBean OB;
    private ProgressBar pb;
    private TextView tv_ordernum, tv_username, tv_begin_address, tv_end_address, tv_goods_name, tv_goods_weight, tv_price;
    private Button bt_action;
    /**
     * Recomputed on every detail reply; when true it takes precedence over status both for the
     * label and in onClick.
     */
    private boolean bondUnpaid;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        loginInfo = (LoginBean) SPUtils.getObject(this, "login_info");
        order_number = getIntent().getStringExtra("order_number");
        status = getIntent().getStringExtra("status");
        is_push = getIntent().getStringExtra("order_push");
        return inflater.inflate(R.layout.activity_order_detail_proceed, null);
    }

    @Override
    protected void finView() {
        // A pushed order uses the three-argument title, whose arrow returns to MainActivity.
        if ("true".equals(is_push)) {
            setTitle(iv_mainTitle, "订单详情", true);
        } else {
            setTitle(iv_mainTitle, "订单详情");
        }
        pb = (ProgressBar) findViewById(R.id.pb);
        tv_ordernum = (TextView) findViewById(R.id.tv_ordernum);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_begin_address = (TextView) findViewById(R.id.tv_begin_address);
        tv_end_address = (TextView) findViewById(R.id.tv_end_address);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_goods_weight = (TextView) findViewById(R.id.tv_goods_weight);
        tv_price = (TextView) findViewById(R.id.tv_price);
        bt_action = (Button) findViewById(R.id.bt_action);
        upData();
    }

    private void upData() {
        // Without stored login nothing is requested, OB stays null and the button does nothing.
        if (loginInfo != null) {
            loadData(params(), RequestTag.DETAIL_ORDER);
        }
    }

    private HashMap<String, String> params() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", loginInfo.token);
        params.put("order_number", order_number);
        return params;
    }

    @Override
    protected void setListener() {
        bt_action.setOnClickListener(this);
    }

    @Override
    protected void loadData(HashMap<String, String> params, String tag) {
        if (tag != null) {
            OkRequest.setIcall(this);
            showProgress(pb);
            if (tag.equals(RequestTag.DETAIL_ORDER)) {
                // The detail uses postResultStrData, so bean.obj is the raw JSON string parsed
                // below; the two change requests use post.
                PostRequest.postResultStrData(this, params, RequestUrl.DETAIL_ORDER_URL, tag);
            } else if (tag.equals(RequestTag.ORDER_CHANGE_STATUS)) {
                PostRequest.post(this, params, RequestUrl.ORDER_CHANGE_STATUS, tag);
            } else if (tag.equals(RequestTag.SEND_GOODS)) {
                PostRequest.post(this, params, RequestUrl.SEND_GOODS, tag);
            }
        }
    }

    @Override
    public void onResponse(MessageBean bean) {
        if (bean != null) {
            dissProgressBar();
            // A failing code for any request only shows the error; the detail, status and button
            // keep their last values.
            if (!bean.code.equals("0")) {
                showLoadError(bean.code, bean.obj);
            } else if (RequestTag.DETAIL_ORDER.equals(bean.tag)) {
                OB = new Gson().fromJson(JsonUtils.getJsonStr((String) bean.obj, "data"), OrderBean.class);
                status = OB.status;
                tv_ordernum.setText(OB.order_number);
                tv_username.setText(OB.user_name);
                tv_begin_address.setText(OB.begin_province + OB.begin_city + OB.begin_area + OB.begin_place);
                tv_end_address.setText(OB.end_province + OB.end_city + OB.end_area + OB.end_place);
                tv_goods_name.setText(OB.goods_name);
                tv_goods_weight.setText(OB.meter + "吨");
                tv_price.setText(OB.amount + "元");
                // An unpaid bond comes first, whatever the status (as in MyOrdersAdapter).
                bondUnpaid = Float.parseFloat(OB.driver_bond) >= 0 && Float.parseFloat(OB.driver_pay_bond_time) <= 0;
                // status must be a whole-number string; for example "5" with the bond paid gives
                // the label 确认接货 and an enabled button.
                int state = Integer.parseInt(status);
                // Example: driver_bond "200" with driver_pay_bond_time "0" shows 支付保证金 whatever
                // the status; a positive pay time lets the status pick the label.
                bt_action.setText(bondUnpaid ? "支付保证金" : state < STATES.length ? STATES[state] : "");
                // Statuses 3, 7 and 8 show text but cannot be pressed; only 4, 5 and 6 or an
                // unpaid bond enable it.
                bt_action.setEnabled(bondUnpaid || state == 4 || state == 5 || state == 6);
            } else {
                // Any other accepted request here is a status change or a delivery confirmation.
                changed();
            }
        }
    }

    /**
     * The order changed: the lists reload on "1212" and this detail is fetched again.
     */
    private void changed() {
        EventBus.getDefault().post("1212");
        upData();
    }

    @Override
    public void onClick(View v) {
        // Clicks before the first detail reply are ignored.
        if (OB == null) {
            return;
        }
        // The checks run in the same order as the label choice, so the action always matches the
        // text shown.
        if (bondUnpaid) {
            Intent intent = new Intent(this, TopayActivity.class);
            intent.putExtra("order_number", OB.order_number);
            intent.putExtra("pay_money", OB.driver_bond);
            intent.putExtra("order_mode", "2");
            startActivityForResult(intent, TO_PAY);
        } else if ("4".equals(status)) {
            startActivityForResult(new Intent(this, AssignShipActivity.class).putExtra("order_info", OB), TO_ASSIGN);
        } else if ("5".equals(status)) {
            HashMap<String, String> params = params();
            // Same token and order_number as the detail request, plus the target status.
            params.put("status", "6");
            loadData(params, RequestTag.ORDER_CHANGE_STATUS);
        } else if ("6".equals(status)) {
            // Status 6 uses its own endpoint and needs only token and order_number.
            loadData(params(), RequestTag.SEND_GOODS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For example TopayActivity returning 10010 reloads the detail; RESULT_CANCELED or any
        // other value leaves it untouched.
        if (requestCode == resultCode && (requestCode == TO_PAY || requestCode == TO_ASSIGN)) {
            changed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Opened from a push there may be nothing behind this screen, so MainActivity is started.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && "true".equals(is_push)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
