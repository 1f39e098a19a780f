/*
 * Reads the balance and token from the Intent, lets the user pick a card in
 * TixianChooseBankActivity and type an amount, and checks both before posting a withdrawal to
 * RequestUrl.TIXIAN. The chosen card is kept in the card field. Only onActivityResult sets it, and
 * it is passed back to the picker on the next tap. On success the screen posts WITHDRAW_SUCCESS on
 * the default EventBus and then finishes.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.bean.BandBankCard;
import com.ixvolin.captain.config.Config;
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.config.RequestUrl;
import com.ixvolin.captain.request.PostRequest;
import com.tandong.sa.eventbus.EventBus;

import java.util.HashMap;

/**
 * 提现: the card is picked in TixianChooseBankActivity; the wallet reloads on WITHDRAW_SUCCESS.
 */
public class WithdrawActivity extends BaseActivity implements IHttpCall, View.OnClickListener {

    /**
     * Used both as the request code and as the result code the picker must return along with a
     * card.
     */
    private static final int CHOOSE_CARD = 10012;
    private String balance, token;
    private BandBankCard card;
    private TextView tv_card;
    private EditText et_money;
    private Button bt_withdraw;
    private ProgressBar pb;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        // A number string; it is parsed again each time an amount is checked against it.
        balance = getIntent().getStringExtra(Config.BALANCE);
        token = getIntent().getStringExtra("token");
        return inflater.inflate(R.layout.activity_withdraw, null);
    }

    @Override
    protected void finView() {
        setTitle(iv_mainTitle, "提现");
        ((TextView) findViewById(R.id.tv_balance)).setText(balance + "元");
        tv_card = (TextView) findViewById(R.id.tv_card);
        et_money = (EditText) findViewById(R.id.et_money);
        bt_withdraw = (Button) findViewById(R.id.bt_withdraw);
        pb = (ProgressBar) findViewById(R.id.pb);
    }

    @Override
    protected void setListener() {
        tv_card.setOnClickListener(this);
        bt_withdraw.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The card row only opens the picker; every other click is treated as the withdraw button.
        if (v.getId() == R.id.tv_card) {
            startActivityForResult(new Intent(this, TixianChooseBankActivity.class).putExtra("bankCard", card), CHOOSE_CARD);
            return;
        }
        String money = et_money.getEditableText().toString();
        double amount = 0;
        // Text that is not a number, including empty text, leaves amount at 0, so it fails the
        // next check as a missing amount.
        try {
            amount = Double.parseDouble(money);
        } catch (NumberFormatException e) {
        }
        // The checks run in the order card, amount, balance, so only the first problem is shown.
        // Example: with a card chosen, balance "30.5" and input "50", the user sees 提现金额不能大于余额.
        if (card == null) {
            ToastUtil.showToast(this, "请选择银行卡");
        } else if (amount <= 0) {
            ToastUtil.showToast(this, "请输入提现金额");
        } else if (amount > Double.parseDouble(balance)) {
            ToastUtil.showToast(this, "提现金额不能大于余额");
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("token", token);
            // The text is sent as the user typed it, not the parsed double.
            params.put("money", money);
            params.put("bind_id", card.id);
            loadData(params, RequestTag.WITHDRAW);
        }
    }

    @Override
    protected void loadData(HashMap<String, String> params, String tag) {
        if (tag != null) {
            OkRequest.setIcall(this);
            showProgress(pb);
            PostRequest.post(this, params, RequestUrl.TIXIAN, tag);
        }
    }

    @Override
    public void onResponse(MessageBean bean) {
        if (bean != null) {
            dissProgressBar();
            if (bean.code.equals("0")) {
                ToastUtil.showToast(this, "提现申请已提交");
                EventBus.getDefault().post(Config.WITHDRAW_SUCCESS);
                finish();
            } else {
                showLoadError(bean.code, bean.obj);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the picker leaves the previous card and its label as they were.
        if (requestCode == CHOOSE_CARD && resultCode == CHOOSE_CARD) {
            card = (BandBankCard) data.getSerializableExtra("card_info");
            tv_card.setText(card.bank_name);
        }
    }
}
