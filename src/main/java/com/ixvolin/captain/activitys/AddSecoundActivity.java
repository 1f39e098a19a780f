/*
 * Second step of adding a bank card: shows the user's name, a masked ID number, the bank name and
 * a masked card number, then on confirmation posts a bind request with the card, user and bank
 * fields. The saved login comes from SPUtils, and the bank details and card number come from the
 * extras AddBankActivity set. All three are read in onCreateView so that finView and the click
 * handler can use them. On code "0" it sets result 10010; any other code goes to showLoadError.
 */
package com.ixvolin.captain.activitys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.bean.BankInfoBean;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.request.PostRequest;

import java.util.HashMap;

public class AddSecoundActivity extends BaseActivity implements IHttpCall {

    private Button bt_next;
    private TextView tv_username, tv_iccard, tv_bankname, tv_carenum;
    BankInfoBean bankInfo;
    LoginBean userInfo;
    private String bank_num;
    private ProgressBar pb;

    @Override
    protected void loadData(HashMap<String, String> params, String tag) {
        if (tag != null) {
            OkRequest.setIcall(this);
            showProgress(pb);
            // The bar is shown before posting and hidden at the start of onResponse, whatever the
            // outcome.
            PostRequest.post(this, params, "https://api.shipline.example/api/user_bind_bank", tag);
        }
    }

    @Override
    public void onResponse(MessageBean entity) {
        dissProgressBar();
        if (entity != null) {
            if (entity.code.equals("0")) {
                // 10010 is the code AddBankActivity waits for before closing itself as well.
                setResult(10010);
                finish();
            } else {
                showLoadError(entity.code, entity.obj);
            }
        }
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        userInfo = (LoginBean) SPUtils.getObject(this, "login_info");
        bankInfo = (BankInfoBean) getIntent().getSerializableExtra("bank_info");
        bank_num = getIntent().getStringExtra("bank_num");

        return inflater.inflate(R.layout.activity_add_socubank, null);
    }

    @Override
    protected void finView() {
        pb = (ProgressBar) findViewById(R.id.pb);
        setTitle(iv_mainTitle, "添加银行卡");
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_iccard = (TextView) findViewById(R.id.tv_iccard);
        tv_bankname = (TextView) findViewById(R.id.tv_bankname);
        tv_carenum = (TextView) findViewById(R.id.tv_carenum);
        bt_next = (Button) findViewById(R.id.bt_next);

        tv_username.setText(userInfo.user_name);
        String id_no = "";
        // Keeps the first 3 and last 4 characters with eight stars between, so
        // "ABCDEFGHIJKLMNOPQR" shows as "ABC********OPQR"; a missing or empty ID leaves the field
        // blank.
        if (userInfo.id_card != null && !("".equals(userInfo.id_card))) {
            String front_name = userInfo.id_card.substring(0, 3);
            String after_name = userInfo.id_card.substring(userInfo.id_card.length() - 4);
            id_no = front_name + "********" + after_name;
        }
        tv_iccard.setText(id_no);

        // The card shows twelve stars plus its last 4 digits, for example "1234567890123456"
        // becomes "************3456"; the bank name is filled only when a card number came
        // through.
        if (bank_num != null) {
            tv_bankname.setText(bankInfo.bank_name);
            String card = "************" + bank_num.substring(bank_num.length() - 4);
            tv_carenum.setText(card);
        }
    }

    @Override
    protected void setListener() {
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("card_no", bank_num);
                params.put("token", userInfo.token);
                params.put("user_name", userInfo.user_name);
                // The full unmasked ID and card number are sent; the masking above is for display
                // only.
                params.put("id_no", userInfo.id_card);
                params.put("bank_name", bankInfo.bank_name);
                params.put("bank_code", bankInfo.bank_code);
                params.put("card_type", bankInfo.card_type);
                loadData(params, RequestTag.BAND_BANK);
            }
        });
    }
}
