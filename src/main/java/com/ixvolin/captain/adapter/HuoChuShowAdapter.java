package com.ixvolin.captain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixvolin.captain.R;
import com.ixvolin.captain.bean.HuoTradeListBean;

/**
 * 我的出售: the rows of HuowuTradingAdapter plus a "确认售出" button. The button carries its
 * HuoTradeListBean as the tag and shares the listener given to the constructor.
 */
public class HuoChuShowAdapter extends HuowuTradingAdapter {

	private View.OnClickListener lister;

	public HuoChuShowAdapter(Context context, View.OnClickListener lister) {
		super(context);
		this.lister = lister;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_huochu_show, null, false);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyViewHolder hodHolder, int position) {
		super.onBindViewHolder(hodHolder, position);
		HuoTradeListBean data = mItemLists.get(position);
		Button bt_sold = (Button) hodHolder.itemView.findViewById(R.id.bt_sold);
		// trade_status 1 is a listing already marked sold, so it cannot be confirmed again.
		boolean sold = data.getTrade_status() == 1;
		bt_sold.setEnabled(!sold);
		bt_sold.setText(sold ? "已售出" : "确认售出");
		bt_sold.setTag(data);
		bt_sold.setOnClickListener(lister);
	}
}
