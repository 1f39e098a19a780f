/*
 * Connects SourceDetailNoApproveActivity's fields to views in its layout through ButterKnife. bind
 * looks up each id, casts the view to the field's type and stores it in the target; unbind sets
 * the same fields back to null. The two methods cover the same set of fields, so a field added to
 * one must also be added to the other.
 */
package com.ixvolin.captain.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixvolin.captain.R;

public class SourceDetailNoApproveActivity$$ViewBinder<T extends SourceDetailNoApproveActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails for a missing id, and the string names the field in that error;
   * castView converts the view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_begin_address, "field 'tvBeginAddress'");
    target.tvBeginAddress = finder.castView(view, R.id.tv_begin_address, "field 'tvBeginAddress'");
    view = finder.findRequiredView(source, R.id.tv_end_address, "field 'tvEndAddress'");
    target.tvEndAddress = finder.castView(view, R.id.tv_end_address, "field 'tvEndAddress'");
    view = finder.findRequiredView(source, R.id.tv_ship_type, "field 'tvShipType'");
    target.tvShipType = finder.castView(view, R.id.tv_ship_type, "field 'tvShipType'");
    view = finder.findRequiredView(source, R.id.ll_need_type, "field 'llNeedType'");
    target.llNeedType = finder.castView(view, R.id.ll_need_type, "field 'llNeedType'");
    view = finder.findRequiredView(source, R.id.tv_goods_type, "field 'tvGoodsType'");
    target.tvGoodsType = finder.castView(view, R.id.tv_goods_type, "field 'tvGoodsType'");
    view = finder.findRequiredView(source, R.id.rl_car_lngwith, "field 'rlCarLngwith'");
    target.rlCarLngwith = finder.castView(view, R.id.rl_car_lngwith, "field 'rlCarLngwith'");
    view = finder.findRequiredView(source, R.id.rl_zhengjin, "field 'rlZhengjin'");
    target.rlZhengjin = finder.castView(view, R.id.rl_zhengjin, "field 'rlZhengjin'");
    view = finder.findRequiredView(source, R.id.tv_note, "field 'tvNote'");
    target.tvNote = finder.castView(view, R.id.tv_note, "field 'tvNote'");
    view = finder.findRequiredView(source, R.id.iv_phone, "field 'ivPhone'");
    target.ivPhone = finder.castView(view, R.id.iv_phone, "field 'ivPhone'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'");
    target.tvUsername = finder.castView(view, R.id.tv_username, "field 'tvUsername'");
    view = finder.findRequiredView(source, R.id.pb, "field 'pb'");
    target.pb = finder.castView(view, R.id.pb, "field 'pb'");
  }

  /**
   * Clears every reference that bind set, so the target holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvBeginAddress = null;
    target.tvEndAddress = null;
    target.tvShipType = null;
    target.llNeedType = null;
    target.tvGoodsType = null;
    target.rlCarLngwith = null;
    target.rlZhengjin = null;
    target.tvNote = null;
    target.ivPhone = null;
    target.tvUsername = null;
    target.pb = null;
  }
}
