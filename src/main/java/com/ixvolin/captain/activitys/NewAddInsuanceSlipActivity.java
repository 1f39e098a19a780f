/*
 * Screen for filling in and submitting a goods insurance application, either blank or prefilled
 * from an OrderBean passed in the launch Intent. finView binds the views and prefills from the
 * order's first ship or car. It relabels fields for the "shipoperator" role and applies any
 * insurance type already in the Intent through change. The insurance type, the insured amount and
 * the transport-type boxes feed calculatePremium, which range-checks the amount and sets the rate
 * and premium texts. The submit handler validates the fields in a fixed order and posts them
 * through loadData. A successful reply opens TopayActivity with the returned number and amount,
 * and this screen closes.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.timewheel.TimePickerView;
import com.ixvolin.captain.abaseShelf.timewheel.Type;
import com.ixvolin.captain.abaseShelf.utils.PUB;
import com.ixvolin.captain.abaseShelf.utils.RegularUtils;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.abaseShelf.utils.TimeStringToLongUtils;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.bean.EmptyVehicleBean;
import com.ixvolin.captain.bean.InsuranceBean;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.bean.MyCaptainBean;
import com.ixvolin.captain.bean.OrderBean;
import com.ixvolin.captain.bean.OwnCarBean;
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.request.PostRequest;
import com.tandong.sa.json.Gson;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements IHttpCall so that, once loadData registers it with OkRequest, request results arrive
 * in onResponse; it also handles its own view clicks.
 */
public class NewAddInsuanceSlipActivity extends BaseActivity implements IHttpCall, View.OnClickListener
{
	
	/**
	 * Serves as both the request code for the insurance-type picker and the result code expected
	 * back; only a matching pair reaches change().
	 */
	private static final int REQUEST_CODE = 1;
	private LinearLayout ll_insurance_type, ll_deliver_goods_time, ll_end_city, ll_begin_city,ll_invoice_number;
	private TextView tv_begin_city, tv_end_city, tv_deliver_goods_time, tv_insurance_rules, tv_notice, tv_insurance_type
			,tv_ship_num,tv_dirver,tv_dirver_phone,tv_youxiao_num;
	private EditText et_toubaoren_name, et_toubaoren_idcard, et_beibaoren, et_beibaoren_idcard, et_captain_name, et_captain_phone, et_ship_number, et_goods_name, et_packaging, et_num, et_weight, et_invoice_number;
	
	private String rate = "", token;
	private TextView tv_feilu, tv_baofei, tv_mian_pei_lu;
	private Button btn_apply_insurance;
	private CheckBox cb_agreement;
	/**
	 * charge_d holds the typed amount and money_d the premium. mianpeie holds the deductible,
	 * computed as amount × 10000 × 0.1 with a floor of 3000.
	 */
	private double charge_d, money_d, mianpeie;
	private String charge_str, order_number = "";
	private LoginBean lb;
	private int insurance_type;
	private String insurance_type_str="";
	private String insurance_type_i="";
	/**
	 * Upper bound for the insured amount, set in change(): 300 for types 1 and 2 and 500 for any
	 * other type code; it stays 0 until a type code arrives.
	 */
	private int maxMoney;
	/**
	 * Insured amount rounded half up to a whole number, e.g. 12.5 becomes 13; it is used only for
	 * the range check against maxMoney.
	 */
	private int charge;
	private  OrderBean order_info;
	/**
	 * Request codes for the two city pickers; each is also compared against the picker's result
	 * code.
	 */
	private int CHOOSECITY_BEGIN=1232;
	private int CHOOSECITY_END=1233;
	/**
	 * Recomputes the premium on every edit of the amount field, but only once both insurance type
	 * strings are set; setText calls made inside calculatePremium and change() also pass through
	 * here.
	 */
	private TextWatcher textWatcher = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{
			
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{
			
		}
		@Override
		public void afterTextChanged(Editable s)
		{
			if (!TextUtils.isEmpty(insurance_type_str)&&!TextUtils.isEmpty(insurance_type_i))
			{
				calculatePremium();
			}
		}
	};
	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_insurance, null);
	}
	
	LinearLayout	ll_hwlx;
	LinearLayout ll_yslx_a, ll_yslx_b, ll_lcjf_a, ll_lcjf_b;
	CheckBox cb_yslx_a;
	CheckBox cb_yslx_b;
	CheckBox cb_lcjf_a;
	CheckBox cb_lcjf_b;
	@Override
	protected void finView()
	{
		// Login data stored under "login_info". Its token is sent with each submission, and its
		// role selects ship or car wording and prefill.
		lb = (LoginBean) SPUtils.getObject(this, "login_info");
		if (lb != null)
		{
			token = lb.token.toString();
		}
		Intent data = getIntent();
		// Optional order to prefill from. When it is absent, the fields start empty and
		// order_number is sent as an empty string.
		order_info = ( OrderBean) data.getSerializableExtra("order_info");
		ll_hwlx= (LinearLayout) findViewById(R.id.ll_hwlx);
		ll_yslx_a= (LinearLayout) findViewById(R.id.ll_yslx_a);
		ll_yslx_b= (LinearLayout) findViewById(R.id.ll_yslx_b);
		ll_lcjf_a= (LinearLayout) findViewById(R.id.ll_lcjf_a);
		ll_lcjf_b= (LinearLayout) findViewById(R.id.ll_lcjf_b);
		cb_yslx_a= (CheckBox)findViewById(R.id.cb_yslx_a);
		cb_yslx_b= (CheckBox)findViewById(R.id.cb_yslx_b);
		cb_lcjf_a= (CheckBox)findViewById(R.id.cb_lcjf_a);
		cb_lcjf_b= (CheckBox)findViewById(R.id.cb_lcjf_b);
		iv_mainTitle = findViewById(R.id.iv_mainTitle);
		
		// All four option rows share one listener that toggles their check boxes as exclusive
		// pairs.
		ll_yslx_a.setOnClickListener(checkLister);
		ll_yslx_b.setOnClickListener(checkLister);
		ll_lcjf_a.setOnClickListener(checkLister);
		ll_lcjf_b.setOnClickListener(checkLister);
		order_number = getIntent().getStringExtra("order_number");
		
		setTitle(iv_mainTitle, "保险新增");
		
		pb = (ProgressBar) findViewById(R.id.pb);
		et_amount = (EditText) findViewById(R.id.et_amount);
		// The amount accepts decimals, so calculatePremium must handle inputs such as "." and
		// "12.5".
		et_amount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		et_toubaoren_name = (EditText) findViewById(R.id.et_toubaoren_name);
		et_toubaoren_idcard = (EditText) findViewById(R.id.et_toubaoren_idcard);
		et_beibaoren = (EditText) findViewById(R.id.et_beibaoren);
		et_beibaoren_idcard = (EditText) findViewById(R.id.et_beibaoren_idcard);
		et_captain_name = (EditText) findViewById(R.id.et_captain_name);
		et_captain_phone = (EditText) findViewById(R.id.et_captain_phone);
		et_ship_number = (EditText) findViewById(R.id.et_ship_number);
		et_goods_name = (EditText) findViewById(R.id.et_goods_name);
		et_packaging = (EditText) findViewById(R.id.et_packaging);
		et_num = (EditText) findViewById(R.id.et_num);
		et_weight = (EditText) findViewById(R.id.et_weight);
		et_weight.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		et_invoice_number = (EditText) findViewById(R.id.et_invoice_number);
		ll_insurance_type = (LinearLayout) findViewById(R.id.ll_insurance_type);
		ll_deliver_goods_time = (LinearLayout) findViewById(R.id.ll_deliver_goods_time);
		ll_end_city = (LinearLayout) findViewById(R.id.ll_end_city);
		ll_begin_city = (LinearLayout) findViewById(R.id.ll_begin_city);
		tv_insurance_type = (TextView) findViewById(R.id.tv_insurance_type);
		tv_insurance_rules = (TextView) findViewById(R.id.tv_insurance_rules);
		tv_notice = (TextView) findViewById(R.id.tv_notice);
		tv_deliver_goods_time = (TextView) findViewById(R.id.tv_deliver_goods_time);
		tv_end_city = (TextView) findViewById(R.id.tv_end_city);
		tv_begin_city = (TextView) findViewById(R.id.tv_begin_city);
		tv_feilu = (TextView) findViewById(R.id.tv_feilu);
		tv_mian_pei_lu = (TextView) findViewById(R.id.tv_mian_pei_lu);
		tv_baofei = (TextView) findViewById(R.id.tv_baofei);
		btn_apply_insurance = (Button) findViewById(R.id.btn_apply_insurance);
		cb_agreement = (CheckBox) findViewById(R.id.cb_agreement);
		tv_dirver= (TextView) findViewById(R.id.tv_dirver);
		tv_dirver_phone= (TextView) findViewById(R.id.tv_dirver_phone);
		tv_ship_num= (TextView) findViewById(R.id.tv_ship_num);
		ll_invoice_number= (LinearLayout) findViewById(R.id.ll_invoice_number);
		tv_youxiao_num= (TextView) findViewById(R.id.tv_youxiao_num);
		
		// Attached before prefill and change(), so later programmatic edits of the amount also
		// trigger recalculation.
		et_amount.addTextChangedListener(textWatcher);
		if (order_info != null)
		{
			if("shipoperator".equals( lb.role))
			{
				List<EmptyVehicleBean> ship =order_info. ship_list;
				order_number =	order_info.order_number;
				// Ship data is copied only when the order has exactly one ship; with several ships
				// or none, the captain and ship fields stay empty.
				if (ship.size()==1)
				{
					initWater(ship);
				}			
			}
			else
			{
				 List<OwnCarBean> listob=order_info.car_list;
				order_number =order_info.order_number;
				// For other roles, the first car of a non-empty car list is used.
				if (listob.size()> 0)
				{
					initReceive(listob);
				}	
			}
		}
		else {
			order_number = "";
		}
		// Relabel first, then apply any insurance type carried by the launch Intent, which also
		// sets maxMoney and the visibility of the cargo-type row.
		chaneUi();	
		if (data!=null)
		{
			change(data);
		}
	}

	/**
	 * For the ship operator role, swaps the driver, phone and plate labels and hints for captain
	 * and ship wording and hides the invoice number row; other roles keep the inflated layout.
	 */
	private void chaneUi() {
		if("shipoperator".equals( lb.role))
		{
				tv_dirver.setText("船长");
				et_captain_name.setHint("请输入船长姓名");
				tv_dirver_phone.setText("船长联系电话");
				et_captain_phone.setHint("请输入船长联系电话");
				
				tv_ship_num.setText("船舶号码");
				et_ship_number.setHint("请输入船舶号码");
				
				ll_invoice_number.setVisibility(View.GONE);
				tv_youxiao_num.setText("备注: 请填写真实有效的船舶号码");
		}
	}
	
	/**
	 * Fills captain, ship number, goods, weight, route and loading time from the order's single
	 * ship; the weight is the bare meter value with no unit.
	 */
	private void initWater(List<EmptyVehicleBean> ship) {
		EmptyVehicleBean eb = ship.get(0);
		MyCaptainBean.MyCaptain captain = eb.driver;
		if (captain!=null)
		{
			et_captain_name.setText(captain.user_name);
			et_captain_phone.setText(captain.phone);
		}
		et_ship_number.setText(eb.ship_number);
		et_goods_name.setText(order_info.goods_name);
		et_weight.setText(""+order_info.meter);
		tv_begin_city.setText(order_info.begin_province + " " + order_info.begin_city + " " + order_info.begin_area);
		tv_end_city.setText(order_info.end_province + " " + order_info.end_city + " " + order_info.end_area);
		// loading_time must be an integer string; a value of 0 or below leaves the date field
		// unchanged.
		int time=Integer.parseInt(order_info.loading_time);
		if (time>0)
		{
			tv_deliver_goods_time.setText(TimeStringToLongUtils.getStringYearTimeMi(order_info.loading_time));
		}
	}
	
	/**
	 * Fills driver, plate, goods, weight and route from the first car, and puts the order number
	 * into the invoice field.
	 */
	private void initReceive(List<OwnCarBean> listob) {
		OwnCarBean ob =listob.get(0);
		et_captain_name.setText(ob.driver_name);
		et_captain_phone.setText(ob.driver_phone);
		et_ship_number.setText(ob.license_plate);
		et_goods_name.setText(order_info.goods_name);
		double gosNums=order_info.meter;
		double gosKg = order_info.meter_kg;
		zhong = new StringBuffer();

		// Weight uses tons when meter is positive and the kilogram value otherwise, e.g. meter 0
		// and meter_kg 800 give "800.0公斤"; the unit suffix is later sent as part of weight.
		if (gosNums > 0) {
			zhong.append(gosNums);
			et_weight.setText(zhong.toString()+"吨");
		} else {
			zhong.append(gosKg);
			et_weight.setText(zhong.toString()+"公斤");
		}
		tv_begin_city.setText(order_info.begin_province + " " + order_info.begin_city + " " + order_info.begin_area);
		tv_end_city.setText(order_info.end_province + " " + order_info.end_city + " " + order_info.end_area);
		int time=Integer.parseInt(order_info.loading_time);
		if (time>0)
		{
			tv_deliver_goods_time.setText(TimeStringToLongUtils.getStringYearTimeMi(order_info.loading_time));
		}
		et_invoice_number.setText(order_info.order_number);
	}

	private StringBuffer zhong;

	/**
	 * 计算保费
	 */
	private void calculatePremium()
	{
		charge_str = et_amount.getEditableText().toString();
		if (!TextUtils.isEmpty(charge_str))
		{
			// "." cannot be parsed by BigDecimal and "0" is not a positive amount, so both go to
			// the error branch below.
			if (!charge_str.equals("0")&&!charge_str.equals("."))
			{
			charge =Integer.parseInt( new BigDecimal(charge_str).setScale(0,BigDecimal.ROUND_HALF_UP).toString());
			
			// Over the limit, results are zeroed and the field is reset to maxMoney. When a type
			// is set, that setText re-enters this method through the watcher and prices the
			// maximum amount, replacing the zeros.
			if (charge > maxMoney)
			{
				tv_mian_pei_lu.setText("请输入小于" +maxMoney  + "的金额");
				tv_feilu.setText("0.00");
				tv_baofei.setText("0.00");
				et_amount.setText(""+maxMoney);
				ToastUtil.showToast(this, "请输入小于" +maxMoney  + "的金额");
			} 
			else
			{
				String mianpeilu = "";
				if (charge >= 0 && charge <= maxMoney)
				{
					if (!TextUtils.isEmpty(insurance_type_i))
					{
						// Type 3 uses a fixed rate of 0.5.
						if (insurance_type == 3)
						{
							mianpeilu = "每次事故绝对免赔额为人民币1000元或损失金额的5%，两者以高者为准。全损免赔率10%。玻璃及玻璃制品等易碎品扣除途耗5%；";
							rate = "0.5";
							charge_d = Double.valueOf(charge_str);
							// An amount of 2 gives a deductible of 2000, which is raised to 3000;
							// an amount of 50 gives 50000.
							mianpeie = charge_d * 10000 * 0.1;
							if (mianpeie < 3000)// 免赔额最低3000
							{
								mianpeie = 3000;
							}
						}
						// Type 5 takes its rate from the transport-type boxes: 0.25 for a and 0.3
						// for b. With neither box checked, rate keeps its previous value.
						if (insurance_type == 5)
						{
							mianpeilu = "每次事故绝对免赔额为人民币1000元或损失金额的5%，两者以高者为准。全损免赔率10%。玻璃及玻璃制品等易碎品扣除途耗5%；";
							if (cb_yslx_a.isChecked())
							{
								rate = "0.25";
							} else if(cb_yslx_b.isChecked()){
								rate = "0.3";
							}
							charge_d = Double.valueOf(charge_str);
							mianpeie = charge_d * 10000 * 0.1;
							if (mianpeie < 3000)// 免赔额最低3000
							{
								mianpeie = 3000;
							}
						}
						// For types other than 3 and 5, the notice text is blank and rate keeps
						// whatever an earlier run left; while rate is still empty, no premium is
						// written.
						tv_mian_pei_lu.setText(mianpeilu);
						tv_feilu.setText(rate);
						if (!TextUtils.isEmpty(rate) && !TextUtils.isEmpty(charge_str))
						{
							charge_d = Double.valueOf(charge_str);
							double rate_d = Double.valueOf(rate);
							// Premium = amount × rate × 10000 / 1000, i.e. amount × rate × 10.
							// Amount 50 at rate 0.5 gives 250, shown as "250.000". Results under 1
							// are raised to 1, so amount 0.2 at 0.25 (0.5) shows "1.000".
							money_d = charge_d * rate_d * 10000 / 1000;	
							if (money_d < 1)
							{
								money_d = 1;
								tv_baofei.setText(String.format("%.3f",money_d));
							}else
							{
								tv_baofei.setText(String.format("%.3f",money_d));
							}
							
						}
					}
				}
			}
			} 
			else
			{
				// Reached for the inputs "0" and ".".
				tv_mian_pei_lu.setText("请输入有效金额（0<金额<=300）");
				tv_feilu.setText("0.00");
				tv_baofei.setText("0.00");
			}
		} else
		{
			// Empty field: results are reset, and the prompt shows the current limit.
			tv_mian_pei_lu.setText("请输入有效金额（0<金额<="  + maxMoney  + "）");
			tv_feilu.setText("0.00");
			tv_baofei.setText("0.00");
		}
	}

	@Override
	protected void setListener()
	{
		// The submit button, type picker, date picker, city rows and both document links all route
		// to onClick below.
		ll_insurance_type.setOnClickListener(this);
		ll_deliver_goods_time.setOnClickListener(this);
		ll_end_city.setOnClickListener(this);
		ll_begin_city.setOnClickListener(this);
		btn_apply_insurance.setOnClickListener(this);
		tv_insurance_rules.setOnClickListener(this);
		tv_notice.setOnClickListener(this);
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag)
	{
		if (tag != null)
		{
			// Registers this screen as the receiver of OkRequest results before posting, so the
			// reply is delivered to onResponse.
			OkRequest.setIcall(this);
			// Only the insurance-creation tag sends anything; other tags are ignored.
			if (tag.equals(RequestTag.ADD_INSURANCE))
			{
				showProgress(pb);
				String url = "https://api.shipping.example/api/insure_create";
				PostRequest.post(this, params, url, tag);
			}
		}
	}

	@Override
	public void onResponse(MessageBean bean)
	{
		if (bean != null)
		{
			// Hides the progress bar shown by loadData for any non-null reply, success or error.
			dissProgressBar();
			String tag = bean.tag;
			String code=(String) bean.code;
			if (tag != null)
			{
				String res = (String) bean.obj;
				if (tag.equals(RequestTag.ADD_INSURANCE))
				{
					// Code "0" means success: the body is parsed into InsuranceBean, and its nid
					// and money go to the payment screen with order_mode "4". This screen then
					// finishes right after launching it.
					if (code.equals("0"))
					{
						InsuranceBean ib = new Gson().fromJson(res, InsuranceBean.class);
						Intent intent = new Intent();
						intent.setClass(this, TopayActivity.class);
						intent.putExtra("order_number", ib.nid);
						intent.putExtra("pay_money", ib.money);
						intent.putExtra("order_mode", "4");
						startActivityForResult(intent, 10010);
						finish();
					} else
					{
						// Any other code is passed with its body to showLoadError.
						showLoadError(bean.code, bean.obj);
					}
				}

			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data)
	{
		// When the payment screen returns 10010 or 1313 for request 10010, this screen passes the
		// outcome on to its own caller as 10010.
		if (requestCode == 10010
				&& (resultCode == 10010 || resultCode == 1313))
		{
			setResult(10010);
			finish();
		}
		// Returning from the insurance-type picker re-runs change() with the picker's result
		// Intent.
		if (requestCode == REQUEST_CODE
				&& resultCode == REQUEST_CODE) {
			change(data);
		}
		if (CHOOSECITY_BEGIN==requestCode&&CHOOSECITY_BEGIN==resultCode) {
			// The picker's "chooseCity" text replaces the start field as a whole, not the
			// province, city and area parts used by prefill.
			String chooseCity = data.getStringExtra("chooseCity");
			tv_begin_city.setText(chooseCity);
		}else if (CHOOSECITY_END==requestCode&&CHOOSECITY_BEGIN==resultCode) {
			String chooseCity = data.getStringExtra("chooseCity");
			tv_end_city.setText(chooseCity);
		}
	}

	/**
	 * Applies the insurance type carried by an Intent: it stores the display text and numeric
	 * code, sets maxMoney, shows the text, re-checks the current amount and shows the cargo-type
	 * row for every type except 3. Missing extras set both strings to null, which the watcher
	 * treats as no type.
	 */
	private void change(Intent data) {
		insurance_type_str = data.getStringExtra("insurance_type_str");
		insurance_type_i = data.getStringExtra("insurance_type_i");
		if (insurance_type_i!=null&&!"".equals(insurance_type_i))
		{
			// insurance_type_i must be an integer string; when it is absent or empty,
			// insurance_type and maxMoney keep their old values.
			insurance_type = Integer.parseInt( insurance_type_i);
			if (insurance_type==1||insurance_type==2)
			{
				maxMoney=300;
			}else
			{
				maxMoney=500;
			}
		}
		if (insurance_type_str!=null)
		{
			tv_insurance_type.setText(insurance_type_str);
		}
		//判断是否选择保险种类后,更改Et_amount内容
		String inputNum = et_amount.getText().toString();
		// When RegularUtils.isNumeric accepts the text, an amount over the new limit is cut to the
		// limit (e.g. 450 with type 1 becomes 300) and then recalculated; otherwise the field is
		// cleared.
		if (RegularUtils.isNumeric(inputNum))
		{
			if (Float.parseFloat(inputNum)>maxMoney)
			{
				et_amount.setText(""+maxMoney);
				ToastUtil.showToast(this, "请输入小于" +maxMoney  + "的金额");
			}
			calculatePremium();//更改结果框中内容.
		}else
		{
			et_amount.setText("");
		}
		// Hiding the row for type 3 also skips the transport-type check on submit and leaves
		// transport_type out of the request.
		if (insurance_type==3)
		{//隐藏货物类型
			ll_hwlx.setVisibility(View.GONE);
		}else
		{
			ll_hwlx.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Each click on a row toggles its box and clears its partner, so at most one box of each pair
	 * is checked, and both may be unchecked.
	 */
	View.OnClickListener checkLister=new View.OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.ll_yslx_a:
				if (cb_yslx_a.isChecked())
				{
					cb_yslx_a.setChecked(false);
					cb_yslx_b.setChecked(false);
				}else
				{
					cb_yslx_a.setChecked(true);
					cb_yslx_b.setChecked(false);
				}
				// Transport type changes the type-5 rate, so the premium is recomputed; the second
				// pair does not change the premium shown.
				calculatePremium();
				break;
			case R.id.ll_yslx_b:
				if (cb_yslx_b.isChecked())
				{
					cb_yslx_a.setChecked(false);
					cb_yslx_b.setChecked(false);
				}else
				{
					cb_yslx_a.setChecked(false);
					cb_yslx_b.setChecked(true);
				}
				calculatePremium();
				break;
			case R.id.ll_lcjf_a:
				if (cb_lcjf_a.isChecked())
				{
					cb_lcjf_a.setChecked(false);
					cb_lcjf_b.setChecked(false);
				}else
				{
					cb_lcjf_a.setChecked(true);
					cb_lcjf_b.setChecked(false);
				}
				break;
			case R.id.ll_lcjf_b:
				if (cb_lcjf_b.isChecked())
				{
					cb_lcjf_a.setChecked(false);
					cb_lcjf_b.setChecked(false);
					
				}else
				{
					cb_lcjf_a.setChecked(false);
					cb_lcjf_b.setChecked(true);
					
				}
				//拨打电话
				PUB.CallPhone(NewAddInsuanceSlipActivity.this, "000-00000000");
				break;
			}
			
		}
	};
	@Override
	public void onClick(View v)
	{
		// Holds the first validation message, which is shown as a toast after the switch when
		// non-empty.
		String MSG = "";

		switch (v.getId())
		{
			case R.id.tv_notice: //保险须知
				Intent intent2 = new Intent(this,WebViewActivity.class);
				intent2.putExtra("url","http://shipping.example/protocol/insure_clause.html");
				intent2.putExtra("title","保险须知");
				startActivity(intent2);
				break;
			case R.id.tv_insurance_rules: //保险条款
				Intent intent1 = new Intent(this,WebViewActivity.class);
				intent1.putExtra("url","http://shipping.example/protocol/insure_type.html");
				intent1.putExtra("title","保险条款");
				startActivity(intent1);
				break;
			// The type picker opens only for the ship operator role; for other roles, the type
			// comes only from the launch Intent.
			case R.id.ll_insurance_type:
				if( "shipoperator".equals(lb.role))
				{
					Intent intent = new Intent();
					intent.setClass(this,ChooseInsuranceTypeActivity.class);
					startActivityForResult(intent,REQUEST_CODE);
				}
				break;
			case R.id.ll_begin_city:
				Intent begin_city=new Intent(this, ChooseCitysActivity.class);
				startActivityForResult(begin_city, CHOOSECITY_BEGIN);
				break;
			case R.id.ll_end_city:
			Intent end_city=new Intent(this, ChooseCitysActivity.class);
			startActivityForResult(end_city, CHOOSECITY_END);
			break;
			case R.id.ll_deliver_goods_time:
				// Date and time picker spanning 20 years either side of the current year and
				// starting at the current moment; the chosen value is written through getTime.
				pvTime = new TimePickerView(this, Type.ALL, 10);
				Calendar calendar = Calendar.getInstance();
				pvTime.setRange(calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.YEAR) + 20);
				pvTime.setTime(new Date());
				pvTime.setCyclic(false);
				pvTime.setCancelable(true);
				pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener()
				{
					@Override
					public void onTimeSelect(Date date)
					{
						tv_deliver_goods_time.setText(getTime(date));
					}
				});
				pvTime.show();
				break;
			case R.id.btn_apply_insurance:
				charge_str = et_amount.getEditableText().toString();
				String order_no = et_invoice_number.getText().toString();
				String insurance_type_st=tv_insurance_type.getText().toString();
				String applicant = et_toubaoren_name.getEditableText().toString();
				String applicant_id_card = et_toubaoren_idcard.getEditableText().toString();
				String insured = et_beibaoren.getEditableText().toString();
				String insured_id_card = et_beibaoren_idcard.getEditableText().toString();
				String driver = et_captain_name.getEditableText().toString();
				String phone = et_captain_phone.getEditableText().toString();
				String car_license = et_ship_number.getEditableText().toString();
				String goods = et_goods_name.getEditableText().toString();
				String pack = et_packaging.getEditableText().toString();
				String number = et_num.getEditableText().toString();
				String weight = et_weight.getEditableText().toString();
				String start = tv_begin_city.getText().toString();
				String end = tv_end_city.getText().toString();
				String starttime = tv_deliver_goods_time.getText().toString();
				// lx and lcjf record the checked box of each pair: -1 for none, 0 for a and 1 for
				// b.
				int lx=-1;
				if (cb_yslx_a.isChecked())
				{
					lx=0;
				}
				if (cb_yslx_b.isChecked())
				{
					lx=1;
				}
				int lcjf=-1;
				if (cb_lcjf_a.isChecked())
				{
					lcjf=0;
				}
				if (cb_lcjf_b.isChecked())
				{
					lcjf=1;
				}
				// Checks run in this order, and only the first failure sets MSG. Text fields that
				// still equal a fixed prompt string count as unset.
				if (ll_hwlx.getVisibility()==View.VISIBLE&&lx==-1) {
					MSG = "请选择运输类型!";
				} else if (TextUtils.isEmpty(charge_str))
				{
					MSG = "投保金额不能为空!";
				}else if(tv_baofei.getText().toString().equals("0.00"))
				{
					MSG = "请填写有效金额!";
				}else if(insurance_type_st.equals("请选择保险险种"))
				{
					MSG = "请选择保险险种";
				}else if (TextUtils.isEmpty(applicant))
				{
					MSG = "请输入投保人姓名!";
				} else if (TextUtils.isEmpty(insured))
				{
					MSG = "请输入被投保人姓名!";
				} else if (TextUtils.isEmpty(driver))
				{
					if( "shipoperator".equals(lb.role))
					{
						MSG = "船长不能为空!";
					}else
					{
						MSG = "司机不能为空!";
					}
					
				} else if (TextUtils.isEmpty(phone))
				{
					if( "shipoperator".equals(lb.role))
					{
						MSG = "船长电话不能为空!";
					}else {
						MSG = "司机电话不能为空!";
					}
					
				} else if (TextUtils.isEmpty(car_license))
				{
					if( "shipoperator".equals(lb.role))
					{
						MSG = "船舶不能为空!";
					}else
					{
						MSG = "车牌号码不能为空!";
					}
				} else if (TextUtils.isEmpty(goods))
				{
					MSG = "货物名称不能为空!";
				} else if (TextUtils.isEmpty(pack))
				{
					MSG = "请填写包装类型!";
				} else if (TextUtils.isEmpty(number))
				{
					MSG = "货物数量不能为空!";
				} else if (start.equals("请选择起运地"))
				{
					MSG = "请选择起运地!";
				} else if (end.equals("请选择目的地"))
				{
					MSG = "请选择目的地!";
				} else if (starttime.equals("请选择起运日期"))
				{
					MSG = "请选择到达时间!";
				} else if (TextUtils.isEmpty(weight))
				{
					MSG = "货物重量不能为空!";
				} else if (!cb_agreement.isChecked())
				{
					MSG = "请阅读并同意《保险须知》和《保险条款》!";
				} else
				{
					params = new HashMap<String, String>();
					// The premium is sent from money_d, the result of the last calculation, with
					// three decimals; the amount is sent as typed.
					params.put("money",(""+String.format("%.3f",money_d)));// 保费
					params.put("charge", charge_str);// 投保金额
					params.put("rate", rate);// 费率
					params.put("applicant", applicant);// 投保人
					params.put("applicant_id_card", applicant_id_card);// 投保人身份证
					params.put("insured", insured);// 被投保人
					params.put("insured_id_card", insured_id_card);// 被投保人身份证
					params.put("order_no", order_no);// 单号
					params.put("pack", pack);// 包装
					params.put("goods", goods);// 货物
					params.put("number", number);// 数量
					params.put("weight", weight);// 重量
					params.put("driver", driver);// 司机
					params.put("car_license", car_license);// 车牌号码
					params.put("phone", phone);// 电话
					params.put("start", start);// 起运地
					params.put("end", end);// 目的地
					params.put("starttime", starttime);// 起运日期
					params.put("insurance_type", insurance_type+"");
					params.put("token", token);
					params.put("order_number", order_number);
					params.put("deductibles", "每次事故绝对免赔额为人民币1000元或损失金额的5%，两者以高者为准。全损免赔率10%。玻璃及玻璃制品等易碎品扣除途耗5%；");
					// plus_rate is added only when the first box of the second pair is checked.
					if (cb_lcjf_a.isChecked())
					{
						params.put("plus_rate","0.2" );
					}
					if (ll_hwlx.getVisibility()==View.VISIBLE)
					{
						if (lx==0)
						{
							params.put("transport_type", "a");
						}else
						{
							params.put("transport_type", "b");
						}
					}
					// plus_type is "1" for option a and "2" otherwise, including when neither box
					// is checked.
					if (lcjf==0)
					{
						params.put("plus_type", "1");
					}else
					{
						params.put("plus_type", "2");
					}
						
					loadData(params, RequestTag.ADD_INSURANCE);
				}
				break;

		}
		if (!MSG.equals(""))
		{
			ToastUtil.showToast(this, MSG);
		}
	}
	
	/**
	 * Formats to minute precision with the default locale and time zone, as year-month-day
	 * hours:minutes.
	 */
	public String getTime(Date date)
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(date);
	}
	
	List<Map<String, String>> list;
	/**
	 * Rebuilt on every submission that passes validation and handed to loadData.
	 */
	private HashMap<String, String> params;
	ProgressBar pb;
	private EditText et_amount;
	TimePickerView pvTime;
}
