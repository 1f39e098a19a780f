/*
 * Fuel-subsidy application form. The station field is filled from a fixed two-item choice dialog
 * and the date field from a year-month-day picker. Submitting checks five fields in a set order
 * and writes each into the shared params map, then shows a progress bar and posts the map to the
 * apply_plus_oil endpoint. onResponse hides the bar and shows either a success toast or the error.
 * The title's right action opens BuTieListActivity.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.timewheel.TimePickerView;
import com.ixvolin.captain.abaseShelf.timewheel.Type;
import com.ixvolin.captain.abaseShelf.utils.DialogUtil;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.request.PostRequest;
import com.ixvolin.captain.utils.SettingUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 申请补贴
 */
public class ShenQingBuTieActivity extends BaseActivity implements IHttpCall {

    Button bt_next;
    EditText tv_lxrnum;
    EditText tv_carenum;
    EditText tv_jss_wz;
    private TextView tv_jyz;
    private TextView tv_jytime;
    TimePickerView pvTime;
    private ProgressBar pb;

    /**
     * Never cleared. Each submit overwrites the token and every field key before posting, so a
     * submit that passes all checks sends only current values, while one that stops early leaves
     * earlier entries in place.
     */
    HashMap<String, String> params=new HashMap<>();
    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        return View.inflate(this, R.layout.activity_shenqingbutie, null);
    }

    @Override
    protected void finView() {
        setTitle(iv_mainTitle, "申请补贴 ", "补贴列表");
        // setListener attaches a handler to rl_titleRight, so it must be found here first.
        rl_titleRight= (RelativeLayout) iv_mainTitle.findViewById(R.id.rl_titleRight);
        bt_next= (Button) findViewById(R.id.bt_next);
        tv_lxrnum= (EditText) findViewById(R.id.tv_lxrnum);
        tv_carenum= (EditText) findViewById(R.id.tv_carenum);
        tv_jss_wz= (EditText) findViewById(R.id.tv_jss_wz);
        tv_jyz = (TextView) findViewById(R.id.tv_jyz);
        tv_jytime= (TextView) findViewById(R.id.tv_jytime);
        pb= (ProgressBar) findViewById(R.id.pb);
    }

    @Override
    protected void setListener() {
        tv_jyz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] chooses={"东湖加油站","南岸石化加油站"};
                // The submit handler reads tv_jyz's text as oil_name, so the station sent is
                // whatever this dialog leaves in that view.
                DialogUtil.showCityDialog(ShenQingBuTieActivity.this,chooses,tv_jyz);
            }
        });
        tv_jytime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //时间选择器
                pvTime = new TimePickerView(ShenQingBuTieActivity.this, Type.YEAR_MONTH_DAY,1);
                Calendar calendar = Calendar.getInstance();
                // Selectable years run from twenty before to twenty after the current year; for
                // example, a current year Y allows Y-20 through Y+20.
                pvTime.setRange(calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.YEAR) + 20);
                pvTime.setTime(new Date());
                pvTime.setCyclic(false);
                pvTime.setCancelable(true);
                //时间选择后回调
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // The chosen date becomes a yyyy-MM-dd string, the same text later sent as
                        // oil_time.
                        String time = getTime(date);
                        tv_jytime.setText(time);
                    }
                });
                pvTime.show();
            }
        });

        rl_titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setClass(ShenQingBuTieActivity.this ,BuTieListActivity.class);
                startActivity(intent);
            }
        });

        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //申请补贴
                String token=SettingUtil.getToken(ShenQingBuTieActivity.this);
                // The token goes in before any check, so it is set even when a later field stops
                // the submit.
                params.put("token",token);

                //加油金额
                String amoun= tv_lxrnum.getText().toString();
                // Values are sent as typed text; nothing here checks that the amount or the volume
                // is numeric.
                if (amoun!=null&&!"".equals(amoun)){
                    params.put("amount",amoun);
                }else {
                    ToastUtil.showToast(ShenQingBuTieActivity.this,"请输入加油金额");
                    return;
                }
                //加油数量
                String rise= tv_carenum.getText().toString();
                if (rise!=null&&!"".equals(rise)){
                    params.put("rise",rise);
                }else {
                    ToastUtil.showToast(ShenQingBuTieActivity.this,"请输入加油数量");
                    return;
                }
                //船号
                String ship_num=tv_jss_wz.getText().toString();
               if (ship_num!=null&&!"".equals(ship_num)){
                   params.put("ship_number",ship_num);
               }else {
                   ToastUtil.showToast(ShenQingBuTieActivity.this,"请输入船号");
                   return;
               }

                //加油站
                String oil_name=tv_jyz.getText().toString();
                if (oil_name!=null&&!"".equals(oil_name)){
                    params.put("oil_name",oil_name);
                }else {
                    ToastUtil.showToast(ShenQingBuTieActivity.this,"请选择加油站");
                    return;
                }

                //时间
                String time=tv_jytime.getText().toString();
                if (time!=null&&!"".equals(time)){
                    params.put("oil_time",time);
                }else {
                    ToastUtil.showToast(ShenQingBuTieActivity.this,"请选择加油时间");
                    return;
                }

                // Reached only after all five checks pass; each failing check returns early with
                // its own toast.
                loadData(params,RequestTag.APPLY_PLUS_OIL);
            }
        });
    }

    @Override
    protected void loadData(HashMap<String, String> params, String tag) {
        if (tag!=null){
            // The progress bar shown here is hidden at the start of onResponse.
            showProgress(pb);
            OkRequest.setIcall(this);
            String url = "https://api.shipping.example/api/apply_plus_oil";
            PostRequest.postResultStrData(this, params, url, tag);
        }
    }
    //格式化日期，获取String时间
    private String getTime(Date date) {
        // Formats with the default locale and time zone. A new formatter per call keeps this
        // method free of shared state.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
    @Override
    public void onResponse(MessageBean bean) {
        // Hidden before the null check, so the bar also goes away when no reply bean arrives.
        dissProgressBar();
        if (bean!=null){
            if (bean.code.equals("0")){
                ToastUtil.showToast(this,"申请成功");
            }else {
                showLoadError(bean.code, bean.obj);
            }
        }
    }
}
