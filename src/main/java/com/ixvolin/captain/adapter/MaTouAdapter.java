/*
 * Shows MaTouBean entries in a RecyclerView: each row has a name, an address, a price per ton, an
 * info text and a phone icon that dials the entry's number. The holder caches its views and
 * records its bound index. A tap on ll_count reaches the base adapter's onRecyclerViewListener
 * with the row view and that index.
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
import com.ixvolin.captain.bean.MaTouBean;
import com.ixvolin.captain.view.BaseRecyclerAdapter;

public class MaTouAdapter extends BaseRecyclerAdapter<MaTouBean,MaTouAdapter.MyViewHolder>{

	public MaTouAdapter(Context context) {
		super(context);
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_matou, null, false);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyViewHolder hodHolder, int position) {
		MaTouBean data = mItemLists.get(position);
		// Saved for MyViewHolder.onClick, which reports this index together with the row view.
		hodHolder.position = position;
		hodHolder.tv_shipname.setText(data.getName());
		hodHolder.tv_address_value.setText(data.getAddress());
		// Concatenation accepts any price type, and a fixed per-ton unit text follows the value.
		hodHolder.tv_price_value.setText(data.getPrice_ton()+"元/吨");
		hodHolder.tv_yh_price_va.setText(data.getInfo());
		// The number travels in the icon's tag, so the listener dials whatever item was last bound
		// to this holder.
		hodHolder.iv_phone.setTag(data.getUphone());
		hodHolder.iv_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String tell = (String) view.getTag();
				// A null or empty number is skipped, so no call is started for an entry without a
				// phone.
				if(tell != null && !"".equals(tell)) {
					PUB.CallPhone(mContext, tell);
				}
			}
		});
	}

	public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		View rootView;
		int position;
		ImageView iv_phone;
		TextView tv_shipname;
		TextView tv_address_value;
		TextView tv_price_value;
		TextView tv_yh_price_va;
		LinearLayout ll_count;

		public MyViewHolder(View view) {
			super(view);
			rootView = view;
			iv_phone = (ImageView) view.findViewById(R.id.iv_phone);
			tv_shipname = (TextView) view.findViewById(R.id.tv_shipname);
			tv_address_value = (TextView) view.findViewById(R.id.tv_address_value);
			tv_price_value = (TextView) view.findViewById(R.id.tv_price_value);
			tv_yh_price_va = (TextView) view.findViewById(R.id.tv_yh_price_va);
			ll_count = (LinearLayout) view.findViewById(R.id.ll_count);
			ll_count.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// With no listener set, taps on ll_count do nothing.
			if (onRecyclerViewListener != null) {
				onRecyclerViewListener.onItemClick(rootView, position);
			}
		}
	}
}
