/*
 * Binds fuel subsidy applications into adapter_butie_item rows through BaseListAdapter. newView
 * inflates a row and caches its six text views in a ViewHolder stored as the view's tag. bindView
 * reads that tag back and fills the views for the current item. The only way data enters the
 * adapter is setDatas.
 */
package com.ixvolin.captain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseListAdapter;
import com.ixvolin.captain.abaseShelf.utils.TimeStringToLongUtils;
import com.ixvolin.captain.bean.ButieBean;

import java.util.List;

/**
 * 补贴列表: one row per fuel subsidy application, with ship, station, amount, litres, date and
 * review state.
 */
public class BuTieListAdapter extends BaseListAdapter<ButieBean> {

    public BuTieListAdapter(Context context) {
        super(context);
    }

    /**
     * Shows the given list; the caller keeps its own list and passes it again after each page.
     */
    public void setDatas(List<ButieBean> list) {
        // resetList replaces whatever the adapter showed before with this list.
        resetList(list);
    }

    @Override
    protected View newView(LayoutInflater inflater, ButieBean data, int position) {
        View view = inflater.inflate(R.layout.adapter_butie_item, null);
        ViewHolder holder = new ViewHolder();
        holder.tv_ship_number = (TextView) view.findViewById(R.id.tv_ship_number);
        holder.tv_oil_name = (TextView) view.findViewById(R.id.tv_oil_name);
        holder.tv_amount = (TextView) view.findViewById(R.id.tv_amount);
        holder.tv_rise = (TextView) view.findViewById(R.id.tv_rise);
        holder.tv_oil_time = (TextView) view.findViewById(R.id.tv_oil_time);
        holder.tv_oil_status = (TextView) view.findViewById(R.id.tv_oil_status);
        // bindView reads this tag back, so it only works on rows that were built here.
        view.setTag(holder);
        return view;
    }

    @Override
    protected void bindView(View view, ButieBean data, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.tv_ship_number.setText(data.getShip_number());
        holder.tv_oil_name.setText(data.getOil_name());
        // Units are appended at bind time. For example, amount 200 shows as 200元 and rise 150
        // shows as 150升.
        holder.tv_amount.setText(data.getAmount() + "元");
        holder.tv_rise.setText(data.getRise() + "升");
        // oil_time is the refuelling day in seconds.
        holder.tv_oil_time.setText(TimeStringToLongUtils.getStringHTime(data.getOil_time() + ""));
        int status = data.getOil_status();
        // Any status other than 1 or 2, such as 0, reads as 审核中.
        holder.tv_oil_status.setText(status == 1 ? "已通过" : status == 2 ? "未通过" : "审核中");
    }

    private class ViewHolder {
        TextView tv_ship_number, tv_oil_name, tv_amount, tv_rise, tv_oil_time, tv_oil_status;
    }
}
