/*
 * Menu screen for insurance services whose two text entries each open another activity; it sends
 * no requests, so loadData and onResponse do nothing.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;

import java.util.HashMap;

public class InsuranceActivity extends BaseActivity implements IHttpCall,View.OnClickListener{
	private TextView tv_add_insurance_slip;//录入保单
	private TextView tv_details__insurance_slip;//保单详情
	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_insurance, null);
	}
	@Override
	protected void finView() {
		setTitle(iv_mainTitle, "保险服务");
		tv_add_insurance_slip=(TextView)findViewById(R.id.tv_add_insurance_slip);
		tv_details__insurance_slip=(TextView)findViewById(R.id.tv_details__insurance_slip);
	}
	@Override
	protected void setListener() {
		tv_add_insurance_slip.setOnClickListener(this);
		tv_details__insurance_slip.setOnClickListener(this);
	}
	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
	}
	@Override
	public void onResponse(MessageBean msg) {

	}

	@Override
	public void onClick(View v) {
		// Neither launch passes extras, so ListInsuanceSlipActivity sees a null type, which sends
		// no order_number and opens DetailsInsuanceSlipActivity for a tapped row.
		Intent intent=null;
		switch (v.getId()) {
		case R.id.tv_add_insurance_slip:
			intent=new Intent(InsuranceActivity.this, ListInsuanceSlipActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_details__insurance_slip:
			intent=new Intent(InsuranceActivity.this, DetailsInsuanceSlipActivity.class);
			startActivity(intent);
			break;
		}
	}
}
