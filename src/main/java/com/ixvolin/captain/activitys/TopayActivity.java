/*
 * Takes an order's number, amount and mode from the launching Intent, shows them, and posts a pay
 * request when the pay button is tapped. The balance radio button picks the request tag and URL.
 * The reply comes back through onResponse: a balance reply completes the payment at once, while an
 * easy-pay reply opens PayWebActivity and the outcome arrives later in onActivityResult. Both
 * successful paths end in paySuccess, which sets the result the caller reads and closes the
 * screen.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.config.RequestUrl;
import com.ixvolin.captain.request.PostRequest;

import java.util.HashMap;

/**
 * 支付: pays pay_money for order_number from the balance or through the web pay page.
 * order_mode "7" (oil card) answers 1313 on success, every other mode 10010.
 */
public class TopayActivity extends BaseActivity implements IHttpCall, View.OnClickListener {

    /**
     * Used as the request code for PayWebActivity, and also as the result code that page must
     * return for the payment to count as made.
     */
    private static final int PAY_WEB = 1111;
    private String order_number, pay_money, order_mode;
    private LoginBean loginInfo;
    private RadioButton rb_balance;
    private Button bt_pay;
    private ProgressBar pb;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Read before the click handler can run; without a saved login the pay button does
        // nothing.
        loginInfo = (LoginBean) SPUtils.getObject(this, "login_info");
        order_number = getIntent().getStringExtra("order_number");
        pay_money = getIntent().getStringExtra("pay_money");
        order_mode = getIntent().getStringExtra("order_mode");
        return inflater.inflate(R.layout.activity_topay, null);
    }

    @Override
    protected void finView() {
        setTitle(iv_mainTitle, "支付");
        ((TextView) findViewById(R.id.tv_ordernum)).setText(order_number);
        ((TextView) findViewById(R.id.tv_pay_money)).setText(pay_money + "元");
        rb_balance = (RadioButton) findViewById(R.id.rb_balance);
        bt_pay = (Button) findViewById(R.id.bt_pay);
        pb = (ProgressBar) findViewById(R.id.pb);
    }

    @Override
    protected void setListener() {
        bt_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no login there is no token to send, so the tap is ignored without a message.
        if (loginInfo != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("token", loginInfo.token);
            params.put("order_number", order_number);
            params.put("order_mode", order_mode);
            params.put("money", pay_money);
            // A checked balance button sends BALANCE_PAY; otherwise ESYPAY is sent, which leads to
            // the web pay page.
            loadData(params, rb_balance.isChecked() ? RequestTag.BALANCE_PAY : RequestTag.ESYPAY);
        }
    }

    @Override
    protected void loadData(HashMap<String, String> params, String tag) {
        if (tag != null) {
            // Registers this screen as the IHttpCall receiver before posting.
            OkRequest.setIcall(this);
            // Hidden again in onResponse when any non-null reply arrives, whether it reports
            // success or an error.
            showProgress(pb);
            if (tag.equals(RequestTag.BALANCE_PAY)) {
                PostRequest.post(this, params, RequestUrl.POST_BALANCE_PAY, tag);
            } else if (tag.equals(RequestTag.ESYPAY)) {
                PostRequest.post(this, params, RequestUrl.POST_EASYPAY, tag);
            }
        }
    }

    @Override
    public void onResponse(MessageBean bean) {
        if (bean != null) {
            dissProgressBar();
            // Any code other than "0" is shown by showLoadError, whichever tag it belongs to.
            if (!bean.code.equals("0")) {
                showLoadError(bean.code, bean.obj);
            } else if (RequestTag.BALANCE_PAY.equals(bean.tag)) {
                paySuccess();
            } else if (RequestTag.ESYPAY.equals(bean.tag)) {
                // data is the address of the pay page.
                startActivityForResult(new Intent(this, PayWebActivity.class).putExtra("url", (String) bean.obj), PAY_WEB);
            }
        }
    }

    private void paySuccess() {
        ToastUtil.showToast(this, "支付成功");
        // Example: order_mode "7" gives result 1313; "3" or a missing mode gives 10010.
        setResult("7".equals(order_mode) ? 1313 : 10010);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PAY_WEB) {
            // Only a result code equal to PAY_WEB means paid. A back press or any other code shows
            // 支付失败 and leaves this screen open, so the user can try again.
            if (resultCode == PAY_WEB) {
                paySuccess();
            } else {
                ToastUtil.showToast(this, "支付失败");
            }
        }
    }
}
