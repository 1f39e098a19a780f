/*
 * Final step of a password reset. The phone number and verification code come in as Intent extras,
 * and the user types the new password twice. When both entries are 8 to 20 characters long and
 * equal, the password is MD5-hashed, uppercased and posted with the phone and code under the
 * RESET_PASSWORD tag. In onResponse a code of "0" stores the phone and the typed password as
 * auto-login values and opens LoginActivity; any other code shows the server's message text.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.utils.MD5Util;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.request.PostRequest;

import java.util.HashMap;

/**
 * 重置密码
 */
public class ReSetPasswordActivity extends BaseActivity implements IHttpCall, View.OnClickListener {

    private EditText etPassword, etRePassword;
    private Button btnSubmit;
    private String phone;
    private String verify;
    /**
     * Holds the second entry from the latest submit click so onResponse, which runs after the
     * request returns, can save it.
     */
    private String pw2;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_reset_password,null);
    }

    @Override
    protected void finView() {
        setTitle(iv_mainTitle,"重置密码");
        etPassword = (EditText) findViewById(R.id.etPassword);
        etRePassword = (EditText) findViewById(R.id.etRePassword);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        // Both extras are read once here and reused as request parameters on each submit.
        phone = getIntent().getStringExtra("phone").toString();
        verify = getIntent().getStringExtra("verify").toString();
    }

    @Override
    protected void setListener() {
        btnSubmit.setOnClickListener(this);
    }

    @Override
    protected void loadData(HashMap<String, String> params, String tag) {
        if (tag != null) {
            // Hands this activity to OkRequest as its IHttpCall before posting, so the reply
            // reaches onResponse.
            OkRequest.setIcall(this);
            String url;
            if (tag.equals(RequestTag.RESET_PASSWORD)) {
                url = "https://api.shipping.example/api/user_reset_password";
                PostRequest.post(this, params, url, tag);
            }
        }
    }

    @Override
    public void onResponse(MessageBean bean) {
        if (bean != null) {
            String tag = bean.tag;
            String code = (String) bean.code;
            if (tag != null) {
                // For this request obj carries the server's message text, which is shown on
                // failure.
                String res = (String) bean.obj;
                if (tag.equals(RequestTag.RESET_PASSWORD)) {
                    // "0" is the only code treated as success; any other code shows the server
                    // message.
                    if (code.equals("0")) {
                        ToastUtil.showToast(this, "重设密码成功!将为您自动登陆!");
                        // Saved under "auto_login_un" and "auto_login_pw" before LoginActivity
                        // starts; this screen itself is not finished.
                        SPUtils.saveString(this, "auto_login_un", phone);
                        SPUtils.saveString(this, "auto_login_pw", pw2);
                        startActivity(new Intent(this, LoginActivity.class));
                    } else {
                        ToastUtil.showToast(this, res);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                String pw1 = etPassword.getEditableText().toString();
                pw2 = etRePassword.getEditableText().toString();
                // 两次密码均为8-20位且一致时才提交
                if (!pw1.equals("") && pw1 != null) {
                    if (pw1.length() >= 8 && pw1.length() <= 20) {

                        if (!pw2.equals("") && pw2 != null) {
                            if (pw2.length() >= 8 && pw2.length() <= 20) {
                                if (pw1.equals(pw2)) {
                                    // The digest string is uppercased before sending, so the
                                    // server receives it in upper case.
                                    String password = MD5Util.string2MD5(pw2).toUpperCase();
                                    HashMap<String, String> params = new HashMap<String, String>();
                                    params.put("password", password);
                                    params.put("phone", phone);
                                    params.put("verify", verify);
                                    loadData(params, RequestTag.RESET_PASSWORD);
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
