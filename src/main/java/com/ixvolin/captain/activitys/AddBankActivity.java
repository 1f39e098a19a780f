/*
 * First step of adding a bank card: reads the saved login from SPUtils under "login_info", takes a
 * typed card number and asks the server for that card's bank details. On code "0" the parsed
 * BankInfoBean and the typed number go to AddSecoundActivity, started for a result with 10010.
 * When that screen returns 10010, this one passes the same code to its own caller and closes. A
 * progress bar is shown while the lookup is pending and hidden when any response arrives.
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

import butterknife.ButterKnife;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.utils.JsonUtils;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.bean.BankInfoBean;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.request.PostRequest;

import java.util.HashMap;

public class AddBankActivity extends BaseActivity implements IHttpCall {

    /**
     * Both codes are 10010: AddSecoundActivity reports a successful bind with 10010, and
     * onActivityResult needs the request and result codes to match these values.
     */
    private int REQUESTCODE = 10010;
    private int RESULTCODE = 10010;
    private Button bt_next;
    private EditText tv_carenum;
    private TextView tv_username;
    LoginBean userInfo;
    private ProgressBar pb;
    /**
     * Kept in a field because onResponse runs later and must forward the number that was typed at
     * click time.
     */
    private String srr_cardnum;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Loaded before inflation so finView and the click handler can read the user name and
        // token.
        userInfo = (LoginBean) SPUtils.getObject(this, "login_info");
        return inflater.inflate(R.layout.activity_addbank, null);
    }

    @Override
    protected void finView() {
        setTitle(iv_mainTitle, "添加银行卡");
        pb = (ProgressBar) findViewById(R.id.pb);
        bt_next = (Button) findViewById(R.id.bt_next);
        tv_username = (TextView) findViewById(R.id.tv_username);
        if (userInfo.user_name != null) {
            tv_username.setText(userInfo.user_name);
        }
        tv_carenum = (EditText) findViewById(R.id.tv_carenum);
    }

    @Override
    protected void setListener() {
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input of only spaces, such as "   ", counts as empty and gets the
                // prompt instead of a request.
                srr_cardnum = tv_carenum.getText().toString().trim();
                if ("".equals(srr_cardnum)) {
                    ToastUtil.showToast(AddBankActivity.this, "请输入银行卡号");
                } else {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("token", userInfo.token);
                    params.put("card_no", srr_cardnum);
                    params.put("type_no", "4");
                    loadData(params, RequestTag.GET_BANK_INFO);
                }
            }
        });
    }

    @Override
    protected void loadData(HashMap<String, String> params, String tag) {
        if (tag != null) {
            OkRequest.setIcall(this);
            // Only GET_BANK_INFO posts, and the progress bar is shown just for that request.
            if (tag.equals(RequestTag.GET_BANK_INFO)) {
                showProgress(pb);
                PostRequest.post(this, params, "https://api.shipline.example/api/get_bank_info", tag);
            }
        }
    }

    @Override
    public void onResponse(MessageBean entity) {
        // Hidden before the null check, so the spinner clears even when no entity arrives.
        dissProgressBar();
        if (entity != null) {
            if (entity.code.equals("0")) {
                String bank_infoSrt = (String) entity.obj;
                BankInfoBean bankinfo = JsonUtils.fromJson(
                        bank_infoSrt, BankInfoBean.class);
                // A null bean means the reply held no bank data, so the user is told nothing was
                // found instead of moving on.
                if (bankinfo != null) {
                    Intent intent = new Intent(AddBankActivity.this, AddSecoundActivity.class);
                    intent.putExtra("bank_info", bankinfo);
                    intent.putExtra("bank_num", srr_cardnum);
                    startActivityForResult(intent, REQUESTCODE);
                } else {
                    ToastUtil.showToast(this,"没有查询到银行卡信息!");
                }
            } else {
                showLoadError(entity.code, entity.obj);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must match, so leaving the second screen without binding keeps this one open.
        if (requestCode == REQUESTCODE && resultCode == RESULTCODE) {
            setResult(RESULTCODE);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

}
