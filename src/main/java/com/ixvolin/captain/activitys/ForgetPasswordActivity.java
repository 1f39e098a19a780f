/*
 * Resets a user's password by phone verification code. Tapping the code label checks the phone
 * number and posts a send-code request, and a successful answer starts a 60-second countdown on
 * that label. Tapping submit checks the code and both password entries, then posts the phone, code
 * and hashed password. Both requests go through loadData, keyed by a RequestTag value, and the
 * answers come back to onResponse, which branches on the same tag. The phone and pw2 fields are
 * captured at click time and read again when the reset succeeds.
 */
package com.ixvolin.captain.activitys;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
 * 忘记密码的Activity
 */
public class ForgetPasswordActivity extends BaseActivity implements IHttpCall, View.OnClickListener {

    private EditText etPassword;
    private EditText etRePassword;
    private EditText etPhone;
    private EditText etPhoneCode;
    private TextView tvCode;
    private Button btnSubmit;
    private TimeCount mTimeCount;
    /**
     * phone and pw2 are filled in onClick and read later in onResponse to store the auto-login
     * values, so they hold whatever was last sent.
     */
    String phone, verify, pw2;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_forget_password, null);
    }

    @Override
    protected void finView() {
        setTitle(this.iv_mainTitle, "忘记密码");
        etPassword = (EditText) findViewById(R.id.etPassword);
        etRePassword = (EditText) findViewById(R.id.etRePassword);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etPhoneCode = (EditText) findViewById(R.id.etPhoneCode);
        tvCode = (TextView) findViewById(R.id.tvCode);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
    }

    @Override
    protected void setListener() {
        tvCode.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    protected void loadData(HashMap<String, String> params, String tag) {
        // A null tag, or one matching neither constant, sends nothing and registers no callback.
        if (tag != null) {
            // Registers this activity before posting so the server's answer is delivered to
            // onResponse.
            OkRequest.setIcall(this);
            if (tag.equals(RequestTag.SEND_PHONE_CODE)) {
                String url = "https://api.shipapp.example/api/user_send_verify";
                PostRequest.post(this, params, url, tag);
            }
            if (tag.equals(RequestTag.RESET_PASSWORD)) {
                String url = "https://api.shipapp.example/api/user_reset_password";
                PostRequest.post(this, params, url, tag);
            }
        }
    }

    @Override
    public void onResponse(MessageBean bean) {
        if (bean != null) {
            String tag = bean.tag;
            // For both requests a code of "0" means success; any other code shows the obj text as
            // a toast.
            String code = (String) bean.code;
            if (tag != null) {
                String res = (String) bean.obj;
                if (tag.equals(RequestTag.SEND_PHONE_CODE)) {
                    if (code.equals("0")) {
                        // Sixty seconds with one tick per second; a fresh timer is created after
                        // each successful send.
                        mTimeCount = new TimeCount(60000, 1000);
                        mTimeCount.start();
                        etPhoneCode.requestFocus();
                    } else {
                        ToastUtil.showToast(this, res);
                    }
                }
                if (tag.equals(RequestTag.RESET_PASSWORD)) {
                    if (code.equals("0")) {
                        ToastUtil.showToast(this, "重设密码成功!");
                        // Saves the phone and the plain second password entry, not the hash,
                        // together with a flag value used for auto login.
                        SPUtils.saveString(this, "auto_login_un", phone);
                        SPUtils.saveString(this, "auto_login_pw", pw2);
                        SPUtils.saveString(this, "is_auto_login", "is");
                        // Hands result code 1001 back to the starting activity before closing.
                        setResult(1001);
                        finish();
                    } else {
                        ToastUtil.showToast(this, res);
                    }
                }
            }
        }
    }

    //定义一个timeCount
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables the label once the full interval has passed.
            tvCode.setClickable(true);
            tvCode.setText("发送验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvCode.setClickable(false);
            // Integer division drops the fraction, so 59500 ms left shows as 59 seconds.
            tvCode.setText((millisUntilFinished / 1000) + "秒");
        }
    }

    @Override
    public void onClick(View v) {
        // Holds the first validation message. It stays empty when a request was sent, so no toast
        // is shown then.
        String MSG = "";
        switch (v.getId()) {
            case R.id.tvCode: {
                phone = etPhone.getEditableText().toString();
                if (!phone.equals("") && phone != null) {
                    // Only a length below 11 is rejected; longer input is sent as typed.
                    if (phone.length() < 11) {
                        MSG = "请填写完整的手机号!";
                    } else {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("phone", phone);
                        // Sent as the fixed value "2" with every code request from this screen.
                        params.put("verifyType", "2");
                        loadData(params, RequestTag.SEND_PHONE_CODE);
                    }
                } else {
                    MSG = "手机号不能为空!";
                }
            }
            break;
            case R.id.btnSubmit: {
                phone = etPhone.getEditableText().toString();
                verify = etPhoneCode.getEditableText().toString();
                String pw1 = etPassword.getEditableText().toString();
                pw2 = etRePassword.getEditableText().toString();
                // Checks run in order and the first failing one sets the message, so one toast
                // shows at a time.
                if (verify.equals("") || verify == null) {
                    MSG = "请填写收到的验证码!";
                } else if (pw1.equals("") || pw1 == null) {
                    MSG = "密码不能为空!";
                } else if (pw1.length() < 6 || pw1.length() > 20) {
                    MSG = "请输入6-20位的密码";
                } else if (pw2.equals("") || pw2 == null) {
                    MSG = "密码不能为空!";
                } else if (pw2.length() < 6 || pw2.length() > 20) {
                    MSG = "请输入6-20位的密码";
                } else if (!pw1.equals(pw2)) {
                    MSG = "两次输入的密码不一致，请重新输入!";
                    // Both password fields are cleared only on a mismatch, so the user retypes the
                    // pair.
                    etPassword.setText("");
                    etRePassword.setText("");
                } else {
                    // The server receives the MD5 hash of the password as upper-case text, while
                    // the phone and code are sent unchanged.
                    String password = MD5Util.string2MD5(pw2).toUpperCase();
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("password", password);
                    params.put("phone", phone);
                    params.put("verify", verify);
                    loadData(params, RequestTag.RESET_PASSWORD);
                }
            }
            break;
        }
        if (!MSG.equals("")) {
            ToastUtil.showToast(this, MSG);
        }
    }
}
