/*
 * Binds a list of OrderBean records into RecyclerView rows inflated from adapter_orderlist, with
 * one ViewHolder per row that holds its text views and phone button. setDatas swaps in a new list
 * and redraws every row, and getItemCount and getItem treat a null list as empty. A whole-row
 * click goes through this adapter's own onClick, which reads the position stored in the row's tag
 * and passes it to the OnRecyclerViewItemClickListener set by setOnItemClickListener. Taps on the
 * pay label go straight to the listener given to the constructor, which also finds the position in
 * that label's tag.
 */
package com.ixvolin.captain.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.utils.PUB;
import com.ixvolin.captain.bean.OrderBean;

import java.util.List;

public class MyOrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private View.OnClickListener lister;
    /**
     * Handles taps on each row's pay label; onBindViewHolder attaches it and tags the label with
     * the row position, so the handler can look the order up with getItem.
     */
    private View.OnClickListener viewLister;
    /**
     * Receives whole-row clicks; while it is null, row taps are ignored.
     */
    private OnRecyclerViewItemClickListener listers = null; // 添加一个回调接口
    private List<OrderBean> orderList;

    public MyOrdersAdapter(Context context , View.OnClickListener lisiner) {
        viewLister = lisiner;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void onClick(View v) {
        // The tag is the position written at the end of onBindViewHolder; rows whose OrderBean was
        // null never get one, so their clicks are dropped instead of failing the int cast.
        if (listers != null && v.getTag() != null) {
            listers.onItemClick(v, (int) v.getTag());
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int postion);
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listers = listener;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show only after another
     * setDatas or notify call.
     */
    public void setDatas(List<OrderBean> orderList){
        this.orderList = orderList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.adapter_orderlist, parent, false);
        ViewHolder vh = new ViewHolder(view);
        // Every row root shares this adapter as its click listener; the row is identified by the
        // tag, not by the holder.
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (orderList != null) {
            final OrderBean entity = orderList.get(position);
            if (entity != null){
                ViewHolder vholder = (ViewHolder) holder;
                vholder.tv_consighnee.setText("收货人："+entity.user_name);

                // When the city field equals "市辖区", the province name is shown in its place; the
                // destination below follows the same rule.
                if ("市辖区".equals(entity.begin_city)){
                    vholder.tv_begin_city.setText(entity.begin_province);
                } else {
                    vholder.tv_begin_city.setText(entity.begin_city);
                }
                if ("市辖区".equals(entity.end_city)){
                    vholder.tv_end_city.setText(entity.end_province);
                } else {
                    vholder.tv_end_city.setText(entity.end_city);
                }


                vholder.tv_price.setText(entity.amount);
                vholder.tv_arrive_time.setText("到达时间："+entity.receive_time);
                vholder.tv_ordernum.setText(entity.order_number);
                vholder.tv_goods_name.setText("货物名称："+entity.goods_name);
                // The goods type label is shown only for a non-empty value; "heavy" and "bubble"
                // get their own text, and any other value leaves whatever text the recycled view
                // already held.
                if (entity.goods_type != null && !entity.goods_type.equals("")) {
                    vholder.tv_goods_type.setVisibility(View.VISIBLE);
                    if ("heavy".equals(entity.goods_type)) {
                        vholder.tv_goods_type.setText("重货");
                    } else if ("bubble".equals(entity.goods_type)) {
                        vholder.tv_goods_type.setText("泡货");
                    }
                } else {
                    vholder.tv_goods_type.setVisibility(View.GONE);
                }
                vholder.tv_goods_weight.setText(entity.goods_value);

                // Both bond fields must hold numeric strings, since parseFloat throws on null or
                // non-numeric text.
                float deli_cou = Float.parseFloat(entity.driver_bond);//司机保证金
                
                float deli_paytime = Float.parseFloat(entity.driver_pay_bond_time);	//时间（大于0已支付）
                
                
                String status = entity.status;
                // Cleared first so that a status with no matching branch ends blank instead of
                // keeping the label of an order previously bound to this view.
                vholder.pay.setText("");
                // Example: driver_bond "0" and driver_pay_bond_time "0" give 0 >= 0 and 0 <= 0, so
                // the label asks for payment whatever the status; with driver_bond "-1" and status
                // "3" the lower branch runs, which has no case for "3", so the label stays empty.
                if(deli_cou>=0){
                	if(deli_paytime<=0){
                		vholder.pay.setText("支付保证金");
                	}else{
                		if("3".equals(status)){
                    		vholder.pay.setText("等待对方支付保证金");
                    	}else if("4".equals(status)){
                    		vholder.pay.setText("指派载具");
                    	}else if("6".equals(status)){
                    		vholder.pay.setText("运输中");
                    	}else if("5".equals(status)){
                    		vholder.pay.setText("接货");
                    	}else if("7".equals(status)){
                    		vholder.pay.setText("已完成");
                    	}else if("8".equals(status)){
                    		vholder.pay.setText("违约");
                    	}
                	}
                }else{
                	if("4".equals(status)){
                		vholder.pay.setText("指派载具");
                	}else if("5".equals(status)){
                		vholder.pay.setText("接货");
                	}else if("6".equals(status)){
                		vholder.pay.setText("运输中");
                	}else if("7".equals(status)){
                		vholder.pay.setText("已完成");
                	}else if("8".equals(status)){
                		vholder.pay.setText("违约");
                	}
                }
                vholder.pay.setTag(position);
                vholder.pay.setOnClickListener(viewLister);
                
                // A new listener is set on each bind and captures this row's entity, so the number
                // dialed is always that of the order currently shown.
                vholder.btn_phone.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PUB.CallPhone(mContext, entity.phone);
					}
				});
                vholder.itemView.setTag(position);

            }
        }
    }

    @Override
    public int getItemCount() {
        return orderList == null ? 0 : orderList.size();
    }

    /**
     * When a list is set, an out-of-range position throws just as List.get does; null comes back
     * only when no list has been set.
     */
    public OrderBean getItem(int position) {
        return  orderList!=null?orderList
                .get(position):null;
    }

    /**
     * 当前ViewHolde
     */
    public  class ViewHolder extends RecyclerView.ViewHolder {
        TextView pay;
        TextView tv_consighnee;
        TextView tv_begin_city;
        TextView tv_end_city;
        TextView tv_price;
        TextView tv_arrive_time;
        TextView tv_ordernum;
        TextView tv_goods_name;
        TextView tv_goods_type;
        TextView tv_goods_weight;
        Button btn_phone;


        public ViewHolder(View itemView) {
            super(itemView);
            pay = (TextView) itemView.findViewById(R.id.tv_pay);
            tv_consighnee = (TextView) itemView.findViewById(R.id.tv_consighnee);
            tv_begin_city = (TextView) itemView.findViewById(R.id.tv_begin_city);
            tv_end_city = (TextView) itemView.findViewById(R.id.tv_end_city);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_arrive_time = (TextView) itemView.findViewById(R.id.tv_arrive_time);
            tv_ordernum = (TextView) itemView.findViewById(R.id.tv_ordernum);
            tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tv_goods_type = (TextView) itemView.findViewById(R.id.tv_goods_type);
            tv_goods_weight = (TextView) itemView.findViewById(R.id.tv_goods_weight);
            btn_phone = (Button) itemView.findViewById(R.id.btn_phone);

        }
    }
}
