/*
 * Shows SpecBean price entries as a table in item_price_consult rows. Position 0 is a fixed header
 * of spec, origin and reference price in blue, and later positions show their bean's spec, place
 * and price in dark text. setData replaces the list and triggers a redraw. getView reuses a Holder
 * stored in the view tag and calls reset for each position.
 */
package com.ixvolin.captain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.bean.SpecBean;

import java.util.List;

public class SpecAdapter extends BaseAdapter {

    private List<SpecBean> datas;
    private Context context;
    public SpecAdapter(Context context){
        this.context=context;
    }
    public void setData(List<SpecBean> datas){
        this.datas=datas;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list means zero rows; otherwise the row count equals the list size, header
        // included.
        return datas !=null?datas.size():0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView==null){
            holder=new Holder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_price_consult,null);
            holder.bindView(convertView);
            convertView.setTag(holder);
        }else {
            holder= (Holder) convertView.getTag();
        }
        // reset rewrites both text and color, so a recycled header row does not leave its blue on
        // a data row.
        holder.reset(position);

        return convertView;
    }

    private class Holder{
        private  TextView tv_standard;
        private TextView tv_location;
        private TextView tv_price;
        public void bindView(View convertView) {
            tv_standard= (TextView) convertView.findViewById(R.id.tv_standard);
            tv_location= (TextView) convertView.findViewById(R.id.tv_location);
            tv_price= (TextView) convertView.findViewById(R.id.tv_price);
        }

        public void reset(int position) {
            // The bean at index 0 is read but never shown, because that position renders the
            // header. With three beans, the table shows the header and beans 1 and 2.
            SpecBean specBean= datas.get(position);
            if (position==0){
                tv_standard.setText("规格");
                tv_location.setText("产地");
                tv_price.setText("参考价格(元/吨)");
                tv_standard.setTextColor(context.getResources().getColor(R.color.blue_2176f7));
                tv_location.setTextColor(context.getResources().getColor(R.color.blue_2176f7));
                tv_price.setTextColor(context.getResources().getColor(R.color.blue_2176f7));
            }else {
                tv_standard.setText(specBean.getSpec());
                tv_location.setText(specBean.getPlace());
                tv_price.setText(specBean.getPrice());
                tv_standard.setTextColor(context.getResources().getColor(R.color.font_333333));
                tv_location.setTextColor(context.getResources().getColor(R.color.font_333333));
                tv_price.setTextColor(context.getResources().getColor(R.color.font_333333));
            }
        }
    }
}
