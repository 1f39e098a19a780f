/*
 * Feeds a ListView with NoApproveSourceBean cargo listings, one item_source_lis row per bean, and
 * reuses row views through the ViewHolder kept in each view's tag. The list comes from the
 * constructor or from setDatas, which replaces it and asks the list to redraw. getView then copies
 * the route, goods, weight, posting age, loading time, remark, badges and avatar into the row, and
 * binds a call button to the listing's phone. getTime builds the posting age by formatting the
 * posting time and the current second through TimeStringToLongUtils, then measuring the gap with
 * DateDistance.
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
import com.ixvolin.captain.abaseShelf.utils.TimeStringToLongUtils;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.bean.NoApproveSourceBean;
import com.ixvolin.captain.utils.DateDistance;
import com.ixvolin.captain.view.CircleImageView;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.util.List;

/**
 * ListView适配器
 */
public class ShipSourceAdapter extends BaseAdapter {

    private List<NoApproveSourceBean> data;
    private Context mContext;

    public ShipSourceAdapter(List<NoApproveSourceBean> data, Context mContext) {
        this.data = data;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows, so nothing shows before setDatas is
        // called.
        return data == null || data.size() == 0 ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null only when no list is set; an index outside the list throws from List.get.
        return data == null ? null : data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Replaces the list reference, not its contents, then notifies the list so rows are rebuilt
     * from the new beans.
     */
    public void setDatas(List<NoApproveSourceBean> listdata) {
        this.data = listdata;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder hodHolder = null;
        // Inflation and view lookups happen only for new rows; recycled rows get their holder back
        // from the tag set below.
        if (null == view) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_source_lis, null);
            hodHolder = new ViewHolder();
            hodHolder.tv_begin_city = (TextView) view.findViewById(R.id.tv_begin_city);
            hodHolder.tv_end_city = (TextView) view.findViewById(R.id.tv_end_city);
            hodHolder.tv_goss = (TextView) view.findViewById(R.id.tv_goods_name);
            hodHolder.tv_weight = (TextView) view.findViewById(R.id.tv_weight);
            hodHolder.tv_pushtime = (TextView) view.findViewById(R.id.tv_fabu_time);
            hodHolder.tv_lasttime = (TextView) view.findViewById(R.id.tv_lasttime);
            hodHolder.tv_remark = (TextView) view.findViewById(R.id.tv_remark);
            hodHolder.profile_image = (CircleImageView) view.findViewById(R.id.profile_image);
            hodHolder.ib_callone = (ImageView) view.findViewById(R.id.ib_callone);
            hodHolder.rl_addarea_callone = (ImageView) view.findViewById(R.id.rl_addarea_callone);

            hodHolder.ic_gongsi = (ImageView) view.findViewById(R.id.ic_gongsi);
            hodHolder.ic_shiming = (ImageView) view.findViewById(R.id.ic_shiming);
            view.setTag(hodHolder);
        } else {
            hodHolder = (ViewHolder) view.getTag();
        }
        if (null != data && data.size() > 0) {
            NoApproveSourceBean order = data.get(i);
            hodHolder.tv_goss.setText(order.goods_name);
            hodHolder.tv_weight.setText(order.meter + "吨");

            // When the begin city is a generic placeholder (municipal district or county), the
            // province is shown instead; any other value, including null, is shown as it is. The
            // end city below follows the same rule.
            if ("市辖区".equals(data.get(i).begin_city) || ("县".equals(data.get(i).begin_city))) {
                hodHolder.tv_begin_city.setText(data.get(i).begin_province);
            } else {
                hodHolder.tv_begin_city.setText(data.get(i).begin_city);
            }

            if ("市辖区".equals(data.get(i).end_city) || ("县".equals(data.get(i).end_city))) {
                hodHolder.tv_end_city.setText(data.get(i).end_province);
            } else {
                hodHolder.tv_end_city.setText(data.get(i).end_city);
            }
            // The posting time becomes an age phrase, so an age of 5小时 reads 发布于5小时前.
            hodHolder.tv_pushtime.setText("发布于" + getTime(order.add_time) + "前");

            hodHolder.tv_lasttime.setText(TimeStringToLongUtils.getStringHTime(order.loading_time));

            hodHolder.tv_remark.setText(order.message);
            // A finish_time above zero swaps the call button for the other icon, and zero or less
            // shows the call button. Both visibilities are set on every bind, so a recycled row
            // never keeps its previous state.
            if (order.finish_time > 0) {
                hodHolder.ib_callone.setVisibility(View.GONE);
                hodHolder.rl_addarea_callone.setVisibility(View.VISIBLE);
            } else {
                hodHolder.ib_callone.setVisibility(View.VISIBLE);
                hodHolder.rl_addarea_callone.setVisibility(View.GONE);
            }

            // The phone is captured on each bind and the listener is replaced each time, so a
            // recycled row always calls the listing it currently shows. A null or empty phone
            // shows a toast instead of dialing.
            final String phone = order.phone;
            hodHolder.ib_callone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (phone != null && !"".equals(phone)) {
                        PUB.CallPhone(mContext, phone);
                    } else {
                        ToastUtil.showToast(mContext, "暂时没有联系方式");
                    }
                }
            });

            // Any value other than "0", including null, shows the badge; the same holds for status
            // below.
            if ("0".equals(order.logistics_status)) {// 未认证
                hodHolder.ic_gongsi.setVisibility(View.GONE);
            } else {
                hodHolder.ic_gongsi.setVisibility(View.VISIBLE);
            }
            if ("0".equals(order.status)) {// 未认证
                hodHolder.ic_shiming.setVisibility(View.GONE);
            } else {
                hodHolder.ic_shiming.setVisibility(View.VISIBLE);
            }
            ImageLoader.getInstance().displayImage("http://images.example/" + order.avatar, hodHolder.profile_image);

        }
        return view;
    }

    private String getTime(String add_time) {
        String time = "";
        // Current time in whole seconds, turned into a string so it goes through the same
        // formatter as add_time.
        Long now = System.currentTimeMillis() / 1000;

        String straAdd_time = TimeStringToLongUtils.getStringYearTime(add_time);
        String endAdd_time = TimeStringToLongUtils.getStringYearTime(now + "");

        String times = DateDistance.getDistanceTimes(straAdd_time, endAdd_time);
        // Day counts are raised by one, so a distance reading 2天5小时 splits to "2" and becomes 3天.
        // The text before 天 must be a plain integer, or parseInt throws.
        if (times.contains("天")) { // 得到天就+1

            String[] split = times.split("天");
            int days = Integer.parseInt(split[0]) + 1;

            time = days + "天";
        } else if (times.contains("小时")) { // 得到几个小时前就显示几个小时就行
            String[] split = times.split("小时");
            time = split[0] + "小时";
        } else if (times.contains("分钟")) { // 得到几分钟前就显示几分钟就行
            String[] split = times.split("分钟");
            time = split[0] + "分钟";
        } else {
            time = times;
        }
        return time;
    }

    public final class ViewHolder {
        TextView tv_begin_city;
        TextView tv_end_city;
        TextView tv_goss;
        TextView tv_weight;
        TextView tv_pushtime;
        TextView tv_lasttime;
        TextView tv_remark;

        CircleImageView profile_image;
        ImageView ib_callone;
        ImageView rl_addarea_callone;
        ImageView ic_gongsi;
        ImageView ic_shiming;
    }
}
