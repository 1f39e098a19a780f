/*
 * Adapts a list of VehicleBean, or of a subtype, to list rows from adapter_vehicl_item, reusing
 * rows through a ViewHolder kept in each view's tag. setDatas replaces the list and triggers a
 * redraw. Every row's delete icon is tagged with its position and shares the one listener given to
 * the constructor, so that listener tells rows apart by the tag.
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
import com.ixvolin.captain.bean.VehicleBean;

import java.util.List;

public class NewVehicleAdapter<T extends VehicleBean> extends BaseAdapter {
	
	    private Context context;
	    private LayoutInflater mLayoutInflater;
		private View.OnClickListener lister;
		private List<T> vehicleList;

	    public NewVehicleAdapter(Context vehicleActivity,View.OnClickListener listener) {
	        context = vehicleActivity;
	        mLayoutInflater = LayoutInflater.from(context);
	        lister = listener;

	        
	    }
	    
	    @Override
	    public int getCount() {
	        return vehicleList == null ? 0 : vehicleList.size();
	    }
	    @Override
	    public T getItem(int position) {
	        return  (vehicleList!=null?vehicleList
	                .get(position):null);
	    }
	    @Override
	    public long getItemId(int i) {
	        // The row position doubles as its id.
	        return i;
	    }
	    @Override
	    public View getView(int position, View view, ViewGroup viewGroup) {

	        ViewHolder holder;
	        // A view is inflated only when none is offered for reuse; otherwise the cached holder
	        // saves repeating the findViewById lookups.
	        if (view == null) {
	            holder = new ViewHolder();
	            view = mLayoutInflater.inflate(R.layout.adapter_vehicl_item, null, false);
	            holder.tv_name = (TextView)view.findViewById(R.id.tv_ship_name);
	            holder.tv_type = (TextView)view.findViewById(R.id.tv_state);
	            holder.tv_shipcang = (TextView)view.findViewById(R.id.tv_shipcang);
	            holder.tv_ship_long = (TextView)view.findViewById(R.id.tv_ship_long);
	            holder.tv_shipwithe=(TextView)view.findViewById(R.id.tv_shipwithe);
	            holder.tv_weight=(TextView)view.findViewById(R.id.tv_weight);
	            holder.tv_chishui=(TextView)view.findViewById(R.id.tv_chishui);
	            holder.tv_makedate = (TextView) view.findViewById(R.id.tv_makedate);
	            holder.tv_shipnum=(TextView)view.findViewById(R.id.tv_shipnum);
	            holder.iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
	            holder.tv_startaddress = (TextView)view.findViewById(R.id.tv_startaddress);
	            view.setTag(holder);
	        } else {
	            holder = (ViewHolder) view.getTag();
	        }
	        // Tagged before the null checks, so even a row with no entity carries its current
	        // position rather than a stale one.
	        holder.iv_delete.setTag(position);
	        T entity = null;
	        if (vehicleList !=null){
	        	 entity = vehicleList.get(position);
	        }
	        
	        
	        if (entity != null){
	        	holder.tv_name.setText(entity.ship_number);
	        	holder.tv_type.setText(entity.type);
	        	holder.tv_shipnum.setText(entity.ship_number);
	        	String cab = entity.cab;
	        	// Only "front" and "middle" get their own text; any other value, including null,
	        	// is shown as the third option.
	        	if ("front".equals(cab)){
	        		holder.tv_shipcang.setText("前置");
	        	}else if ("middle".equals(cab)){
	        		holder.tv_shipcang.setText("中间");
	        	} else {
	        		holder.tv_shipcang.setText("后置");
	        	}
	        	holder.tv_ship_long.setText(entity.longs+"米");
	        	holder.tv_shipwithe.setText(entity.width+"米");
	        	holder.tv_weight.setText(entity.tonnage+"吨");
	        	holder.tv_chishui.setText(entity.deep+"米");
	            String date = entity.manufacturing_date;
	         
	            if(date!=null){
	            	// An eight-character date is split into year, month and day, so "20150312"
	            	// becomes "2015-03-12"; other lengths are shown as stored.
	            	if (date.length()==8){
		            	holder.tv_makedate.setText(entity.manufacturing_date.substring(0, 4)+"-"+entity.manufacturing_date.substring(4, 6)+"-"+entity.manufacturing_date.substring(6));
		            } else {
		            	holder.tv_makedate.setText(entity.manufacturing_date);
		            }
	            } else {
	            	// Set to empty so a recycled row does not keep an earlier vehicle's date.
	            	holder.tv_makedate.setText("");
	            }
	         
	        	holder.tv_startaddress.setText(entity.empty_ship_start);
	     
	        	// Attached only when an entity exists; the handler reads the position from the
	        	// icon's tag set above.
	        	holder.iv_delete.setOnClickListener(lister);
	        }
	        return view;
	    }

	    public void setDatas(List<T> list){
	    	vehicleList = list;
	        notifyDataSetChanged();
	    }

	    public class ViewHolder {
	        TextView tv_name ;   //船牌号
	        TextView tv_type;//类型（内河船）
	        TextView tv_shipcang;//船舱位置
	        TextView tv_ship_long;//长
	        TextView tv_shipwithe;//宽
	        TextView tv_weight;//载重
	        TextView tv_chishui;//吃水
	        TextView tv_makedate;//建造时间
			TextView tv_startaddress;//空船地点
	        TextView tv_shipnum;
	        ImageView iv_delete;

	    }
}
