/*
 * Shows fuel stations from a list of OilStationBean in rows from adapter_oil_item, reusing views
 * through a ViewHolder stored in each row's tag. Each row lists the name, the address and two
 * prices, and its phone icon dials the station's number. setDatas replaces the list and redraws.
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
import com.ixvolin.captain.abaseShelf.utils.PUB;
import com.ixvolin.captain.bean.OilStationBean;

import java.util.List;

/**
 * 加油站
 */
public class OilCarAdapter extends BaseAdapter {
	
	    private Context context;
	    private LayoutInflater mLayoutInflater;
		private List<OilStationBean> stationList;

	    public OilCarAdapter(Context activity) {
	        context = activity;
	        mLayoutInflater = LayoutInflater.from(context);
	        
	    }
	    
	    @Override
	    public int getCount() {
	        // A null list counts as empty, so no rows are drawn until setDatas is called.
	        return stationList == null ? 0 : stationList.size();
	    }
	    @Override
	    public OilStationBean getItem(int position) {
	        return  (stationList!=null?stationList
	                .get(position):null);
	    }
	    @Override
	    public long getItemId(int i) {
	        return i;
	    }
	    @Override
	    public View getView(int position, View view, ViewGroup viewGroup) {

	        ViewHolder holder;
	        if (view == null) {
	            holder = new ViewHolder();
	            view = mLayoutInflater.inflate(R.layout.adapter_oil_item, null, false);
	            holder.tv_price_value = (TextView)view.findViewById(R.id.tv_price_value);
	            holder.iv_phone = (ImageView)view.findViewById(R.id.iv_phone);
	            holder.tv_yh_price_va = (TextView)view.findViewById(R.id.tv_yh_price_va);
	            holder.tv_shipname = (TextView)view.findViewById(R.id.tv_shipname);
	            holder.tv_address_value = (TextView)view.findViewById(R.id.tv_address_value);
	            view.setTag(holder);
	        } else {
	            holder = (ViewHolder) view.getTag();
	        }
	        OilStationBean entity = null;
	        if (stationList !=null){
	        	 // Elements must be non-null, since their getters are called without a check.
	        	 entity = stationList.get(position);
	        	 holder.tv_shipname.setText(entity.getName());
	        	holder.tv_address_value.setText(entity.getAddress());
	        	// Both prices are shown as stored, with the per-litre unit appended.
	        	holder.tv_price_value.setText(entity.getCost_price()+"元/升");
	        	holder.tv_yh_price_va.setText(entity.getPrice()+"元/升");
	        	// The number travels in the icon's tag and is read at click time, so a recycled
	        	// row dials the station it currently shows.
	        	holder.iv_phone.setTag(entity.getTel());
	        	holder.iv_phone.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String phone = (String) v.getTag();
						// Null or empty numbers are ignored and never passed on to the dialer.
						if (phone != null && !"".equals(phone)) {
							PUB.CallPhone(context, phone);
						}
					}
				});
	        }
	        return view;
	    }

	    public void setDatas(List<OilStationBean> list){
	    	stationList = list;
	        notifyDataSetChanged();
	    }

	    public class ViewHolder {
	        TextView tv_shipname ;   //加油站名称
	        TextView tv_address_value;//地址
	        TextView tv_price_value;//原价
	        TextView tv_yh_price_va;//优惠价
			ImageView iv_phone;

	    }
}
