/*
 * Shows the details of one ship insurance policy passed in through the intent, and links two text
 * labels to a web page of insurance terms. finView finds the views, reads the extras and calls
 * doResponse, which maps the crew and third-party tier numbers to fixed price labels. loadData is
 * empty, so nothing is fetched here.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.bean.ChuanInsurance;

import java.util.HashMap;

public class ChuanInsuranceDetailActivity extends BaseActivity {
    private String insure_id="";
    private String token="";
    private TextView tv_shipnum;
    private TextView tv_dun;
    private TextView tv_chuanyuanxian;
    private TextView tv_dszzrx;
    private TextView tv_bfhj;
    private TextView tv_bxxz;
    private TextView tv_bxtk;

    /**
     * Policy object from the "insurData" extra; doResponse reads its fields directly, so the extra
     * must be present.
     */
    private ChuanInsurance insurData;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_details_insurance_chuan, null);
    }

    @Override
    protected void finView() {
        setTitle(iv_mainTitle, "保单详情");
        tv_shipnum=(TextView) findViewById(R.id.tv_shipnum);
        tv_dun=(TextView) findViewById(R.id.tv_dun);
        tv_chuanyuanxian=(TextView) findViewById(R.id.tv_chuanyuanxian);
        tv_dszzrx=(TextView) findViewById(R.id.tv_dszzrx);
        tv_bfhj=(TextView) findViewById(R.id.tv_bfhj);
        tv_bxxz=(TextView) findViewById(R.id.tv_bxxz);
        tv_bxtk=(TextView) findViewById(R.id.tv_bxtk);
        String bxxz="<<保险须知>>";
        String bxtk="<<保险条款>>";
        tv_bxxz.setText(bxxz);
        tv_bxtk.setText(bxtk);

        // insure_id and token are read from the intent next to insurData, but only insurData feeds
        // the displayed values.
        insure_id = getIntent().getStringExtra("insure_id");
        token = getIntent().getStringExtra("token");
        insurData= (ChuanInsurance) getIntent().getSerializableExtra("insurData");

        doResponse();
    }

    private void doResponse() {
        tv_shipnum.setText(insurData.ship_number);
        tv_dun.setText(insurData.tonnage+"吨");

        // crew_type 1 to 4 maps to a per-person amount; e.g. 2 shows "300元/人", and any other value
        // leaves the view's text as it is.
        int type =insurData.crew_type;
        switch (type){
            case 1:
                tv_chuanyuanxian.setText("400元/人");
                break;
            case 2:
                tv_chuanyuanxian.setText("300元/人");

                break;
            case 3:
                tv_chuanyuanxian.setText("200元/人");

                break;
            case 4:
                tv_chuanyuanxian.setText("0元/人");

                break;
        }

        // third_type 1 to 5 maps to a tier label with its amount; e.g. 3 shows "第三档1000元", and
        // values outside 1 to 5 leave the text as it is.
        int dang=insurData.third_type;
        switch (dang){
            case 1:
                tv_dszzrx.setText("第一档3000元");
                break;
            case 2:
                tv_dszzrx.setText("第二档2000元");

                break;
            case 3:
                tv_dszzrx.setText("第三档1000元");

                break;
            case 4:
                tv_dszzrx.setText("第四档600元");

                break;
            case 5:
                tv_dszzrx.setText("第五档0元");

                break;
        }
        // Total premium shown with the yuan unit appended.
        tv_bfhj.setText(insurData.money+"元");
    }

    @Override
    protected void setListener() {
        // Both labels open WebViewActivity through the "url" and "title" extras; only the title
        // text differs between them.
        tv_bxxz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(ChuanInsuranceDetailActivity.this,
                        WebViewActivity.class);
                intent.putExtra("url", " http://shipapp.example/protocol/insure_type.html");
                intent.putExtra("title", "保险须知");
                startActivity(intent);
            }
        });

        tv_bxtk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(ChuanInsuranceDetailActivity.this,
                        WebViewActivity.class);
                intent.putExtra("url", "http://shipapp.example/protocol/insure_type.html");
                intent.putExtra("title", "保险条款");
                startActivity(intent);
            }
        });


    }

    @Override
    protected void loadData(HashMap<String, String> params, String tag) {

    }

    String urlurl= "http://203.0.113.10:82/html/qiandao/signdetail.html?userId=USER_ID_PLACEHOLDER&&stime=1495179341477&&sign=SIGN_PLACEHOLDER&&version=1.0.2&&token=TOKEN_PLACEHOLDER&&appType=ANDROID";

}
