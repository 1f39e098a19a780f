/*
 * Ship-insurance items from the base adapter's mItemLists are bound into rows, and taps are passed
 * back to the screen. onBindViewHolder copies one item's money, ship number, tonnage, time and
 * payment status into a holder and records its position there. Tapping the row's ll_count sends
 * the root view and that recorded position to the listener set through setOnRecyclerViewListener.
 */
package com.ixvolin.captain.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.utils.TimeStringToLongUtils;
import com.ixvolin.captain.bean.ChuanInsurance;
import com.ixvolin.captain.view.BaseRecyclerAdapter;

/**
 * Binds ChuanInsurance (ship insurance) items into item_list_insurance rows for a RecyclerView.
 */
public class ChuanInsuranceListAdapter extends BaseRecyclerAdapter<ChuanInsurance,ChuanInsuranceListAdapter.MyViewHolder>{

	public ChuanInsuranceListAdapter(Context context) {
		super(context);
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The row is inflated without the parent, so the root's layout attributes are not applied
		// against the RecyclerView.
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_insurance, null, false);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyViewHolder hodHolder, int position) {
		ChuanInsurance data = mItemLists.get(position);
		// The position is saved on every bind, so a click reports the row this holder shows now,
		// not the one it was created for.
		hodHolder.position = position;
		hodHolder.tv_insurance_name.setText("船舶险  " + data.money + "元");
		// Both fields are joined as plain text, so "A123" and "500" read "A123  500吨".
		hodHolder.tv_goods_name.setText(data.ship_number + "  " + data.tonnage + "吨");
		// add_time is a seconds string; it is shown only when above 0, as in InsuranceListAdapter.
		if (Integer.parseInt(data.add_time) > 0) {
			hodHolder.tv_add_time.setText(TimeStringToLongUtils.getStringYearTimeMi(data.add_time));
		}
		// The same payment labels as InsuranceListAdapter; a ship policy has no insure_status, so
		// status 4 reads as insured.
		int status = Integer.parseInt(data.status);
		if (status == 0) {
			hodHolder.tv_pay_status.setText("待支付");
		} else if (status == 1) {
			hodHolder.tv_pay_status.setText("支付成功");
		} else if (status == 2) {
			hodHolder.tv_pay_status.setText("支付异常");
		} else if (status == 3) {
			hodHolder.tv_pay_status.setText("已取消");
		} else if (status == 4) {
			hodHolder.tv_pay_status.setText("已投保");
		}
	}

	/**
	 * Only ll_count is wired to the row listener.
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		View rootView;
		int position;
		TextView tv_insurance_name;
		TextView tv_goods_name;
		TextView tv_add_time;
		TextView tv_pay_status;
		LinearLayout ll_count;

		public MyViewHolder(View view) {
			super(view);
			rootView = view;
			tv_insurance_name = (TextView) view.findViewById(R.id.tv_insurance_name);
			tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
			tv_add_time = (TextView) view.findViewById(R.id.tv_add_time);
			tv_pay_status = (TextView) view.findViewById(R.id.tv_pay_status);
			ll_count = (LinearLayout) view.findViewById(R.id.ll_count);
			// The holder itself is the listener, so no other view in the row reacts to taps.
			ll_count.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// Taps are ignored until a listener has been set.
			if (onRecyclerViewListener != null) {
				onRecyclerViewListener.onItemClick(rootView, position);
			}
		}
	}
}
