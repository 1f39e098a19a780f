/*
 * Settings screen that shows the installed version name and lets the user log out. Tapping the
 * logout button reads the saved LoginBean. When one is present, its token is posted to the logout
 * endpoint, and onResponse clears the saved login state, opens LoginActivity and posts a "logout"
 * event on EventBus before closing. When no LoginBean is saved, the same local state is cleared
 * and the screen closes without any request.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.request.PostRequest;
import com.tandong.sa.eventbus.EventBus;

import java.util.HashMap;

public class SetActivity extends BaseActivity implements IHttpCall, View.OnClickListener {
    private Button OutLogin;
    private TextView tvVersion;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_set, null);
    }

    @Override
    protected void finView() {
        setTitle(iv_mainTitle, "设置");
        OutLogin = (Button) findViewById(R.id.OutLogin);
        tvVersion = (TextView) findViewById(R.id.tvVersion);
        tvVersion.setText(getVersion());
    }

    /**
     * Reads the versionName of this app's own package. Any exception is printed and "1.0.0" is
     * returned instead, so finView always has text to show.
     */
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "1.0.0";
        }
    }

    @Override
    protected void setListener() {
        OutLogin.setOnClickListener(this);
        tvVersion.setOnClickListener(this);
    }

    @Override
    protected void loadData(HashMap<String, String> params, String tag) {
        if (tag != null) {
            // Registers this activity as the IHttpCall receiver before posting, so the reply comes
            // back through onResponse below.
            OkRequest.setIcall(this);
            if (tag.equals(RequestTag.OUT_LOGIN)) {
                String url = "https://api.shipping.example/api/user_logout";
                PostRequest.post(this, params, url, tag);

            }
        }

    }

    @Override
    public void onResponse(MessageBean bean) {
        if (bean != null) {
            String tag = bean.tag;
            String code = (String) bean.code;
            if (tag!=null) {
                if (tag.equals(RequestTag.OUT_LOGIN)) {
                    // Code "0" is success. The two keys reset here are the same ones onClick
                    // clears when no login info is stored.
                    if (code.equals("0")) {
                        SPUtils.saveBoolean(this, "islogin", false);
                        SPUtils.saveObject(this, "login_info", null);
                        startActivity(new Intent(this, LoginActivity.class));
                        EventBus.getDefault().post("logout");
                    } else {
                        showLoadError(bean.code, bean.obj);
                    }
                    // Runs after both branches, so any OUT_LOGIN reply closes this screen, even an
                    // error.
                    finish();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.OutLogin:
                LoginBean lb = (LoginBean) SPUtils.getObject(this, "login_info");
                // Without a stored LoginBean there is no token to send, so the login flag and info
                // are reset locally and no LoginActivity is started.
                if (lb != null) {
                    String token = lb.token.toString();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("token", token);
                    loadData(params, RequestTag.OUT_LOGIN);
                } else {
                    SPUtils.saveBoolean(this, "islogin", false);
                    SPUtils.saveObject(this, "login_info", null);
                    finish();
                }
                break;
        }
    }

}
