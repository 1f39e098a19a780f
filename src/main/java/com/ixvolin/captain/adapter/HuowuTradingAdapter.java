/*
 * Binds goods-trade records into RecyclerView rows and turns taps into either a phone call or an
 * item click. onCreateViewHolder inflates one row layout and the holder caches its views;
 * onBindViewHolder fills them from the bean at that index in mItemLists. mItemLists, mContext and
 * onRecyclerViewListener come from BaseRecyclerAdapter. A tap on the phone icon dials the number
 * carried in the icon's tag, and a tap on the ll_count area goes to the listener set on the base
 * adapter.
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
import com.ixvolin.captain.abaseShelf.utils.PUB;
import com.ixvolin.captain.abaseShelf.utils.TimeStringToLongUtils;
import com.ixvolin.captain.bean.HuoTradeListBean;
import com.ixvolin.captain.view.BaseRecyclerAdapter;

public class HuowuTradingAdapter extends BaseRecyclerAdapter<HuoTradeListBean,HuowuTradingAdapter.MyViewHolder>{

	public HuowuTradingAdapter(Context context) {
		super(context);
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_huowu_trading, null, false);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyViewHolder hodHolder, int position) {
		HuoTradeListBean data = mItemLists.get(position);
		// The holder keeps this index so that its own onClick can report which row was tapped.
		hodHolder.position = position;
		hodHolder.tv_lxr.setText(data.getGoods_name());
		// The creation time is turned into a string before formatting, whatever its type in the
		// bean, and a fixed publish suffix is appended after it.
		hodHolder.tv_fbrq.setText(TimeStringToLongUtils.getStringHTime(data.getCreate_time() + "")+" 发布");
		hodHolder.tv_shuliang.setText(data.getTrade_num()+"吨");
		hodHolder.tv_weizhi.setText(data.getAddress());
		hodHolder.tv_jiage.setText(data.getPrice());
		hodHolder.tv_beizhu.setText(data.getRemak());
		// The number travels in the view's tag and the listener reads it back from the clicked
		// view, so a recycled holder dials the number of the item last bound to it; the value goes
		// to PUB.CallPhone without a null or empty check.
		hodHolder.iv_phone.setTag(data.getUphone());
		hodHolder.iv_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String phone = (String) view.getTag();
				PUB.CallPhone(mContext,phone);
			}
		});
	}

	public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		View rootView;
		/**
		 * Set on every bind and read by onClick, so it holds the index of the most recent bind.
		 */
		int position;
		private ImageView iv_phone;
		TextView tv_lxr;
		TextView tv_fbrq;
		TextView tv_shuliang;
		TextView tv_weizhi;
		TextView tv_jiage;
		TextView tv_beizhu;
		LinearLayout ll_count;

		public MyViewHolder(View view) {
			super(view);
			rootView = view;
			iv_phone = (ImageView) view.findViewById(R.id.iv_phone);
			tv_lxr = (TextView) view.findViewById(R.id.tv_lxr);
			tv_fbrq = (TextView) view.findViewById(R.id.tv_fbrq);
			tv_shuliang = (TextView) view.findViewById(R.id.tv_shuliang);
			tv_weizhi = (TextView) view.findViewById(R.id.tv_weizhi);
			tv_jiage = (TextView) view.findViewById(R.id.tv_jiage);
			tv_beizhu = (TextView) view.findViewById(R.id.tv_beizhu);
			ll_count = (LinearLayout) view.findViewById(R.id.ll_count);
			ll_count.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// Item clicks are dropped while no listener has been set on the base adapter.
			if (onRecyclerViewListener != null) {
				onRecyclerViewListener.onItemClick(rootView, position);
			}
		}
	}
}
