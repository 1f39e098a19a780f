/*
 * Shows insurance orders in a RecyclerView, with one row for each ListInsurance in the inherited
 * mItemLists. Each row gets the goods name, a formatted creation time and a status label chosen
 * from two numeric codes. As in the other BaseRecyclerAdapter subclasses, the holder caches its
 * views and records its bound index, and a tap on ll_count forwards the row view and that index to
 * onRecyclerViewListener.
 */
package com.ixvolin.captain.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.utils.TimeStringToLongUtils;
import com.ixvolin.captain.bean.ListInsurance;
import com.ixvolin.captain.view.BaseRecyclerAdapter;

public class InsuranceListAdapter extends BaseRecyclerAdapter<ListInsurance,InsuranceListAdapter.MyViewHolder>{

	public InsuranceListAdapter(Context context) {
		super(context);
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_insurance, null, false);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyViewHolder hodHolder, int position) {
		ListInsurance data = mItemLists.get(position);
		hodHolder.position = position;
		hodHolder.tv_goods_name.setText(data.goods);
		// add_time must be a decimal integer string, or parseInt throws NumberFormatException
		// during binding. The time is written only when the parsed value is greater than zero.
		int time = Integer.parseInt(data.add_time);
		if (time > 0) {
			hodHolder.tv_add_time.setText(TimeStringToLongUtils.getStringYearTimeMi(data.add_time));
		}
		// Both codes go through toString and then parseInt, so each field can be any object whose
		// text is an integer; insure_status is parsed even when status is not 4.
		int status = Integer.parseInt(data.status.toString());
		int insure_status = Integer.parseInt(data.insure_status.toString());
		if (status == 0) {
			hodHolder.tv_pay_status.setText("待支付");
		}
		if (status == 1) {
			hodHolder.tv_pay_status.setText("支付成功");
		}
		if (status == 2) {
			hodHolder.tv_pay_status.setText("支付异常");
		}
		if (status == 3) {
			hodHolder.tv_pay_status.setText("已取消");
		}
		// Status 4 is the only case that reads insure_status: a value of 2 gives the insured label
		// and any other value gives the failure label. For example, status 4 with insure_status 1
		// shows the failure text.
		if (status == 4) {
			if (insure_status == 2) {
				hodHolder.tv_pay_status.setText("已投保");
			} else {
				hodHolder.tv_pay_status.setText("投保失败");
			}
		}
	}

	public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		View rootView;
		int position;
		private ImageView iv_pic;
		TextView tv_insurance_name;
		TextView tv_goods_name;
		TextView tv_add_time;
		TextView tv_pay_status;
		LinearLayout ll_count;

		public MyViewHolder(View view) {
			super(view);
			rootView = view;
			iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
			tv_insurance_name = (TextView) view.findViewById(R.id.tv_insurance_name);
			tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
			tv_add_time = (TextView) view.findViewById(R.id.tv_add_time);
			tv_pay_status = (TextView) view.findViewById(R.id.tv_pay_status);
			ll_count = (LinearLayout) view.findViewById(R.id.ll_count);
			ll_count.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// The row view and the index stored at bind time are what the listener receives.
			if (onRecyclerViewListener != null) {
				onRecyclerViewListener.onItemClick(rootView, position);
			}
		}
	}
}
