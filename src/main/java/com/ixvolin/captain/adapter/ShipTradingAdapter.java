/*
 * Binds ShipTradeListBean ship trade listings into item_ship_trading rows of a RecyclerView, using
 * the context, item list and click listener held by BaseRecyclerAdapter. onCreateViewHolder
 * inflates a row, and MyViewHolder looks up its views once. onBindViewHolder fills in dimensions,
 * tonnage, price, contact and dates for the item at a position, and records that position in the
 * holder. Tapping the count area reports the root view and that position to the shared listener,
 * while the phone icon dials the number stored in its tag.
 */
package com.ixvolin.captain.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.utils.PUB;
import com.ixvolin.captain.abaseShelf.utils.TimeStringToLongUtils;
import com.ixvolin.captain.bean.ShipTradeListBean;
import com.ixvolin.captain.view.BaseRecyclerAdapter;

public class ShipTradingAdapter extends BaseRecyclerAdapter<ShipTradeListBean, ShipTradingAdapter.MyViewHolder> {

    public ShipTradingAdapter(Context context) {
        super(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout attributes of the XML root are not applied
        // against the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ship_trading, null, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder hodHolder, int position) {
        ShipTradeListBean data = mItemLists.get(position);
        // The bound position is stored so the holder's click handler can report which item was
        // tapped.
        hodHolder.position = position;
        hodHolder.tv_wxs.setText(data.getContact_name());
        hodHolder.tv_fbrq.setText(TimeStringToLongUtils.getStringHTime(data.getCreate_time() + "") + " 发布");
        // Numbers are joined with their unit, so a length of 45 shows as 45米 and a tonnage of 800
        // as 800吨.
        hodHolder.tv_lenght_value.setText(data.getLongs() + "米");
        hodHolder.tv_width_value.setText("   " + data.getWide() + "米");
        hodHolder.tv_shen_value.setText(data.getDeep() + "米");
        hodHolder.tv_dun_value.setText("   " + data.getTonnage() + "吨");
        hodHolder.tv_shijidun_value.setText(data.getActual_load() + "吨");
        hodHolder.tv_jsc_value.setText("   " + data.getDrive_position());
        hodHolder.tv_price_value.setText("   " + data.getPrice());
        hodHolder.tv_ship_num.setText(data.getShip_number());
        // The phone number rides on the view tag, so the click handler reads the number of the
        // item currently bound, not one captured on an earlier bind.
        hodHolder.iv_phone.setTag(data.getUphone());
        hodHolder.iv_tell.setTag(data.getUphone());

        long budTime = data.getBuild_time();
        // A build time of 0 means no value and shows 无; any other value is formatted as a date.
        if (budTime == 0) {
            hodHolder.tv_jznf_value.setText("无");
        }else {
            hodHolder.tv_jznf_value.setText(TimeStringToLongUtils.getStringHTime(budTime + ""));
        }

        hodHolder.iv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = (String) view.getTag();
                PUB.CallPhone(mContext, phone);
            }
        });

        // Trade type 0 shows the ship number with its label and one icon background. Any other
        // type hides both and uses the other background. Each branch sets all three, so recycled
        // holders carry nothing over.
        if (data.getTrade_type() == 0) {
            hodHolder.iv_tell.setBackgroundResource(R.drawable.an_show);
            hodHolder.tv_cbh.setVisibility(View.VISIBLE);
            hodHolder.tv_ship_num.setVisibility(View.VISIBLE);

        }else {
            hodHolder.tv_cbh.setVisibility(View.GONE);
            hodHolder.tv_ship_num.setVisibility(View.GONE);

            hodHolder.iv_tell.setBackgroundResource(R.drawable.an_gou);
        }
    }

    /**
     * Holds one row's views, found once at creation, plus the position last bound, which a click
     * on ll_count reports.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        int position;
        View rootView;
        private ImageView iv_tell;
        private ImageView iv_phone;
        TextView tv_wxs;
        TextView tv_fbrq;

        TextView tv_lenght_value;
        TextView tv_width_value;

        TextView tv_shen_value;
        TextView tv_dun_value;
        TextView tv_shijidun_value;
        TextView tv_jsc_value;
        TextView tv_price_value;
        TextView tv_ship_num;
        TextView tv_jznf_value;

        LinearLayout ll_count;
        TextView tv_cbh;

        public MyViewHolder(View convertView) {
            super(convertView);
            rootView = convertView;
            iv_tell = (ImageView) convertView.findViewById(R.id.iv_tell);
            iv_phone = (ImageView) convertView.findViewById(R.id.iv_phone);

            tv_wxs = (TextView) convertView.findViewById(R.id.tv_wxs);
            tv_fbrq = (TextView) convertView.findViewById(R.id.tv_fbrq);
            tv_lenght_value = (TextView) convertView.findViewById(R.id.tv_lenght_value);
            tv_width_value = (TextView) convertView.findViewById(R.id.tv_width_value);
            tv_shen_value = (TextView) convertView.findViewById(R.id.tv_shen_value);
            tv_dun_value = (TextView) convertView.findViewById(R.id.tv_dun_value);
            tv_shijidun_value = (TextView) convertView.findViewById(R.id.tv_shijidun_value);
            tv_jsc_value = (TextView) convertView.findViewById(R.id.tv_jsc_value);
            tv_price_value = (TextView) convertView.findViewById(R.id.tv_price_value);
            tv_ship_num = (TextView) convertView.findViewById(R.id.tv_ship_num);
            tv_jznf_value = (TextView) convertView.findViewById(R.id.tv_jznf_value);
            ll_count = (LinearLayout) convertView.findViewById(R.id.ll_count);
            tv_cbh = (TextView) convertView.findViewById(R.id.tv_cbh);

            // Only the count area is a click target for the item listener; the phone icon gets its
            // own listener in onBindViewHolder.
            ll_count.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks are dropped while no listener is set.
            if (onRecyclerViewListener != null) {
                onRecyclerViewListener.onItemClick(rootView, position);
            }
        }
    }
}
