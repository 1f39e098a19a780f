/*
 * Builds a ship insurance order form that prices the policy live from the entered tonnage, the
 * chosen options and a list of insured crew, then posts the order. Every input change funnels into
 * hejiBaofei, which reads the shared premium fields (main, collision, crew, third-party) and
 * writes the rounded total and breakdown labels. Crew and third-party tiers are picked through
 * click listeners that act as hand-made radio groups and set a tier code plus a price. Crew
 * members come back from AddCardActivity and are kept in peoples, whose size drives the crew
 * premium. On submit, the rounded total and tier codes are sent, and a success response closes the
 * screen.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.utils.RegularUtils;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.request.PostRequest;
import com.ixvolin.captain.utils.SettingUtil;
import com.ixvolin.captain.utils.Utils;
import com.tandong.sa.json.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewInsuanceSlipActivity extends BaseActivity implements View.OnClickListener, IHttpCall {

	private TextView tv_commit, tv_hjbf, tv_cb_cyx1, tv_cb_cyx2, tv_cb_cyx3,
			tv_cb_cyx4, tv_cb_zrx1, tv_cb_zrx2, tv_cb_zrx3, tv_cb_zrx4,
			tv_cb_zrx5, tv_add;
	TextView tv_jisuan_pzx, tv_jisuan_cyxf, tv_jisuan_zrx;
	private EditText et_shipnum, et_zhs;

	/**
	 * The cyx and zrx checkboxes, together with their tv_cb_* labels, form two exclusive tier
	 * groups; their checked state is set only from code and has no listeners of its own.
	 */
	private CheckBox cb_snst, cb_cyx1, cb_cyx2, cb_cyx3, cb_cyx4, cb_zrx1,
			cb_zrx2, cb_zrx3, cb_zrx4, cb_zrx5, cb_pzx;
	private LinearLayout ll_cyx4, ll_cyx3, ll_cyx2, ll_cyx1, ll_zrx5,
			ll_zrx4, ll_zrx3, ll_zrx2, ll_zrx1, ll_shiper;

	/* 总和保费 */
	private double totalPremium;
	/* 碰撞 */
	private double collisionPremium;
	/* 主险 */
	private double mainPremium;
	/* 总价 */
	private double zong;
	/* 船员 */
	private double chuanyuan;
	/* 船员总价 */
	private double chuanyuanReal;
	/* 主险金额 */
	private double zhuxianJin;
	/* 碰撞险 */
	private double pengzhuang;
	/* 第三者 */
	private double disanzhe;
	/* 1400*1.3*0.81% */
	double s1400 = 14.741999999999999;
	/**
	 * Collision premium is this fraction of the main premium, so 0.1 gives the 10% shown in the
	 * collision label.
	 */
	double speng = 0.1;
	/**
	 * Reused for each submission and cleared first, so keys from an earlier attempt never carry
	 * over.
	 */
	private HashMap<String, String> params = new HashMap<String, String>();
	private TextView tv_zhuxian;
	/**
	 * Starts at 4 to match tv_cb_cyx4 being selected in finView, while chuanyuan starts at 0, so
	 * crew cost is zero until another tier is clicked.
	 */
	private int crew_type = 4;
	/**
	 * Starts at 5 to match tv_cb_zrx5 being selected in finView, with disanzhe starting at 0.
	 */
	private int third_type = 5;
	private Gson gson = new Gson();
	/**
	 * Kept equal to peoples.size() after every add or delete so that hejiBaofei multiplies by the
	 * current headcount.
	 */
	private int chuanyuanNuM;

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		// Inflated with no parent, so the base class is left to attach the returned view.
		return inflater.inflate(R.layout.activity_ship_insuance, null);
	}

	@Override
	protected void finView() {
		setTitle(iv_mainTitle, "船舶险");

		tv_jisuan_pzx = (TextView) findViewById(R.id.tv_jisuan_pzx);
		tv_jisuan_cyxf = (TextView) findViewById(R.id.tv_jisuan_cyxf);
		tv_jisuan_zrx = (TextView) findViewById(R.id.tv_jisuan_zrx);
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		et_shipnum = (EditText) findViewById(R.id.et_shipnum);
		et_zhs = (EditText) findViewById(R.id.et_zhs);
		tv_zhuxian = (TextView) findViewById(R.id.tv_zhuxian);
		tv_hjbf = (TextView) findViewById(R.id.tv_hjbf);
		cb_snst = (CheckBox) findViewById(R.id.cb_snst);
		TextView tv_cb_snst = (TextView) findViewById(R.id.tv_cb_snst);

		ll_cyx4 = (LinearLayout) findViewById(R.id.ll_cyx4);
		ll_cyx3 = (LinearLayout) findViewById(R.id.ll_cyx3);
		ll_cyx2 = (LinearLayout) findViewById(R.id.ll_cyx2);
		ll_cyx1 = (LinearLayout) findViewById(R.id.ll_cyx1);

		cb_cyx1 = (CheckBox) findViewById(R.id.cb_cyx1);
		cb_cyx2 = (CheckBox) findViewById(R.id.cb_cyx2);
		cb_cyx3 = (CheckBox) findViewById(R.id.cb_cyx3);
		cb_cyx4 = (CheckBox) findViewById(R.id.cb_cyx4);
		tv_cb_cyx1 = (TextView) findViewById(R.id.tv_cb_cyx1);
		tv_cb_cyx2 = (TextView) findViewById(R.id.tv_cb_cyx2);
		tv_cb_cyx3 = (TextView) findViewById(R.id.tv_cb_cyx3);
		tv_cb_cyx4 = (TextView) findViewById(R.id.tv_cb_cyx4);
		tv_add = (TextView) findViewById(R.id.tv_add);

		ll_zrx1 = (LinearLayout) findViewById(R.id.ll_zrx1);
		ll_zrx2 = (LinearLayout) findViewById(R.id.ll_zrx2);
		ll_zrx3 = (LinearLayout) findViewById(R.id.ll_zrx3);
		ll_zrx4 = (LinearLayout) findViewById(R.id.ll_zrx4);
		ll_zrx5 = (LinearLayout) findViewById(R.id.ll_zrx5);

		cb_zrx1 = (CheckBox) findViewById(R.id.cb_zrx1);
		cb_zrx2 = (CheckBox) findViewById(R.id.cb_zrx2);
		cb_zrx3 = (CheckBox) findViewById(R.id.cb_zrx3);
		cb_zrx4 = (CheckBox) findViewById(R.id.cb_zrx4);
		cb_zrx5 = (CheckBox) findViewById(R.id.cb_zrx5);

		tv_cb_zrx1 = (TextView) findViewById(R.id.tv_cb_zrx1);
		tv_cb_zrx2 = (TextView) findViewById(R.id.tv_cb_zrx2);
		tv_cb_zrx3 = (TextView) findViewById(R.id.tv_cb_zrx3);
		tv_cb_zrx4 = (TextView) findViewById(R.id.tv_cb_zrx4);
		tv_cb_zrx5 = (TextView) findViewById(R.id.tv_cb_zrx5);
		ll_shiper = (LinearLayout) findViewById(R.id.ll_shiper);

		tv_cb_cyx4.setSelected(true);
		tv_cb_zrx5.setSelected(true);

		cb_pzx = (CheckBox) findViewById(R.id.cb_pzx);

	}

	@Override
	protected void setListener() {
		tv_commit.setOnClickListener(this);
		et_zhs.addTextChangedListener(watcher);
		// Toggling the old-ship surcharge or the collision cover only changes the price, so both
		// share one listener that recomputes.
		CompoundButton.OnCheckedChangeListener hejiLister = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				hejiBaofei();
			}
		};
		cb_snst.setOnCheckedChangeListener(hejiLister);
		cb_pzx.setOnCheckedChangeListener(hejiLister);

		ll_cyx1.setOnClickListener(cyxLister);
		ll_cyx2.setOnClickListener(cyxLister);
		ll_cyx3.setOnClickListener(cyxLister);
		ll_cyx4.setOnClickListener(cyxLister);

		ll_zrx5.setOnClickListener(zrxLister);
		ll_zrx4.setOnClickListener(zrxLister);
		ll_zrx3.setOnClickListener(zrxLister);
		ll_zrx2.setOnClickListener(zrxLister);
		ll_zrx1.setOnClickListener(zrxLister);

		tv_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(NewInsuanceSlipActivity.this,
						AddCardActivity.class);
				// Request code 121 must match the check in onActivityResult, which also expects
				// result code 121.
				startActivityForResult(intent, 121);
			}

		});
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commit:

			// 提交船舶险
			params.clear();
			String shipnum = et_shipnum.getText().toString();
			// getText().toString() does not return null here, so in practice only the empty check
			// fires; each failed check shows a toast and stops without sending.
			if (shipnum == null || "".equals(shipnum)) {
				ToastUtil.showToast(NewInsuanceSlipActivity.this, "请输入船舶号");
				break;
			}
			String zhs = et_zhs.getText().toString();
			if (zhs == null || "".equals(zhs)) {
				ToastUtil.showToast(NewInsuanceSlipActivity.this, "请输入总吨数");
				break;
			}
			if (!RegularUtils.isNumeric(zhs)) {
				ToastUtil.showToast(NewInsuanceSlipActivity.this, "请输入正确的吨数");
				break;
			}

			params.put("ship_number", shipnum);
			params.put("tonnage", zhs);
			// Sends the last value computed by hejiBaofei, already rounded to two places, so the
			// tonnage must have been priced before submitting.
			params.put("money", totalPremium + "");
			if (cb_snst.isChecked()) {
				params.put("ship_age_type", "1");
			} else {
				params.put("ship_age_type", "0");
			}
			params.put("collision", "0");
			if (cb_pzx.isChecked()) {
				params.put("collision", "1");
			}
			params.put("crew_type", crew_type + "");
			params.put("third_type", third_type + "");
			// Serialises the crew list as a JSON array of objects with user_name and id_card.
			params.put("users_content", gson.toJson(peoples));
			params.put("token", SettingUtil.getToken(NewInsuanceSlipActivity.this));

			toCommit(params);

			break;

		case R.id.iv_del:
			// Each delete icon carries its People in its tag; People does not override equals, so
			// remove drops that exact object.
			People person = (People) v.getTag();
			peoples.remove(person);
			// Rebuilds the rows, then updates the count before repricing so that the crew total
			// uses the new headcount.
			addPeView();
			chuanyuanNuM = peoples.size();
			hejiBaofei();
			break;
		default:
			break;
		}
	}

	private void toCommit(HashMap<String, String> params) {
		// Registers this activity to receive the reply in onResponse.
		OkRequest.setIcall(this);
		String url = "https://api.shipping.example/api/ship_ins_create";
		PostRequest.postResultStrData(this, params, url, RequestTag.SHIP_INS_CREATE);
	}

	TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String str = s.toString();
			// An empty field is skipped, so clearing the tonnage leaves the last total on screen.
			if (str == null || "".equals(str)) {

			} else {
				hejiBaofei();
			}
		}

	};

	/**
	 * Recomputes every premium from current state; it is safe to call repeatedly because it only
	 * overwrites fields.
	 */
	private void hejiBaofei() {
		String zhs = et_zhs.getText().toString();
		// For non-numeric tonnage, zhuxianJin and pengzhuang keep their previous values and only
		// crew and third-party parts are refreshed.
		if (!RegularUtils.isNumeric(zhs)) {

		} else {
			zhuxianJin = Double.parseDouble(zhs) * s1400;
			if (cb_snst.isChecked()) {
				// Old-ship option adds 20%: 100 tons gives about 1474.20, then 1769.04.
				zhuxianJin = zhuxianJin * 0.2 + zhuxianJin;
			}
			// Collision is computed even when unchecked, and the checkbox only decides whether it
			// is added below.
			pengzhuang = zhuxianJin * speng;
		}

		// Tier A with two crew gives 400 * 2 = 800.
		chuanyuanReal = chuanyuan * chuanyuanNuM;

		if (cb_pzx.isChecked()) {
			// Continuing the example with third-party tier two: 1769.04 + 176.904 + 800 + 1800 =
			// 4545.944.
			zong = zhuxianJin + pengzhuang + chuanyuanReal + disanzhe;
		} else {
			zong = zhuxianJin + chuanyuanReal + disanzhe;
		}

		BigDecimal b = new BigDecimal(zong);
		// BigDecimal holds the exact binary value of the double, then HALF_UP to two places turns
		// 4545.944 into 4545.94.
		totalPremium = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		tv_hjbf.setText(totalPremium + "");

		BigDecimal b2 = new BigDecimal(pengzhuang);
		collisionPremium = b2.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

		BigDecimal b3 = new BigDecimal(zhuxianJin);
		mainPremium = b3.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

		// Shows the raw tonnage text next to the rounded main premium.
		tv_zhuxian.setText("主险费：" + zhs + "（总吨数）*1400*1.3*0.81%=" + mainPremium);

		tv_jisuan_pzx.setText("碰撞险费：" + mainPremium + "（主险费）*10%=" +collisionPremium);

	}

	View.OnClickListener cyxLister = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each case checks one crew tier and clears the other three, sets the per-person price
			// and tier code, then reprices before the crew label is rebuilt so it shows the new
			// chuanyuanReal.
			switch (v.getId()) {
			case R.id.ll_cyx1:
				cb_cyx1.setChecked(true);
				tv_cb_cyx1.setSelected(true);

				cb_cyx2.setChecked(false);
				tv_cb_cyx2.setSelected(false);
				cb_cyx3.setChecked(false);
				tv_cb_cyx3.setSelected(false);
				cb_cyx4.setChecked(false);
				tv_cb_cyx4.setSelected(false);
				crew_type = 1;
				chuanyuan = 400;
				hejiBaofei();
				tv_jisuan_cyxfText();
				break;
			case R.id.ll_cyx2:

				cb_cyx1.setChecked(false);
				tv_cb_cyx1.setSelected(false);

				cb_cyx2.setChecked(true);
				tv_cb_cyx2.setSelected(true);

				cb_cyx3.setChecked(false);
				tv_cb_cyx3.setSelected(false);

				cb_cyx4.setChecked(false);
				tv_cb_cyx4.setSelected(false);
				chuanyuan = 300;
				crew_type = 2;
				hejiBaofei();
				tv_jisuan_cyxfText();
				break;
			case R.id.ll_cyx3:

				cb_cyx1.setChecked(false);
				tv_cb_cyx1.setSelected(false);

				cb_cyx2.setChecked(false);
				tv_cb_cyx2.setSelected(false);

				cb_cyx3.setChecked(true);
				tv_cb_cyx3.setSelected(true);

				cb_cyx4.setChecked(false);
				tv_cb_cyx4.setSelected(false);
				chuanyuan = 200;
				crew_type = 3;
				hejiBaofei();
				tv_jisuan_cyxfText();
				break;
			case R.id.ll_cyx4:
				cb_cyx1.setChecked(false);
				tv_cb_cyx1.setSelected(false);

				cb_cyx2.setChecked(false);
				tv_cb_cyx2.setSelected(false);

				cb_cyx3.setChecked(false);
				tv_cb_cyx3.setSelected(false);

				cb_cyx4.setChecked(true);
				tv_cb_cyx4.setSelected(true);
				chuanyuan = 0;
				crew_type = 4;
				hejiBaofei();
				tv_jisuan_cyxfText();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Picks the label by crew_type; the figures in each text match the chuanyuan price set by the
	 * same tier in cyxLister.
	 */
	private void tv_jisuan_cyxfText() {
		switch (crew_type) {
		case 1:
			tv_jisuan_cyxf.setText("船员险费：A 400*" + chuanyuanNuM + "（人数）="
					+ chuanyuanReal);
			break;
		case 2:
			tv_jisuan_cyxf.setText("船员险费：B 300*" + chuanyuanNuM + "（人数）="
					+ chuanyuanReal);
			break;
		case 3:
			tv_jisuan_cyxf.setText("船员险费：C 200*" + chuanyuanNuM + "（人数）="
					+ chuanyuanReal);
			break;
		case 4:
			tv_jisuan_cyxf.setText("船员险费：D 0*" + chuanyuanNuM + "（人数）="
					+ chuanyuanReal);
			break;
		default:
			break;
		}
	}

	View.OnClickListener zrxLister = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each case first clears all five tiers via setFalse, then selects one, stores 90% of
			// the tier amount in disanzhe and reprices. Tier five stores zero.
			switch (v.getId()) {
			case R.id.ll_zrx1:
				setFalse();
				cb_zrx1.setChecked(true);
				tv_cb_zrx1.setSelected(true);
				disanzhe = 3000 * 0.9;
				third_type = 1;
				tv_jisuan_zrx.setText("第三者责任费：第一档 3000*0.9=2700");
				hejiBaofei();
				break;
			case R.id.ll_zrx2:
				setFalse();
				cb_zrx2.setChecked(true);
				tv_cb_zrx2.setSelected(true);
				disanzhe = 2000 * 0.9;
				third_type = 2;
				tv_jisuan_zrx.setText("第三者责任费：第二档 2000*0.9=1800");
				hejiBaofei();
				break;
			case R.id.ll_zrx3:
				setFalse();
				cb_zrx3.setChecked(true);
				tv_cb_zrx3.setSelected(true);
				disanzhe = 1000 * 0.9;
				third_type = 3;
				tv_jisuan_zrx.setText("第三者责任费：第三档 1000*0.9=900");
				hejiBaofei();
				break;
			case R.id.ll_zrx4:
				setFalse();
				cb_zrx4.setChecked(true);
				tv_cb_zrx4.setSelected(true);
				disanzhe = 600 * 0.9;
				third_type = 4;
				tv_jisuan_zrx.setText("第三者责任费：第四档 600*0.9=540");
				hejiBaofei();
				break;
			case R.id.ll_zrx5:
				setFalse();
				cb_zrx5.setChecked(true);
				tv_cb_zrx5.setSelected(true);
				disanzhe = 0;
				third_type = 5;
				tv_jisuan_zrx.setText("第三者责任费：第五档 0*0.9=0");
				hejiBaofei();
				break;
			default:
				break;
			}

		}
	};

	private void setFalse() {
		tv_cb_zrx1.setSelected(false);
		tv_cb_zrx2.setSelected(false);
		tv_cb_zrx3.setSelected(false);
		tv_cb_zrx4.setSelected(false);
		tv_cb_zrx5.setSelected(false);

		cb_zrx1.setChecked(false);
		cb_zrx2.setChecked(false);
		cb_zrx3.setChecked(false);
		cb_zrx4.setChecked(false);
		cb_zrx5.setChecked(false);
	}

	private List<People> peoples = new ArrayList<People>();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes must be 121 and data present; a cancel or another request is ignored.
		if (requestCode == 121 && resultCode == 121 && data != null) {

			String name = data.getStringExtra("name");
			String card = data.getStringExtra("card");
			People ple = new People();
			ple.user_name = name;
			ple.id_card = card;
			peoples.add(ple);
			// The new person is added before the view rebuild and count update, then the price and
			// crew label are refreshed in that order.
			addPeView();
			chuanyuanNuM = peoples.size();
			hejiBaofei();
			tv_jisuan_cyxfText();
		}

	}

	private void addPeView() {
		// Drops and reinflates every row, so row order always follows peoples.
		ll_shiper.removeAllViews();
		for (People person : peoples) {
			View view = View.inflate(NewInsuanceSlipActivity.this,
					R.layout.name_card, null);
			ImageView iv_del = (ImageView) view.findViewById(R.id.iv_del);
			iv_del.setTag(person);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_card = (TextView) view.findViewById(R.id.tv_card);
			tv_name.setText(person.user_name);
			tv_card.setText("身份证号: " + person.id_card);
			// Delete clicks are handled by the activity's onClick under the iv_del case.
			iv_del.setOnClickListener(this);
			ll_shiper.addView(view);
		}

	}

	/**
	 * Field names become the JSON keys in users_content, so renaming them changes what is sent.
	 */
	private class People {
		public String user_name;
		public String id_card;
	}

	@Override
	public void onResponse(MessageBean bean) {
		if (bean != null) {
			String tag = bean.tag;
			String code = (String) bean.code;
			if (null != tag) {
				// Code "0" means the order was created, so the screen closes; any other code is
				// handed to Utils.showLoadError with the returned object.
				if (code.equals("0")) {
					String mObj = (String) bean.obj;
					ToastUtil.showToast(NewInsuanceSlipActivity.this, "报单创建成功");
					finish();
				} else {
					Utils.showLoadError(NewInsuanceSlipActivity.this, bean.code,
							bean.obj);
				}

			}

		}
	}

}
