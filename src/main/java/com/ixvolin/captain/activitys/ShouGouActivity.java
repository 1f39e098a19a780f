/*
 * Collects the details of a ship to sell or buy, checks that the required fields are filled, and
 * posts them to a trade-application endpoint. finView binds the views, and setListener wires up
 * three things: the build-date picker, the pair of mutually exclusive trade-type checkboxes and
 * the submit button. setListener uses views that finView binds, so it relies on finView having run
 * first. On submit, the shared params map is filled and passed to loadData. loadData registers
 * this activity as the HTTP callback, and onResponse then reports success or the server's message.
 */
package com.ixvolin.captain.activitys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.timewheel.TimePickerView;
import com.ixvolin.captain.abaseShelf.timewheel.Type;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.request.PostRequest;
import com.ixvolin.captain.utils.SettingUtil;
import com.ta.utdid2.android.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class ShouGouActivity extends BaseActivity implements IHttpCall {
    private EditText tv_lxrname;
    private EditText tv_carenum;
    private EditText tv_cc_cc;
    private EditText tv_cc_ck;
    private EditText tv_dw_dw;
    private EditText tv_sj_dw;
    private EditText tv_jss_wz;
    private EditText tv_price;
    private EditText tv_chuan_num;
    private Button bt_next;
    /**
     * Reused on every submit and cleared before it is refilled, so an optional key such as
     * build_time from an earlier attempt does not carry over.
     */
    HashMap<String, String> params = new HashMap<String, String>();
    private TextView tv_jznf_value;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        // No parent is given, so the inflated layout is returned unattached for the base class to
        // place.
        return inflater.inflate(R.layout.activity_shougou, null);
    }

    @Override
    protected void finView() {
        setTitle(iv_mainTitle, "船舶出售/求购");
        tv_lxrname = (EditText) findViewById(R.id.tv_lxrname);
        tv_carenum = (EditText) findViewById(R.id.tv_carenum);
        tv_cc_cc = (EditText) findViewById(R.id.tv_cc_cc);
        tv_cc_ck = (EditText) findViewById(R.id.tv_cc_ck);
        tv_dw_dw = (EditText) findViewById(R.id.tv_dw_dw);
        tv_sj_dw = (EditText) findViewById(R.id.tv_sj_dw);
        tv_jss_wz = (EditText) findViewById(R.id.tv_jss_wz);
        tv_price = (EditText) findViewById(R.id.tv_price);
        tv_chuan_num = (EditText) findViewById(R.id.tv_chuan_num);
        bt_next = (Button) findViewById(R.id.bt_next);
        tv_jznf_value = (TextView) findViewById(R.id.tv_jznf_value);

        cb_chuhsou = (CheckBox) findViewById(R.id.cb_chuhsou);
        cb_qiugou = (CheckBox) findViewById(R.id.cb_qiugou);
    }

    //交易类型
    CheckBox cb_chuhsou;
    CheckBox cb_qiugou;

    /**
     * Formats the picked date as zero-padded year-month-day; the same text is shown in
     * tv_jznf_value and later sent unchanged as build_time.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Replaced by a fresh picker on each tap of the build-date field rather than reused.
     */
    TimePickerView pvTime;

    @Override
    protected void setListener() {
        tv_jznf_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pvTime = new TimePickerView(ShouGouActivity.this, Type.YEAR_MONTH_DAY, 1);
                Calendar calendar = Calendar.getInstance();
                // Limits selectable years to 41 years: from twenty years before the current year
                // through twenty years after it.
                pvTime.setRange(calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.YEAR) + 20);
                // The picker opens on the current moment rather than on any previously chosen
                // date.
                pvTime.setTime(new Date());
                pvTime.setCyclic(false);
                pvTime.setCancelable(true);
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // Only the displayed text is updated; the chosen Date itself is not
                        // stored.
                        String time = getTime(date);
                        tv_jznf_value.setText(time);
                    }
                });
                pvTime.show();
            }
        });

        // Together with the listener below, keeps exactly one trade type checked. Checking one box
        // unchecks the other. Unchecking the only checked box immediately re-checks it.
        cb_chuhsou.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {//选中
                    if (cb_qiugou.isChecked()) {
                        // This setChecked fires cb_qiugou's listener with isChecked false. That
                        // listener sees cb_chuhsou already checked and so does nothing, which
                        // prevents a loop.
                        cb_qiugou.setChecked(false);
                    }
                } else {//未选中
                    // Reached when the user taps the checked box while the other is unchecked;
                    // re-checking it stops the form from having no trade type.
                    if (!cb_qiugou.isChecked()) {
                        cb_chuhsou.setChecked(true);
                    }
                }


            }
        });

        // Mirror of the cb_chuhsou listener with the roles swapped.
        cb_qiugou.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {//选中
                    if (cb_chuhsou.isChecked()) {
                        cb_chuhsou.setChecked(false);
                    }
                } else {
                    if (!cb_chuhsou.isChecked()) {
                        cb_qiugou.setChecked(true);
                    }
                }

            }
        });


        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String lxrname = tv_lxrname.getText().toString();
                String lxrnum = tv_carenum.getText().toString();
                String chuanchang = tv_cc_cc.getText().toString();
                String chaunkuan = tv_cc_ck.getText().toString();
                String dw_dw = tv_dw_dw.getText().toString();
                String sj_dw = tv_sj_dw.getText().toString();
                String jss_wz = tv_jss_wz.getText().toString();
                String price = tv_price.getText().toString();
                String chuannum = tv_chuan_num.getText().toString();
                // Checks the fields in form order and toasts only for the first one found empty.
                // Nothing is sent until every one of the nine fields has text.
                if (StringUtils.isEmpty(lxrname)) {
                    ToastUtil.showToast(ShouGouActivity.this, "请输入联系人名称");
                } else if (StringUtils.isEmpty(lxrnum)) {
                    ToastUtil.showToast(ShouGouActivity.this, "请输入联系人电话");
                } else if (StringUtils.isEmpty(chuanchang)) {
                    ToastUtil.showToast(ShouGouActivity.this, "请输入船长");
                } else if (StringUtils.isEmpty(chaunkuan)) {
                    ToastUtil.showToast(ShouGouActivity.this, "请输入船宽");
                } else if (StringUtils.isEmpty(dw_dw)) {
                    ToastUtil.showToast(ShouGouActivity.this, "请输入载重");
                } else if (StringUtils.isEmpty(sj_dw)) {
                    ToastUtil.showToast(ShouGouActivity.this, "请输入实际载重");
                } else if (StringUtils.isEmpty(jss_wz)) {
                    ToastUtil.showToast(ShouGouActivity.this, "请输入驾驶室位置");
                } else if (StringUtils.isEmpty(price)) {
                    ToastUtil.showToast(ShouGouActivity.this, "请输入价格");
                } else if (StringUtils.isEmpty(chuannum)) {
                    ToastUtil.showToast(ShouGouActivity.this, "请输入船舶号");
                } else {
                    // The token comes from SettingUtil and the rest come straight from the form
                    // text, with no trimming or numeric parsing.
                    params.clear();
                    params.put("token", SettingUtil.getToken(ShouGouActivity.this));
                    params.put("contact_name", lxrname);
                    params.put("uphone", lxrnum);
                    params.put("longs", chuanchang);
                    params.put("wide", chaunkuan);
                    params.put("tonnage", dw_dw);
                    params.put("actual_load", sj_dw);
                    params.put("drive_position", jss_wz);
                    params.put("price", price);
                    params.put("ship_number", chuannum);
                    // trade_type is "0" for the sell box and "1" otherwise. This relies on the
                    // checkbox listeners guaranteeing that one box is always checked.
                    if (cb_chuhsou.isChecked()) {
                        params.put("trade_type", "0");
                    } else {
                        params.put("trade_type", "1");
                    }
                    String jzriValuue = tv_jznf_value.getText().toString();
                    // The build date is optional; when none was picked the key is omitted entirely
                    // rather than sent empty.
                    if (!"".equals(jzriValuue)) {
                        params.put("build_time", jzriValuue);
                    }
                    loadData(params, RequestTag.APPLY_SHIP_TRADE);
                }
            }
        });
    }


    @Override
    protected void loadData(HashMap<String, String> params, String tag) {
        // A null tag sends nothing and registers no callback.
        if (tag != null) {
            // Makes this activity the receiver of onResponse for the request posted next.
            OkRequest.setIcall(this);
            String url = "https://api.shiptrade.example/api/apply_ship_trade";
            PostRequest.post(ShouGouActivity.this, params, url, tag);
        }
    }

    @Override
    public void onResponse(MessageBean bean) {
        // A null bean or null tag is ignored silently. A code other than "0" shows bean.obj as the
        // server's message and keeps the form open for correction.
        if (bean != null) {
            String tag = bean.tag;
            String code = (String) bean.code;
            if (tag != null) {
                // code is cast to String before the comparison, so a non-string code would throw
                // here.
                if (code.equals("0")) {
                    ToastUtil.showToast(ShouGouActivity.this, "申请成功");
                    // Success returns result code 10086 to the calling activity and closes this
                    // screen.
                    setResult(10086);
                    this.finish();

                } else {
                    ToastUtil.showToast(ShouGouActivity.this, (String) bean.obj);

                }
            }

        }
    }
}
