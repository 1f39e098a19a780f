/*
 * Turns each order in the caller's list into an adapter_orderlist row using the convert-view
 * pattern. A new row is inflated and its views are cached in a ViewHolder tag, while a recycled
 * row reuses that holder. Every field is then set again for the current order. The status label
 * comes from statusText, and the phone button dials the order's phone through PUB.CallPhone.
 */
package com.ixvolin.captain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.utils.PUB;
import com.ixvolin.captain.bean.OrderListBean;

import java.util.List;

/**
 * Concluded orders (被指派订单, 我是收货人) in adapter_orderlist rows, as MyOrdersAdapter shows them.
 * The list is the caller's own: it fills it and calls notifyDataSetChanged. Row taps are the
 * ListView's; the status label here only shows the state.
 */
public class OrderDetailProceedAdapter extends BaseAdapter {

    private Context context;
    private List<OrderListBean.Order> list;

    public OrderDetailProceedAdapter(Context context, List<OrderListBean.Order> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives no rows instead of a failure.
        return list == null ? 0 : list.size();
    }

    @Override
    public OrderListBean.Order getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the slot rather than the order when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A null view means the ListView has no row to recycle, so a new one is built with its
        // holder.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_orderlist, null);
            // The row holds a Button; without this the ListView would get no row taps.
            ((ViewGroup) view).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            holder.pay = (TextView) view.findViewById(R.id.tv_pay);
            holder.tv_consighnee = (TextView) view.findViewById(R.id.tv_consighnee);
            holder.tv_begin_city = (TextView) view.findViewById(R.id.tv_begin_city);
            holder.tv_end_city = (TextView) view.findViewById(R.id.tv_end_city);
            holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            holder.tv_arrive_time = (TextView) view.findViewById(R.id.tv_arrive_time);
            holder.tv_ordernum = (TextView) view.findViewById(R.id.tv_ordernum);
            holder.tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
            holder.tv_goods_type = (TextView) view.findViewById(R.id.tv_goods_type);
            holder.tv_goods_weight = (TextView) view.findViewById(R.id.tv_goods_weight);
            holder.btn_phone = (Button) view.findViewById(R.id.btn_phone);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final OrderListBean.Order entity = list.get(position);
        holder.tv_consighnee.setText("收货人：" + entity.user_name);
        // "市辖区" alone names no place, so the province is shown instead.
        holder.tv_begin_city.setText("市辖区".equals(entity.begin_city) ? entity.begin_province : entity.begin_city);
        holder.tv_end_city.setText("市辖区".equals(entity.end_city) ? entity.end_province : entity.end_city);
        holder.tv_price.setText(entity.amount);
        holder.tv_arrive_time.setText("到达时间：" + entity.receive_time);
        holder.tv_ordernum.setText(entity.order_number);
        holder.tv_goods_name.setText("货物名称：" + entity.goods_name);
        // Only heavy and bubble show a label. Any other value, null included, hides the view,
        // which also clears a label left over from a recycled row.
        if ("heavy".equals(entity.goods_type)) {
            holder.tv_goods_type.setVisibility(View.VISIBLE);
            holder.tv_goods_type.setText("重货");
        } else if ("bubble".equals(entity.goods_type)) {
            holder.tv_goods_type.setVisibility(View.VISIBLE);
            holder.tv_goods_type.setText("泡货");
        } else {
            holder.tv_goods_type.setVisibility(View.GONE);
        }
        holder.tv_goods_weight.setText(entity.goods_value);
        holder.pay.setText(statusText(entity));
        // A new listener is created on each bind and captures this order, so a recycled button
        // dials the current row's phone, not the phone of the order it showed before.
        holder.btn_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PUB.CallPhone(context, entity.phone);
            }
        });
        return view;
    }

    /**
     * The labels of MyOrdersAdapter: an unpaid bond (driver_bond >= 0, driver_pay_bond_time <= 0)
     * asks for payment whatever the status; status 3 waits for the other side only when there is
     * a bond.
     */
    private static String statusText(OrderListBean.Order entity) {
        // A bond of "0" still counts as a bond; only a negative value means there is none.
        boolean bond = Float.parseFloat(entity.driver_bond) >= 0;
        String status = entity.status;
        // Example: bond "0" with pay time "0" gives 支付保证金 even at status "5", because this check
        // comes first.
        if (bond && Float.parseFloat(entity.driver_pay_bond_time) <= 0) {
            return "支付保证金";
        } else if (bond && "3".equals(status)) {
            return "等待对方支付保证金";
        } else if ("4".equals(status)) {
            return "指派载具";
        } else if ("5".equals(status)) {
            return "接货";
        } else if ("6".equals(status)) {
            return "运输中";
        } else if ("7".equals(status)) {
            return "已完成";
        } else if ("8".equals(status)) {
            return "违约";
        }
        // Statuses outside 3 to 8, and status 3 without a bond, show no label.
        return "";
    }

    private class ViewHolder {
        TextView pay, tv_consighnee, tv_begin_city, tv_end_city, tv_price, tv_arrive_time;
        TextView tv_ordernum, tv_goods_name, tv_goods_type, tv_goods_weight;
        Button btn_phone;
    }
}
