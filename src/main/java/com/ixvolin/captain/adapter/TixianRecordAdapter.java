/*
 * Lists withdrawal records from TixianRecordBean in adapter_tixian_record rows, showing date,
 * bank, amount and a status label. setDatas swaps the list and refreshes. getView reuses a
 * ViewHolder kept in the view tag, then maps each record's status code to a label and a pair of
 * colors.
 */
package com.ixvolin.captain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.utils.TimeStringToLongUtils;
import com.ixvolin.captain.bean.TixianRecordBean;

import java.util.List;

public class TixianRecordAdapter extends BaseAdapter {

    private Context context;
    private List<TixianRecordBean> list;
    private LayoutInflater mLayoutInflater;

    public TixianRecordAdapter(Context context) {
        this.context = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return (null == list ? 0 : list.size());
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;
        // New rows inflate and look up their text views once; recycled rows take the holder from
        // their tag.
        if ((null == view)) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_tixian_record, null);
            holder.tv_whichday = (TextView) view.findViewById(R.id.tv_whichday);
            holder.tv_bankname = (TextView) view.findViewById(R.id.tv_bankname);
            holder.tv_state = (TextView) view.findViewById(R.id.tv_state);
            holder.tv_money = (TextView) view.findViewById(R.id.tv_money);
            holder.tv_state = (TextView) view.findViewById(R.id.tv_state);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        TixianRecordBean record = list.get(i);
        if (record != null) {
            // Status codes map to labels: "0" requested, "1" succeeded, "2" withdrawn, and
            // anything else, including null, in progress. Only a succeeded record shows its amount
            // in yellow and its label in grey; the others swap those colors. Each branch sets both
            // colors, so a recycled row takes no colors from its previous record.
            if ("0".equals(record.status)) {
                holder.tv_state.setText("申请提现");
                holder.tv_money.setTextColor(context.getResources().getColor(R.color.font_999999));
                holder.tv_state.setTextColor(context.getResources().getColor(R.color.title_yellow));
            } else if ("1".equals(record.status)) {
                holder.tv_state.setText("提现成功");
                holder.tv_money.setTextColor(context.getResources().getColor(R.color.title_yellow));
                holder.tv_state.setTextColor(context.getResources().getColor(R.color.font_999999));
            } else if ("2".equals(record.status)) {
                holder.tv_state.setText("提现撤回");
                holder.tv_money.setTextColor(context.getResources().getColor(R.color.font_999999));
                holder.tv_state.setTextColor(context.getResources().getColor(R.color.title_yellow));
            } else {
                holder.tv_state.setText("提现处理中");
                holder.tv_money.setTextColor(context.getResources().getColor(R.color.font_999999));
                holder.tv_state.setTextColor(context.getResources().getColor(R.color.title_yellow));
            }
            holder.tv_whichday.setText(TimeStringToLongUtils.getStringYearTimeMi(record.add_time));
            holder.tv_bankname.setText(record.bank);
            // The amount is prefixed with a minus, so 100 shows as - 100.
            holder.tv_money.setText("- " + record.money);

        }

        return view;
    }

    /**
     * Replaces the list reference and redraws.
     */
    public void setDatas(List<TixianRecordBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView tv_whichday;
        TextView tv_bankname;
        TextView tv_state;
        TextView tv_money;
    }
}
