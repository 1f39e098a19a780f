/*
 * Both buttons share onClick, which checks the phone number first. The code button posts
 * IS_REGIST; a "0" reply makes onResponse post SEND_PHONE_CODE, and a "0" reply to that starts a
 * 60-second countdown. The submit button checks code and passwords, then posts REGISTER, and a
 * successful reply stores the login data before moving on. The phone field holds the number from
 * the last click, which the follow-up code request reuses.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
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
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.bean.Register;
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.config.RequestUrl;
import com.ixvolin.captain.request.PostRequest;
import com.ixvolin.captain.utils.SettingUtil;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.json.Gson;

import java.util.HashMap;

/**
 * 注册: the phone is checked with check_user_phone before the code is sent. A registered user is
 * logged in, LoginActivity is closed through the Register event, and UploadAvatar follows.
 */
public class RegisterActivity extends BaseActivity implements IHttpCall, View.OnClickListener {

    private EditText etPassword;
    private EditText etRePassword;
    private EditText etPhone;
    private EditText etPhoneCode;
    private TextView tvCode;
    private Button btnSubmit;
    private TimeCount mTimeCount;
    /**
     * Taken from the intent and sent unchanged with the registration.
     */
    private String role;
    /**
     * Set on each click and reused by onResponse, so the code goes to the number that passed the
     * registration check even if the field is edited meanwhile.
     */
    String phone;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        role = getIntent().getStringExtra("role");
        return inflater.inflate(R.layout.activity_register, null);
    }

    @Override
    protected void finView() {
        setTitle(this.iv_mainTitle, "注册");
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
        // Each tag maps to one URL; any other tag sends nothing.
        if (tag != null) {
            OkRequest.setIcall(this);
            if (tag.equals(RequestTag.IS_REGIST)) {
                PostRequest.post(this, params, RequestUrl.IS_REGIST, tag);
            }
            if (tag.equals(RequestTag.SEND_PHONE_CODE)) {
                PostRequest.post(this, params, RequestUrl.GET_PHONE_CODE, tag);
            }
            if (tag.equals(RequestTag.REGISTER)) {
                PostRequest.post(this, params, RequestUrl.REGISTER, tag);
            }
        }
    }

    @Override
    public void onResponse(MessageBean bean) {
        if (bean != null && bean.tag != null) {
            String tag = bean.tag;
            String code = (String) bean.code;
            String res = (String) bean.obj;
            // A failing code shows obj as the message text and stops the chain at that step.
            if (!code.equals("0")) {
                ToastUtil.showToast(this, res);
            } else if (tag.equals(RequestTag.IS_REGIST)) {
                // "0": the phone is not registered yet, so the code can be sent.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("phone", phone);
                params.put("verifyType", "1");
                loadData(params, RequestTag.SEND_PHONE_CODE);
            } else if (tag.equals(RequestTag.SEND_PHONE_CODE)) {
                // 60000 ms counted in 1000 ms ticks; a tick with 45300 ms left shows "45秒" through
                // integer division.
                mTimeCount = new TimeCount(60000, 1000);
                mTimeCount.start();
                etPhoneCode.requestFocus();
            } else if (tag.equals(RequestTag.REGISTER)) {
                LoginBean lb = new Gson().fromJson(res, LoginBean.class);
                // Login data, role, login flag and token are stored before the event is posted and
                // the next screen opens.
                SPUtils.saveObject(this, "login_info", lb);
                SPUtils.saveString(this, "user_type", lb.role);
                SPUtils.saveBoolean(this, "islogin", true);
                SettingUtil.saveToken(this, lb.token);
                Register register = new Register();
                register.register = "RegisterSuccess";
                EventBus.getDefault().post(register);
                startActivity(new Intent(this, UploadAvatar.class).putExtra("user_info", lb));
                finish();
            }
        }
    }

    /**
     * Inner class so its callbacks can reach tvCode directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tvCode.setClickable(true);
            tvCode.setText("发送验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabled on every tick and enabled again only in onFinish, so no second code can be
            // requested during the countdown.
            tvCode.setClickable(false);
            tvCode.setText((millisUntilFinished / 1000) + "秒");
        }
    }

    @Override
    public void onClick(View v) {
        String MSG = "";
        // Read for both buttons, so the empty and length checks below guard the code request as
        // well as registration.
        phone = etPhone.getEditableText().toString();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        if (phone.equals("")) {
            MSG = "手机号不能为空!";
        } else if (phone.length() < 11) {
            MSG = "请填写完整的手机号!";
        } else if (v.getId() == R.id.tvCode) {
            loadData(params, RequestTag.IS_REGIST);
        } else {
            String verify = etPhoneCode.getEditableText().toString();
            String pw1 = etPassword.getEditableText().toString();
            String pw2 = etRePassword.getEditableText().toString();
            if (verify.equals("")) {
                MSG = "请填写收到的验证码!";
            } else if (pw1.equals("") || pw2.equals("")) {
                MSG = "密码不能为空!";
            } else if (pw1.length() < 6 || pw1.length() > 20) {
                MSG = "请输入6-20位的密码";
            } else if (!pw1.equals(pw2)) {
                MSG = "两次输入的密码不一致，请重新输入!";
                // Both fields are cleared so the user types the pair again.
                etPassword.setText("");
                etRePassword.setText("");
            } else {
                // The password is sent as the upper-case MD5 hex of pw1, never in plain text.
                params.put("password", MD5Util.string2MD5(pw1).toUpperCase());
                params.put("verify", verify);
                params.put("role", role);
                params.put("device", "android");
                loadData(params, RequestTag.REGISTER);
            }
        }
        // MSG stays empty when a request was sent, so only failed checks show a toast.
        if (!MSG.equals("")) {
            ToastUtil.showToast(this, MSG);
        }
    }
}
