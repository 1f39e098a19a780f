/*
 * Shows an about screen: a label with the installed version name, a phone line that dials its own
 * displayed text, and two entries that open WebViewActivity with a fixed page address and title
 * passed as the "url" and "title" extras. setListener attaches handlers to the views that finView
 * looks up, so it has to run after finView or the handlers would be set on null fields.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.utils.PUB;
import com.ixvolin.captain.config.RequestTag;

import java.util.HashMap;

public class AboutUsAvctivity extends BaseActivity implements IHttpCall, View.OnClickListener {

    private TextView tv_gsjs, tv_tiantu, tv_xieyi, tv_phone;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_aboutus, null);
    }

    @Override
    protected void finView() {
        setTitle(iv_mainTitle, "关于海舟");
        tv_tiantu = (TextView) findViewById(R.id.tv_tiantu);
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
        tv_gsjs = (TextView) findViewById(R.id.tv_gsjs);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        // getMyVersion returns an empty string when the lookup fails, so the label then ends with
        // the bare "V" prefix.
        tv_tiantu.setText("海舟：V"+getMyVersion());

    }

    @Override
    protected void setListener() {
        //打电话
        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number dialled is whatever text the view currently shows, so changing the
                // layout text changes the number called.
                PUB.CallPhone(AboutUsAvctivity.this, tv_phone.getText().toString());
            }
        });

        tv_gsjs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both web entries use the same route and differ only in the two extras
                // WebViewActivity reads.
                Intent intent = new Intent(AboutUsAvctivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://www.shipline.example/protocol/about.html");
                intent.putExtra("title", "公司介绍");
                startActivity(intent);
            }
        });

        tv_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutUsAvctivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://www.shipline.example/protocol/clause.html");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void loadData(HashMap<String, String> params, String tag) {
        if (tag != null) {
            if (tag.equals(RequestTag.ABOUT_US)) {

            }
        }
    }

    @Override
    public void onResponse(MessageBean entity) {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * 获取当前应用版本号
     */
    private String getMyVersion() {
        // Starts empty so that a failed lookup yields "" rather than null for the label.
        String version = "";
        try {
            PackageManager pManager = getPackageManager();
            // Flags 0 asks only for the basic package record, which already carries versionName.
            PackageInfo pinfo = pManager.getPackageInfo(getPackageName(), 0);
            version = pinfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

}
