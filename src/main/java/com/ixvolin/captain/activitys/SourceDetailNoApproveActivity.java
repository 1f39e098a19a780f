/*
 * Shows a read-only detail of an order that is not yet approved, taken entirely from a
 * NoApproveSourceBean passed in the intent. Fields marked @Bind are filled by ButterKnife.bind in
 * onCreate, and the place and date views are found by hand in finView; chanUI then copies the bean
 * into both sets. No request is made, so setListener, loadData and onResponse do nothing.
 */
package com.ixvolin.captain.activitys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.utils.PUB;
import com.ixvolin.captain.abaseShelf.utils.TimeStringToLongUtils;
import com.ixvolin.captain.bean.NoApproveSourceBean;

import java.util.HashMap;

public class SourceDetailNoApproveActivity extends BaseActivity
		implements IHttpCall {

	@Bind(R.id.tv_begin_address)
	TextView tvBeginAddress;
	@Bind(R.id.tv_end_address)
	TextView tvEndAddress;
	@Bind(R.id.tv_ship_type)
	TextView tvShipType;
	@Bind(R.id.ll_need_type)
	RelativeLayout llNeedType;
	@Bind(R.id.tv_goods_type)
	TextView tvGoodsType;
	@Bind(R.id.rl_car_lngwith)
	RelativeLayout rlCarLngwith;
	@Bind(R.id.rl_zhengjin)
	RelativeLayout rlZhengjin;
	@Bind(R.id.tv_note)
	TextView tvNote;
	@Bind(R.id.iv_phone)
	ImageView ivPhone;
	@Bind(R.id.tv_username)
	TextView tvUsername;
	@Bind(R.id.pb)
	ProgressBar pb;

	/**
	 * These views are looked up in finView by findViewById rather than bound through ButterKnife.
	 */
	TextView tv_begin_place;
	TextView tv_end_place;
	TextView tv_goos_name,tv_makedate;
	View ll_begin_place, ll_end_place;
	private NoApproveSourceBean noApproveData;

	@Override
	protected View onCreateView(LayoutInflater inflater,
			Bundle savedInstanceState) {

		// The bean is read before the layout is inflated; chanUI dereferences it, so the intent
		// must carry "noApproveData".
		noApproveData = (NoApproveSourceBean) getIntent()
				.getSerializableExtra("noApproveData");

		return inflater
				.inflate(R.layout.activity_noapprove_ship_deetials, null);
	}

	@Override
	protected void finView() {

		tv_begin_place = (TextView) findViewById(R.id.tv_begin_place);
		tv_end_place = (TextView) findViewById(R.id.tv_end_place);

		ll_end_place = findViewById(R.id.ll_end_place);
		ll_begin_place = findViewById(R.id.ll_begin_place);
		tv_goos_name=(TextView) findViewById(R.id.tv_goos_name);
		tv_makedate=(TextView) findViewById(R.id.tv_makedate);

	}

	@Override
	protected void setListener() {

	}

	/**
	 * The screen only displays intent data, so it sends no requests.
	 */
	@Override
	protected void loadData(HashMap<String, String> params, String tag) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binding comes after super.onCreate and before chanUI, because chanUI writes to the @Bind
		// fields.
		ButterKnife.bind(this);
		setTitle(iv_mainTitle, "货源详情");
		chanUI();
	}

	private void chanUI() {

		tvBeginAddress.setText(noApproveData.begin_province
				+ noApproveData.begin_city + noApproveData.begin_area);
		tvEndAddress.setText(noApproveData.end_province + noApproveData.end_city
				+ noApproveData.end_area);

		// An empty place hides its whole row, while a null place is passed to setText and the row
		// stays visible.
		if (!"".equals(noApproveData.begin_place)) {
			tv_begin_place.setText(noApproveData.begin_place);
		} else {
			ll_begin_place.setVisibility(View.GONE);
		}
		if (!"".equals(noApproveData.end_place)) {
			tv_end_place.setText(noApproveData.end_place);
		} else {
			ll_end_place.setVisibility(View.GONE);
		}
		tvShipType.setText(noApproveData.goods_type);
		tv_goos_name.setText(noApproveData.goods_name);
		tv_makedate.setText(TimeStringToLongUtils.getStringHTime(noApproveData.loading_time));
		tvNote.setText(noApproveData.remark);

		final String tell = noApproveData.phone;
		// With no phone number no click listener is attached, so tapping the icon does nothing.
		if (tell == null || "".equals(tell)) {

		} else {
			ivPhone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PUB.CallPhone(SourceDetailNoApproveActivity.this, tell);
				}
			});
		}

	}

	@Override
	public void onResponse(MessageBean bean) {

	}

}
