/*
 * Builds the same insurance-order rows as InsuranceListAdapter, but for a ListView through
 * BaseAdapter, from a list passed in once at construction. getView inflates a row only when no
 * recycled view is given and keeps a holder of looked-up views in that view's tag. On every call
 * it rewrites the goods name, creation time and status label from the item at that position. Here
 * the labels carry a leading caption, and the date is formatted with getStringYearTime.
 */
package com.ixvolin.captain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.utils.TimeStringToLongUtils;
import com.ixvolin.captain.bean.ListInsurance;

import java.util.List;

public class ListInsuanranceAdapter extends BaseAdapter {

	private List<ListInsurance> data;
	private Context mContext;

	public ListInsuanranceAdapter(List<ListInsurance> data, Context mContext) {
		super();
		this.data = data;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this has no null guard, and an index outside the list throws from
		// List.get.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder hodHolder;
		// Views are looked up only for a freshly inflated row; a recycled row brings its holder
		// back through getTag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_insurance, null);
			hodHolder = new ViewHolder();
			hodHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			hodHolder.tv_insurance_name = (TextView) convertView.findViewById(R.id.tv_insurance_name);
			hodHolder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
			hodHolder.tv_add_time = (TextView) convertView.findViewById(R.id.tv_add_time);
			hodHolder.tv_pay_status = (TextView) convertView.findViewById(R.id.tv_pay_status);
			convertView.setTag(hodHolder);
		} else {
			hodHolder = (ViewHolder) convertView.getTag();
		}
		hodHolder.tv_goods_name.setText("货物名称: " + data.get(position).goods);
		// A non-numeric add_time throws NumberFormatException, and a value of zero or less leaves
		// the time text unchanged.
		int time = Integer.parseInt(data.get(position).add_time);
		if (time > 0) {
			hodHolder.tv_add_time.setText("创建时间: " + TimeStringToLongUtils.getStringYearTime(data.get(position).add_time));
		}
		// Codes map to labels as in InsuranceListAdapter: each of 0 to 3 has one label, and 4
		// picks between two labels by whether insure_status is 2.
		int status = Integer.parseInt(data.get(position).status.toString());
		int insure_status = Integer.parseInt(data.get(position).insure_status.toString());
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
		if (status == 4) {
			if (insure_status == 2) {
				hodHolder.tv_pay_status.setText("已投保");
			} else {
				hodHolder.tv_pay_status.setText("投保失败");
			}
		}
		return convertView;
	}

	public final class ViewHolder {
		private ImageView iv_pic;
		TextView tv_insurance_name;
		TextView tv_goods_name;
		TextView tv_add_time;
		TextView tv_pay_status;
	}
}
