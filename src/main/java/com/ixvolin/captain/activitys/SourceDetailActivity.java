/*
 * Shows the detail of one cargo order and lets the user submit or change a price quote for it.
 * finView reads the login token and intent extras, then upData posts a detail request; onResponse
 * receives results by tag, fills the views from the parsed OrderBean and decides whether the quote
 * area is visible. The quote button opens showDialogDe, whose confirm button validates the amount
 * and posts an edit-cost request. The edit-cost branch of onResponse then switches that dialog to
 * its success layout. Back presses, a matching activity result and push launches all leave through
 * toFinish.
 */
package com.ixvolin.captain.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvolin.captain.MainActivity;
import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.utils.DialogUtil;
import com.ixvolin.captain.abaseShelf.utils.JsonUtils;
import com.ixvolin.captain.abaseShelf.utils.PUB;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.abaseShelf.utils.TimeStringToLongUtils;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.bean.OrderBean;
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.config.RequestUrl;
import com.ixvolin.captain.request.PostRequest;
import com.tandong.sa.json.Gson;

import java.util.HashMap;

/**
 * 货源详情
 */
public class SourceDetailActivity extends BaseActivity implements IHttpCall,
		OnClickListener {

	private ProgressBar pb;
	private RelativeLayout ll_dingmoney;
	private RelativeLayout rl_yunfei;
	private RelativeLayout rl_zhengjin;
	private RelativeLayout ll_need_type;

	private ImageView iv_getgoods_phone;
	private TextView tv_paytype;
	private TextView tv_deposit;
	private ImageView iv_phone_captain;

	private TextView tv_logistics_name;
	private TextView tv_logistics_address;

	private TextView tv_username;
	private TextView tv_ordernum;
	private TextView tv_goods_name,tv_goods_type;
	private TextView tv_goods_weight;// 称重
	private TextView tv_load_goods_times;// 装货时间

	private TextView tv_begin_address, tv_ship_type;
	// 收货地址
	private TextView tv_end_address;
	// 投货所需
	private TextView tv_required_bound;
	// 备注
	private TextView tv_note;
	private TextView tv_bont;

	/**
	 * Phone number taken from the loaded detail's user_phone; both phone buttons dial it, and it
	 * stays null until a detail response arrives.
	 */
	private String tell1;

	private TextView tv_quote;

	private Button btn_quote;

	/**
	 * Intent extra; only the value "1" lets the quote area show and lets the quote button text be
	 * set.
	 */
	private String status;
	private String order_number;

	private String token;

	/**
	 * Detail parsed from the last successful DETAIL_ORDER response, kept so the quote dialog can
	 * read meter and deposit_amount.
	 */
	private OrderBean OB;

	private LoginBean loginInfo;

	/**
	 * The dialog and the views below are assigned in showDialogDe; the edit-cost branch of
	 * onResponse toggles them, so it depends on the dialog having been opened first.
	 */
	private Dialog dialog;
	private LinearLayout lltext;
	// 成功后的布局
	private TextView tv_successed;
	// 成功后的确定
	private TextView tv_sure_success;
	// 没有修改前的确定
	private TextView tv_sure;

	/** 类型，1为供应商发货，2为货主找货 */
	private String type = "";
	// 什么地方跳过来的
	private String is_push = "";
	private float driver_bond;
	private LinearLayout llquote;
	private LinearLayout ll_title;

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_source_detils, null);
	}

	@Override
	protected void finView() {
		// 记载控件
		pb = (ProgressBar) findViewById(R.id.pb);
		// The progress bar is shown before the request is sent and is hidden in the DETAIL_ORDER
		// branch of onResponse.
		showProgress(pb);
		ll_dingmoney = (RelativeLayout) findViewById(R.id.ll_dingmoney);
		ll_need_type = (RelativeLayout) findViewById(R.id.ll_need_type);
		rl_yunfei = (RelativeLayout) findViewById(R.id.rl_yunfei);
		rl_zhengjin = (RelativeLayout) findViewById(R.id.rl_zhengjin);
		tv_quote = (TextView) findViewById(R.id.tv_quote);
		iv_getgoods_phone = (ImageView) findViewById(R.id.iv_getgoods_phone);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_ordernum = (TextView) findViewById(R.id.tv_ordernum);
		tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
		tv_goods_weight = (TextView) findViewById(R.id.tv_goods_weight);
		tv_load_goods_times = (TextView) findViewById(R.id.tv_load_goods_times);
		tv_note = (TextView) findViewById(R.id.tv_note);
		tv_paytype = (TextView) findViewById(R.id.tv_paytype);
		tv_deposit = (TextView) findViewById(R.id.tv_deposit);
		tv_end_address = (TextView) findViewById(R.id.tv_end_address);
		tv_begin_address = (TextView) findViewById(R.id.tv_begin_address);
		tv_goods_type = (TextView) findViewById(R.id.tv_goods_type);
		tv_required_bound = (TextView) findViewById(R.id.tv_required_bound);
		tv_bont = (TextView) findViewById(R.id.tv_bont);
		btn_quote = (Button) findViewById(R.id.btn_quote);
		tv_ship_type = (TextView) findViewById(R.id.tv_ship_type);
		iv_getgoods_phone = (ImageView) findViewById(R.id.iv_getgoods_phone);
		llquote = (LinearLayout) findViewById(R.id.llquote);
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		tv_logistics_name = (TextView) findViewById(R.id.tv_logistics_name);
		tv_logistics_address = (TextView) findViewById(R.id.tv_logistics_address);

		// The intent extras, including type, are read only when saved login info exists. Without
		// it no request is sent and type stays "", so neither layout branch below runs.
		loginInfo = (LoginBean) SPUtils.getObject(this, "login_info");
		// 初始化信息
		if (loginInfo != null) {
			status = getIntent().getStringExtra("status");
			token = loginInfo.token;
			order_number = getIntent().getStringExtra("order_number");
			type = getIntent().getStringExtra("type");
			is_push = getIntent().getStringExtra("order_push");

			if ("true".equals(is_push)) {
				setTitle(iv_mainTitle, "货源详情", true);
			} else {
				setTitle(iv_mainTitle, "货源详情");
			}
			// First visibility decision from status alone; onResponse decides again once the
			// loading time is known.
			if (!"1".equals(status)) {
				llquote.setVisibility(View.GONE);
				ll_title.setVisibility(View.GONE);
			} else {
				llquote.setVisibility(View.VISIBLE);
				ll_title.setVisibility(View.VISIBLE);
			}

			upData();
		}

		// type picks which rows show; a null or unknown value leaves the layout's own visibility
		// untouched.
		if ("1".equals(type)) {// 供应商发货
			ll_dingmoney.setVisibility(View.GONE);
			ll_need_type.setVisibility(View.GONE);
			rl_yunfei.setVisibility(View.GONE);

			rl_zhengjin.setVisibility(View.VISIBLE);
		} else if ("2".equals(type)) {// 货主找货
			ll_dingmoney.setVisibility(View.VISIBLE);
			ll_need_type.setVisibility(View.VISIBLE);

			rl_zhengjin.setVisibility(View.GONE);
		}

	}

	/**
	 * 刷新数据
	 */
	private void upData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token); // 传参数
		params.put("order_number", order_number); // 传订单号
		loadData(params, RequestTag.DETAIL_ORDER); // 加载数据
	}

	@Override
	protected void setListener() {
		btn_quote.setOnClickListener(this);
		iv_getgoods_phone.setOnClickListener(this);
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		if (tag != null) {
			// Registers this activity as the callback before each post, so onResponse gets the
			// result carrying the same tag; a tag matching neither branch sends nothing.
			OkRequest.setIcall(this);
			if (tag.equals(RequestTag.DETAIL_ORDER)) {
				PostRequest.postResultStrData(this, params,
						RequestUrl.DETAIL_ORDER_URL, tag);
			}
			// 跳货主找货 修改报价价格
			if (tag.equals(RequestTag.DETAIL_ORDER_EDIT_COST)) {
				PostRequest.post(this, params, RequestUrl.DETAIL_ORDER_EDIT_COST_URL, tag);
			}

		}
	}

	@Override
	public void onResponse(MessageBean bean) {
		if (bean != null) {
			String tag = bean.tag;
			// Both code and obj are cast to String, so the shared response bean carries strings
			// for this activity's requests.
			String code = (String) bean.code;
			if (tag != null) {
				String res = (String) bean.obj; // 返回信息集合
				if (tag.equals(RequestTag.DETAIL_ORDER)) {// 请求订单详情
					if (code.equals("0")) {

						// The order object is read from the "data" key; if it is missing or empty
						// the method returns without filling any view.
						String data = JsonUtils.getJsonStr(res, "data");
						if (data == null || "".equals(data)) {
							return;
						}
						OB = new Gson().fromJson(data, OrderBean.class);
						if (OB != null) {
							tv_username.setText(OB.user_name);// 货主的名字
							// Parts are joined without separators, e.g. province "P", city "C",
							// area "A", place "X" display as "PCAX".
							String begin_address = OB.begin_province
									+ OB.begin_city + OB.begin_area
									+ OB.begin_place;
							tv_begin_address.setText(begin_address);
							tv_end_address.setText(OB.end_province + OB.end_city
									+ OB.end_area + OB.end_place);
							tv_ordernum.setText(OB.order_number);
							tv_goods_name.setText(OB.goods_name);
							tv_goods_weight.setText(OB.meter + "吨");
							// loading_time is a string of epoch seconds parsed as int; 0 or a
							// negative value leaves the loading time text unset.
							int time = Integer.parseInt(OB.loading_time);
							if (time > 0) {
								tv_load_goods_times
										.setText(TimeStringToLongUtils
												.getStringYearTime(OB.loading_time));
							}
							tv_goods_type.setText(OB.goods_type);
							// type decides which amount is filled: the delivery bond for "1" and
							// the deposit plus ship type for "2".
							if ("1".equals(type)) {
								tv_bont.setText(OB.delivery_bond + "元");
							}
							if ("2".equals(type)) {
								tv_deposit.setText(OB.deposit_amount + "元");
								tv_ship_type.setText(OB.ship_type);
							}

							tv_required_bound.setText(OB.meter + "吨");

							tv_logistics_name.setText(OB.logistics_name);
							tv_logistics_address.setText(OB.driver_logistics_address);
							// An empty message shows "无"; any other value, null included, goes to
							// setText as is.
							if (("").equals(OB.message)) {
								tv_note.setText("无");
							} else {
								tv_note.setText(OB.message);
							}

							String quote = OB.quote;
							// The button text changes only when a quote exists and status is "1";
							// a quote of "0" gives "立即报价", any other value gives "修改报价".
							if (!TextUtils.isEmpty(quote) && status != null
									&& status.equals("1")) {
								btn_quote.setClickable(true);
								if (quote.equals("0")) {
									btn_quote.setText("立即报价");
								} else {
									btn_quote.setText("修改报价");
								}
							}
							tv_quote.setText(OB.quote);
							// 支付方式
							String pay_type = OB.payment_method;
							// Payment codes 1, 2 and 3 map to their labels; any other code leaves
							// the text as the layout had it.
							if (pay_type.equals("1")) {
								tv_paytype.setText("发货前付款");
							}
							if (pay_type.equals("2")) {
								tv_paytype.setText("发货后付款");
							}
							if (pay_type.equals("3")) {
								tv_paytype.setText("线下付款");
							}

							tell1 = OB.user_phone;

							// Dividing by 1000 gives seconds, the same unit as loading_time, so
							// the two can be compared below.
							long currentTime = System.currentTimeMillis() / 1000; // 当前时间
							// 把当前时间换成秒的时间戳

							int loadingTime = Integer.parseInt(OB.loading_time);// 装货时间

							if (!"1".equals(status)) {
								llquote.setVisibility(View.GONE);
								ll_title.setVisibility(View.GONE);

							} else {
								llquote.setVisibility(View.VISIBLE);
								ll_title.setVisibility(View.VISIBLE);
							}

							// This check runs after the status check above and only narrows it: a
							// past loading time hides the quote area even when status is "1".
							// Example: loading_time 1000 and now 1500 hides it.
							if (loadingTime <= currentTime) {
								llquote.setVisibility(View.GONE);
								ll_title.setVisibility(View.GONE);
							} else if ("1".equals(status)) {
								llquote.setVisibility(View.VISIBLE);
								ll_title.setVisibility(View.VISIBLE);
							}

						}
						dissProgressBar();

					} else {
						dissProgressBar();
						showLoadError(bean.code, bean.obj);
					}
				}
				// Result of the quote submitted from showDialogDe; on success the dialog's input
				// and confirm views are swapped for the success text and its own confirm button.
				if (tag.equals(RequestTag.DETAIL_ORDER_EDIT_COST)) {// 修改运费
					// 修改报价成功之后需要跳到相应的布局 显示金额 并且跟新数据
					if (code.equals("0")) {

						// 如果成功就显示成功这个布局
						lltext.setVisibility(View.GONE);
						tv_successed.setVisibility(View.VISIBLE);

						tv_sure.setVisibility(View.GONE);
						tv_sure_success.setVisibility(View.VISIBLE);
						// 成功就更新数据
						OrderBean OB = new Gson().fromJson(res, OrderBean.class);
						tv_quote.setText(OB.quote);

						// 设置成功之后
						btn_quote.setText("修改报价");

					} else if ("1042".equals(bean.code)) {
						String title = "提示" + "\n\n" + bean.obj;
						DialogUtil.showForOneButton(this, title,
								new OnClickListener() {
									@Override
									public void onClick(View v) {
										DialogUtil.dismissDialog(DialogUtil.oneButtonId);
										Intent intent = new Intent();
										intent.setClass(
												SourceDetailActivity.this,
												AuthNameActivity.class);
										startActivity(intent);
									}
								});

					} else {
						showLoadError(bean.code, bean.obj);
					}
				}

			}
		}

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only when both codes are 10010: a toast, then result 1001 for the caller, then toFinish,
		// which may open MainActivity for a push launch.
		if (requestCode == 10010 && resultCode == 10010) {
			ToastUtil.showToast(this, "修改成功!");
			// 需要沿路返回到Activity 就需要传参数也返回上去
			setResult(1001);
			toFinish();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Both phone cases dial the same tell1; setListener attaches this listener only to
		// iv_getgoods_phone and btn_quote.
		case R.id.iv_phone: // 打电话给货主
			if (!"".equals(tell1)) {
				PUB.CallPhone(this, tell1);
			} else {
				ToastUtil.showToast(this, "暂时没有联系电话");
			}
			break;
		case R.id.iv_getgoods_phone: // 打电话给收货方
			if (!"".equals(tell1)) {
				PUB.CallPhone(this, tell1);
			} else {
				ToastUtil.showToast(this, "暂时没有联系电话");
			}
			break;

		case R.id.btn_quote: // 跳转修改报价的dialog
			showDialogDe();
			break;

		default:
			break;
		}
	}

	/**
	 * 跳货主找货 修改报价
	 */
	private void showDialogDe() {
		// Each click builds a new dialog and reassigns the view fields, so an edit-cost response
		// updates the dialog opened last.
		dialog = new Dialog(this, R.style.Dialog_Transparent_Theme);
		View view = LayoutInflater.from(this).inflate(
				R.layout.edit_cost_diolog, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();

		lltext = (LinearLayout) view.findViewById(R.id.lltext);
		final EditText et_quote = (EditText) view.findViewById(R.id.et_quote);
		// The number class with the decimal flag limits the keyboard to digits and one decimal
		// point.
		et_quote.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);

		tv_successed = (TextView) view.findViewById(R.id.tv_successed);

		tv_sure_success = (TextView) view.findViewById(R.id.tv_sure_success);

		tv_sure = (TextView) view.findViewById(R.id.tv_sure);
		tv_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 开始访问网络 修改报价
				// 获取其中的内容
				String quote = et_quote.getEditableText().toString();
				// 如果内容为空
				if (TextUtils.isEmpty(quote)) {
					ToastUtil
							.show9PathToast(SourceDetailActivity.this, "请输入报价金额!");
					return;
				}
				// 如果不为空
				if (quote.equals("0") || quote.equals(".")) {
					ToastUtil
							.show9PathToast(SourceDetailActivity.this, "请输入正确的金额!");
					return;
				} else {
					float f_quote = Float.parseFloat(quote);

					// The deposit check is skipped when the detail has not loaded or its
					// deposit_amount is null or empty.
					if (OB != null && OB.deposit_amount != null
							&& !"".equals(OB.deposit_amount)) {
						// The quote is per ton, so it is multiplied by meter. Example: quote 50 ×
						// meter 10 = 500, below a deposit of 600, is rejected; 70 × 10 = 700
						// passes.
						if (((f_quote * OB.meter) < Double
								.parseDouble(OB.deposit_amount))) {
							ToastUtil.show9PathToast(SourceDetailActivity.this,
									"报价金额一定要大于预交的定金保证金!");
							return;
						}
					}
					if (f_quote > 0) {
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("token", token);
						params.put("order_number", order_number);
						// The amount is re-parsed as a double before sending, so "12" goes out as
						// "12.0".
						params.put("quote", (Double.parseDouble(quote)) + "");
						loadData(params, RequestTag.DETAIL_ORDER_EDIT_COST);
					}
				}
			}
		});
		// 最后的确定
		tv_sure_success.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the dialog after success; the input layout is not reset, since the next
				// click builds a fresh dialog.
				dialog.dismiss();
			}
		});
	}

	/**
	 * 返回键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event goes through toFinish and is consumed; repeated events and
		// other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			toFinish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 推送过来的 返回时要跳转到MainActivity
	 */
	private void toFinish() {
		// When opened from a push, MainActivity is started before finishing, so leaving this
		// screen lands on the main screen.
		if ("true".equals(is_push)) {
			startActivity(new Intent(SourceDetailActivity.this,
					MainActivity.class));
			finish();
		} else {
			finish();
		}
	}

}
