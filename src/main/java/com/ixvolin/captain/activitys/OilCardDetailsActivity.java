/*
 * Shows one oil card purchase record passed in through the intent: amount, number of installment
 * periods, bonus amount, time and contact details. finView and setListener do nothing until isSon
 * is true; onCreate sets it only after ButterKnife.bind, then calls both itself, so the bound
 * views are filled when they run. Cancel posts the order number and the token, and on code "0"
 * finishes with result 111. Pay opens the payment screen, and its result 1313 hides the bottom
 * buttons.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.utils.DialogUtil;
import com.ixvolin.captain.abaseShelf.utils.TimeStringToLongUtils;
import com.ixvolin.captain.bean.BuyOilCradBean;
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.request.PostRequest;
import com.ixvolin.captain.utils.Utils;

import java.util.HashMap;

public class OilCardDetailsActivity extends BaseActivity implements IHttpCall {

    @Bind(R.id.ll_bottom)
    LinearLayout llBottom;
    @Bind(R.id.tv_order_numbers)
    TextView tvOrderNumbers;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.iv_zhongshihua)
    ImageView ivZhongshihua;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.tv_send_money)
    TextView tvSendMoney;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_cannel)
    TextView tvCannel;
    @Bind(R.id.tv_paynow)
    TextView tvPaynow;
    private Intent intent;
    /**
     * Must be present in the extras; its amount, pay_period and pay_status are parsed as numbers.
     */
    private BuyOilCradBean data;
    boolean isSon;//ButterKnife 绑定完成后置为 true
    private String token;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        return LayoutInflater.from(this).inflate(R.layout.activity_oilcard_detials, null);
    }

    @Override
    protected void finView() {
        // Guards against running before ButterKnife has filled the view fields.
        if (isSon) {
            intent = getIntent();
            data = (BuyOilCradBean) intent.getSerializableExtra("BuyOilCrad");
            token = intent.getStringExtra("token");
            //给界面设置信息
            tvMoney.setText(data.amount + "元 分" + data.pay_period + "期返还");
            // For example, amount "5000" with pay_period "10" gives "300.00".
            String sendAmount = sendMoney(data.amount, data.pay_period);
            String sendMoney = "<font color='#111111'><span>送：</span></font><font color='#FF6831'><span>" + "¥" + sendAmount;
            tvSendMoney.setText(Html.fromHtml(sendMoney));
            tvTime.setText(TimeStringToLongUtils.getStringYearTimeMi(data.create_time));
            // Status 0 means unpaid: it shows the bottom cancel and pay bar; otherwise the bar
            // keeps its layout visibility.
            if (Integer.parseInt(data.pay_status) == 0) {//支付状态为0时，为未支付的状态
                llBottom.setVisibility(View.VISIBLE);
                setTitle(iv_mainTitle, "立即支付");
            } else {
                setTitle(iv_mainTitle, "记录详情");
            }
            tvOrderNumbers.setText(data.nid);
            tvName.setText(data.contact_name);
            tvPhone.setText(data.contact_phone);
            tvAddress.setText(data.contact_address);
        }
    }


    @Override
    protected void setListener() {
        if (isSon) {
            //取消按钮点击事件
            tvCannel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String title = "提示\n确定取消订单?";
                    DialogUtil.showForTwoButton(OilCardDetailsActivity.this, title, "取消", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Closes the confirm dialog before sending, so it cannot be confirmed
                            // twice while the request runs.
                            DialogUtil.dismissDialog(DialogUtil.twoButtonId);
                            HashMap<String, String> cannelParam = new HashMap<String, String>();
                            cannelParam.put("token", token);
                            cannelParam.put("nid", data.nid);
                            loadData(cannelParam, RequestTag.CANCE_OILORDER);
                        }
                    });
                }
            });
            //立即支付
            tvPaynow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(OilCardDetailsActivity.this, TopayActivity.class);
                    intent.putExtra("order_number", data.nid);
                    intent.putExtra("pay_money",data.amount);
                    intent.putExtra("order_mode", "7");
                    // Request code 10010 is matched in onActivityResult with result 1313.
                    startActivityForResult(intent, 10010);
                }
            });
        }
    }


    @Override
    protected void loadData(HashMap<String, String> params, String tag) {
        // Only the cancel tag sends a request.
        if (tag != null && tag.equals(RequestTag.CANCE_OILORDER)) {
            OkRequest.setIcall(this);
            String url = "https://api.cargo-app.example/api/oilcard_cancel";
            PostRequest.post(this, params, url, tag);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Set after binding and before the two calls below, so their guards pass.
        isSon = true;
        finView();
        setListener();
    }

    /**
     * 计算赠送金额
     *
     * @param amount:购买金额
     * @param pay_period：期数
     */
    private String sendMoney(String amount, String pay_period) {
        double money = Double.parseDouble(amount);
        int period = Integer.parseInt(pay_period);
        String send = "";
        // Exact matches on the parsed amount; an amount not listed gives "", so the label shows
        // only "¥". For example, "2000" over 5 periods gives "50.00".
        if (money == 30000) {
            send = "1800.00";
        }
        if (money == 10000) {
            send = "600.00";
        }
        if (money == 5000) {
            if (period == 10) {
                send = "300.00";
            } else {
                send = "150.00";
            }
        }
        if (money == 2000) {
            if (period == 10) {
                send = "100.00";
            } else {
                send = "50.00";
            }
        }
        return send;
    }

    @Override
    public void onResponse(MessageBean bean) {
        if (bean != null) {
            String tag = bean.tag;
            // code is assumed non-null; since cancel is the only request sent, any tagged success
            // is treated as a cancelled order.
            String code = (String) bean.code;
            if (tag != null) {
                if (code.equals("0")) {
                    // Result 111 tells the caller that the order was cancelled.
                    setResult(111);
                    finish();
                } else {
                    Utils.showLoadError(this, bean.code, bean.obj);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==10010 && resultCode==1313) {
            // After payment, the screen stays open but the cancel and pay buttons are hidden.
            llBottom.setVisibility(View.GONE);
        }
    }
}
