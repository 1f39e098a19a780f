/*
 * Shows a list of insurance options and opens the application form for the tapped row, passing
 * along the order given to this screen, if any. The title's right button opens the insurance
 * record list with the saved login token. When a form started from here returns result 10010 and
 * this screen was opened with an order, this screen also returns 10010 and closes, so the result
 * reaches the screen that started it.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.adapter.NewInsuranceAdapter;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.bean.OrderBean;

import java.util.HashMap;

/**
 * 保险投保
 */
public class NewInsuranceActivity extends BaseActivity {

	private String token;
	private ListView	lv_insurances;
	private NewInsuranceAdapter adapter;
	/**
	 * Optional: when present, it is handed to the adapter and forwarded to every form opened from
	 * a row.
	 */
	private OrderBean order_info;

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_new_insurance, null);
	}

	@Override
	protected void finView() {
		order_info = (OrderBean) getIntent().getSerializableExtra("order_info");
		lv_insurances = (ListView) findViewById(R.id.lv_insurances);
		setTitle(iv_mainTitle,"保险","投保记录");
		adapter = new NewInsuranceAdapter(this);
		if(order_info!=null) {
			adapter.setOrder(order_info);
		}
		lv_insurances.setAdapter(adapter);
		// If no login is saved, token stays null and the record list gets a null "token" extra.
		LoginBean loginBean = (LoginBean) SPUtils.getObject(this, "login_info");
		if(loginBean!=null) {
			token=loginBean.token;
		}
		
	}

	@Override
	protected void setListener() {
		rl_titleRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(NewInsuranceActivity.this,InsuranceListActivity.class);
				intent.putExtra("token",token);
				startActivity(intent);
			}
		});
		lv_insurances.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Intent	intent = new Intent();
				intent.setClass(NewInsuranceActivity.this,NewAddInsuanceSlipActivity.class);
				if(order_info!=null) {
					intent.putExtra("order_info",order_info);
				}
				
				// Positions map as each row's own button does: 0→"5", 1→"3", 2→ the ship-insurance form.
				switch (position) {
					case 0:
						intent.putExtra("insurance_type_str", adapter.getItem(position));
						intent.putExtra("insurance_type_i", "5");
						break;
					case 1:
						intent.putExtra("insurance_type_str", adapter.getItem(position));
						intent.putExtra("insurance_type_i", "3");
						break;
					case 2:
						// Position 2 only swaps the target class and sends no type extras; any
						// position past 2 opens the default form without type extras.
						intent.setClass(NewInsuranceActivity.this,NewInsuanceSlipActivity.class);
						break;
				}
				// Request code 10010 is the one onActivityResult checks for.
				startActivityForResult(intent,10010);
			}
		});
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes must be 10010; without an order nothing happens, so the user stays on this
		// list.
		if(requestCode==10010 && resultCode==10010) {
			if(order_info!=null) {
				setResult(10010);
				finish();
			}
		}
	}
}
