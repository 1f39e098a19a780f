/*
 * Handles sign-in with a phone number and password. The login button checks both fields, hashes
 * the password and sends a GET request; loadData registers this activity with OkRequest so the
 * reply comes back to onResponse. A successful reply is parsed into a LoginBean and saved with its
 * token. Its id and role are then queued on mHandler for JPush alias and tag registration,
 * "login_success" is posted on EventBus, the main screen opens and this one finishes. The request
 * waits for the phone-state permission, because the device id goes into the shared params map
 * first, either at once or in onRequestPermissionsResult.
 */
package com.ixvolin.captain.activitys;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ixvolin.captain.MainActivity;
import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.utils.DialogUtil;
import com.ixvolin.captain.abaseShelf.utils.MD5Util;
import com.ixvolin.captain.abaseShelf.utils.NetWorkUtil;
import com.ixvolin.captain.abaseShelf.utils.PUB;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.bean.Register;
import com.ixvolin.captain.config.Config;
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.request.GetRequest;
import com.ixvolin.captain.utils.SettingUtil;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.json.Gson;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity implements IHttpCall, View.OnClickListener {

    private View iv_mainTitle;
    private EditText etUserName, etPassword;
    private Button btnLogin;
    /**
     * Read from the launching intent in onCreateView and null when the extra is absent, which is
     * why finView compares with the literal on the left.
     */
    String type = "";
    private TextView tvRegister, tvForgetPassword;
    private LinearLayout llWeiXin, llWeiBo, llQQ;
    /**
     * Shared by onClick, getDeviceid and onRequestPermissionsResult, so the permission callback
     * can send the same phone, password and device fields later; each attempt overwrites the
     * entries with put and nothing clears them.
     */
    HashMap<String, String> params = new HashMap<>();
    private ProgressBar pb;
    private LoginBean lb;
    /**
     * A LinkedHashSet ignores duplicates, so logging in again adds "ship" or "car" only once, but
     * a tag added earlier in this activity's life stays in the set.
     */
    Set<String> tags = new LinkedHashSet<>();

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        this.type = getIntent().getStringExtra("type");
        return inflater.inflate(R.layout.activity_login, null);
    }

    @Override
    protected void finView() {
        // Paired with the unregister in onDestroy; while registered, onEventMainThread receives
        // the posted events.
        EventBus.getDefault().register(this);
        iv_mainTitle = findViewById(R.id.iv_mainTitle);
        etUserName = (EditText) findViewById(R.id.etUserName);
        etPassword = (EditText) findViewById(R.id.etPassword);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        tvRegister = (TextView) findViewById(R.id.tvRegister);
        tvForgetPassword = (TextView) findViewById(R.id.tvForgetPassword);
        llWeiXin = (LinearLayout) findViewById(R.id.llWeiXin);
        llWeiBo = (LinearLayout) findViewById(R.id.llWeiBo);
        llQQ = (LinearLayout) findViewById(R.id.llQQ);
        // Only "1" or "2" use the three-argument title overload; any other value, null included,
        // gets the default title.
        if ("1".equals(this.type) || "2".equals(this.type)) {
            setTitle(this.type, iv_mainTitle, "登录");
        } else {
            setTitle(iv_mainTitle, "登录");
        }
        pb = (ProgressBar) findViewById(R.id.pb);
    }

    @Override
    protected void setListener() {
        btnLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        llWeiXin.setOnClickListener(this);
        llWeiBo.setOnClickListener(this);
        llQQ.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent _data) {
        super.onActivityResult(requestCode, resultCode, _data);
        // 1001 is the request code used when the forgot-password screen is opened; when it returns
        // the same code, the saved credentials are copied back into the fields.
        if (requestCode == 1001 && resultCode == 1001) {
            autoLogin();
        }
    }

    /**
     * Fills both fields only when the saved user name and password are non-empty and the flag is
     * exactly "is"; it sends nothing, so the user still has to tap login.
     */
    public void autoLogin() {
        String username = SPUtils.getString(this, "auto_login_un", "");
        String password = SPUtils.getString(this, "auto_login_pw", "");
        if (username.length() > 0 && password.length() > 0) {
            if ("is".equals(SPUtils.getString(this, "is_auto_login", null))) {
                etUserName.setText(username);
                etPassword.setText(password);
            }
        }
    }

    @Override
    protected void loadData(HashMap<String, String> params, String tag) {
        // A null tag is ignored, and only the LOGIN tag sends a request; the callback is set
        // before the request so its reply is routed to onResponse.
        if (null != tag) {
            OkRequest.setIcall(this);
            if (tag.equals(RequestTag.LOGIN)) {
                // The progress bar shown here is hidden by dissProgressBar in both branches of
                // onResponse.
                showProgress(this.pb);
                String Url = "https://api.shipping-app.example/api/user_login";
                GetRequest.get(this, params, Url, tag);
            }
        }
    }

    @Override
    public void onResponse(MessageBean _mb) {
        if (_mb != null) {
            String code = (String) _mb.code;
            String res = (String) _mb.obj;
            // "0" is the success code; for any other code the obj text is shown to the user as the
            // error message.
            if (code.equals("0")) {
                dissProgressBar();
                try {
                    lb = new Gson().fromJson(res, LoginBean.class);
                    // The login info and token are stored before MainActivity starts, so they are
                    // already saved when the next screen opens.
                    SPUtils.saveObject(this, "login_info", lb);
                    SettingUtil.saveToken(this, lb.token);
                    status = lb.status;
                    // The alias and tag only queue messages on mHandler, so the JPush calls run
                    // later on the handler's looper, after this method returns.
                    setAlias(lb.id);
                    setTag(lb.role);
                    EventBus.getDefault().post("login_success");
                    Intent intent = new Intent();
                    intent.setClass(this, MainActivity.class);
                    startActivity(intent);
                    LoginActivity.this.finish();
                    // The background write repeats login_info and adds the role, the logged-in
                    // flag and an auto-login value of "false"; it holds its own reference to lb,
                    // so finishing the activity first does not stop it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            toSava(lb);
                        }
                    }).start();
                } catch (Exception e) {
                    // The catch covers the whole success block, so an exception from saving,
                    // posting or starting MainActivity shows this same parse-failure toast.
                    ToastUtil.showToast(this, "数据解析失败");
                }
            } else {
                dissProgressBar();
                ToastUtil.showToast(this, res);
            }
        }
    }

    private void toSava(LoginBean lb) {
        SPUtils.saveObject(this, "login_info", lb);
        SPUtils.saveString(this, "user_type", lb.role);
        SPUtils.saveBoolean(this, "islogin", true);
        SPUtils.saveString(this, "is_auto_login", "false");
    }

    /**
     * 设置别名
     */
    private void setAlias(String alias) {

        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    /**
     * The tag is chosen from lb.role, not from the argument, which is only checked against the
     * pattern: a role equal to Config.SHIPOPERATOR adds "ship", any other adds "car", and a role
     * that fails the check sends no tags at all.
     */
    private void setTag(String sTagItme) {
        if (Config.SHIPOPERATOR.equals(lb.role)) {
            if (!isValidTagAndAlias(sTagItme)) {
                Log.e("JPUSH_tag", "别名格式错误");
                return;
            }
            tags.add("ship");
        } else {
            if (!isValidTagAndAlias(sTagItme)) {
                Log.e("JPUSH_tag", "别名格式错误");
                return;
            }
            tags.add("car");
        }
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tags));
    }

    // 极光推送 相关常量
    private static final String TAG = "JPush";
    /**
     * What values for mHandler messages; MSG_SET_ALIAS shares the value 1001 with the
     * forgot-password request code, but the two are never compared with each other.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;
    private String status = "";
    private String logistics_status = "";

    /**
     * Built without a Looper argument, so the handler is bound to the thread that creates the
     * activity, and both JPush calls and the delayed retries run there.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                case MSG_SET_TAGS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
                    break;
                default:
                    break;
            }
        }
    };

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;

                // On code 6002, which the tags callback logs as a timeout, the alias is retried
                // after 1000 * 60 = 60000 ms if the network is up; without a network the user sees
                // a toast instead.
                case 6002:
                    if (NetWorkUtil.isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    } else {
                        ToastUtil.showToast(LoginActivity.this,"No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
            }
        }

    };

    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    // Checks the network through the local isConnected helper, and re-sends the
                    // same tag set that came back in the callback.
                    if (isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    } else {
                        Log.i(TAG, "No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
            showToast(logs, getApplicationContext());
        }

    };

    private static final Pattern pattern = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");

    public static boolean isValidTagAndAlias(String s) {
        // s must be non-null, because Pattern.matcher throws NullPointerException on null.
        Matcher m = pattern.matcher(s);
        return m.matches();
    }

    public static void showToast(final String toast, final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                Looper.loop();
            }
        }).start();
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();
        // False when there is no active network, as well as when the active network is not
        // connected.
        return (info != null && info.isConnected());
    }

    @Override
    public void onClick(View view) {
        // MSG stays empty unless a check fails; each failed check sets it and breaks out of the
        // switch, and the toast at the end shows it.
        String MSG = "";
        switch (view.getId()) {
            case R.id.btnLogin:
                String name = etUserName.getEditableText().toString();
                String pw = etPassword.getEditableText().toString();
                if (name.equals("") || name == null) {
                    MSG = "手机号不能为空!";
                    break;
                } else if (name.length() < 11) {
                    MSG = "请填写完整的手机号!";
                    break;
                } else if (pw.equals("") || pw == null) {
                    MSG = "密码不能为空！";
                    break;
                } else if (pw.length() < 6 || pw.length() > 20) {
                    MSG = "请填写6到20位密码!";
                    break;
                } else {
                    // The server receives the uppercase hex MD5 digest, never the typed password.
                    pw = MD5Util.string2MD5(pw).toUpperCase();
                    params.put("phone", name);
                    params.put("password", pw);
                    params.put("device", "android");
                    // While the permission is asked for, its grant sends the login.
                    if (getDeviceid()) {
                        loadData(params, RequestTag.LOGIN);
                    }
                }

                break;
            case R.id.tvRegister:
                Intent intent1 = new Intent(this, RegisterActivity.class);
                // The register screen always receives Config.SHIPOPERATOR as the role.
                intent1.putExtra("role", Config.SHIPOPERATOR);
                startActivity(intent1);
                break;
            case R.id.tvForgetPassword:
                Intent intent = new Intent();
                intent.setClass(this, ForgetPasswordActivity.class);
                // Request code 1001 matches the check in onActivityResult, which refills the
                // fields when the screen returns.
                LoginActivity.this.startActivityForResult(intent, 1001);
                break;
        }
        if (!MSG.equals("")) {
            ToastUtil.showToast(this, MSG);
        }
    }

    /** False while the phone-state permission is being asked for. */
    private boolean getDeviceid() {
        // There are three outcomes. If the permission is granted, device_id is added and the
        // result is true. If it is denied and a rationale is due, a toast is shown and the result
        // is still true, so the login goes out with whatever device_id params already holds, if
        // any. Otherwise the permission is requested and the result is false.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, Manifest.permission.READ_PHONE_STATE)) {
                ToastUtil.showToast(this, "您已拒绝该权限,请到应用设置中通过权限");
            } else {
                // 111 is the request code that onRequestPermissionsResult switches on.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 111);
                return false;
            }
        } else {
            params.put("device_id", PUB.getDeviceId(this));
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 111:
                // An empty grantResults array, as when the request is interrupted, is handled like
                // a denial and shows the dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    params.put("device_id", PUB.getDeviceId(this));
                    loadData(params, RequestTag.LOGIN);
                } else {
                    String title = "提示\n\n您拒绝了获得设备号权限,无法进行继续操作!";
                    DialogUtil.showForOneButton(this, title);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Closes this screen when another screen posts the string "authSuccess" or a Register whose
     * field equals "RegisterSuccess".
     */
    public void onEventMainThread(Object event) {
        if (event instanceof String && "authSuccess".equals(event))
            finish();
        if (event instanceof Register && "RegisterSuccess".equals(((Register) event).register)) {
            finish();
        }
    }
}
