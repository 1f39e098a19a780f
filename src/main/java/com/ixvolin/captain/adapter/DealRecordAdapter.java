/*
 * Fills adapter_trading_record rows from the AmountDetialsBean items in mItemLists.
 * onBindViewHolder works out each row's sign from income, formats add_time, and asks
 * TradingRecordAdapter.getCashTyp for a label, falling back to the remark when the label is empty.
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
import com.ixvolin.captain.activitys.TradingRecordAdapter;
import com.ixvolin.captain.bean.AmountDetialsBean;
import com.ixvolin.captain.view.BaseRecyclerAdapter;

/**
 * 交易记录 for a RecyclerView: the rows of TradingRecordAdapter (adapter_trading_record).
 */
public class DealRecordAdapter extends BaseRecyclerAdapter<AmountDetialsBean,DealRecordAdapter.MyViewHolder>{

	public DealRecordAdapter(Context context) {
		super(context);
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated against the parent without attaching, so the row keeps the layout params from
		// its XML; the RecyclerView adds the row itself.
		View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_trading_record, parent, false);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		AmountDetialsBean amount = mItemLists.get(position);
		// A positive income is money in; anything else is money out.
		if (amount.income != null && !"".equals(amount.income)) {
			// Example: income "12.5" with amount "12.5" shows "+ 12.5", while income "0" or "-8"
			// gives "- " before the amount. A null or empty income leaves the text as it was.
			holder.tv_blance.setText((Double.parseDouble(amount.income) > 0 ? "+ " : "- ") + amount.amount);
		}
		holder.tv_addtime.setText(TimeStringToLongUtils.getStringYearTimeMi(amount.add_time));
		String type = TradingRecordAdapter.getCashTyp(amount.type);
		// An empty label from getCashTyp falls back to the record's remark.
		holder.tv_detials.setText("".equals(type) ? amount.remark : type);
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
