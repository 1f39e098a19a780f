/*
 * Fills adapter_trading_record rows from the recharge items in mItemLists. Each view holder looks
 * up its three text views once, and onBindViewHolder fills them for the item at that position.
 */
package com.ixvolin.captain.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.utils.TimeStringToLongUtils;
import com.ixvolin.captain.bean.ChongZhiBean;
import com.ixvolin.captain.view.BaseRecyclerAdapter;

/**
 * 充值记录: one adapter_trading_record row per recharge, with remark, time and the credited amount.
 */
public class ChongZhiAdapter extends BaseRecyclerAdapter<ChongZhiBean,ChongZhiAdapter.MyViewHolder>{

	public ChongZhiAdapter(Context context) {
		super(context);
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_trading_record, null, false);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		ChongZhiBean data = mItemLists.get(position);
		// umf_wechat is the only payment channel the data names.
		holder.tv_detials.setText("umf_wechat".equals(data.payment) ? "微信充值" : data.remark);
		holder.tv_addtime.setText(TimeStringToLongUtils.getStringYearTimeMi(data.add_time));
		// Every row is a credit, so the sign is always "+ "; an amount of 50 shows as "+ 50".
		holder.tv_blance.setText("+ " + data.amount);
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		TextView tv_detials, tv_addtime, tv_blance;

		public MyViewHolder(View view) {
			super(view);
			tv_detials = (TextView) view.findViewById(R.id.tv_detials);
			tv_addtime = (TextView) view.findViewById(R.id.tv_addtime);
			tv_blance = (TextView) view.findViewById(R.id.tv_blance);
		}
	}
}
