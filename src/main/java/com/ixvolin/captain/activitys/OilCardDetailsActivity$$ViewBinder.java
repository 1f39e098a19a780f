/*
 * Connects each of the eleven view fields of OilCardDetailsActivity to the view with the matching
 * id in the given source, and releases them again. bind looks up every view as required, casts it
 * to the field's type and assigns it. unbind sets each of those same fields back to null so the
 * views are no longer held. ButterKnife.bind in the activity runs bind, so the fields are filled
 * before the activity reads them.
 */
package com.ixvolin.captain.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixvolin.captain.R;

public class OilCardDetailsActivity$$ViewBinder<T extends OilCardDetailsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup and cast.
        View view;
        view = finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
        target.llBottom = finder.castView(view, R.id.ll_bottom, "field 'llBottom'");
        view = finder.findRequiredView(source, R.id.tv_order_numbers, "field 'tvOrderNumbers'");
        target.tvOrderNumbers = finder.castView(view, R.id.tv_order_numbers, "field 'tvOrderNumbers'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
        target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
        view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
        target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
        view = finder.findRequiredView(source, R.id.iv_zhongshihua, "field 'ivZhongshihua'");
        target.ivZhongshihua = finder.castView(view, R.id.iv_zhongshihua, "field 'ivZhongshihua'");
        view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
        target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
        view = finder.findRequiredView(source, R.id.tv_send_money, "field 'tvSendMoney'");
        target.tvSendMoney = finder.castView(view, R.id.tv_send_money, "field 'tvSendMoney'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.tv_cannel, "field 'tvCannel'");
        target.tvCannel = finder.castView(view, R.id.tv_cannel, "field 'tvCannel'");
        view = finder.findRequiredView(source, R.id.tv_paynow, "field 'tvPaynow'");
        target.tvPaynow = finder.castView(view, R.id.tv_paynow, "field 'tvPaynow'");
    }

    @Override
    public void unbind(T target) {
        target.llBottom = null;
        target.tvOrderNumbers = null;
        target.tvName = null;
        target.tvPhone = null;
        target.tvAddress = null;
        target.ivZhongshihua = null;
        target.tvMoney = null;
        target.tvSendMoney = null;
        target.tvTime = null;
        target.tvCannel = null;
        target.tvPaynow = null;
    }
}
