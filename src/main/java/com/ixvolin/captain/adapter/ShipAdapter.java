/*
 * Binds watched ships into adapter_ship_item grid cells through BaseListAdapter. setDatas replaces
 * the list. newView only inflates the cell, and bindView looks up the cell's views on every bind
 * to set the number, its colour and the delete icon's tag and listener.
 */
package com.ixvolin.captain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseListAdapter;
import com.ixvolin.captain.bean.NearCarBean;

import java.util.List;

/**
 * Grid cells of the watched ships (船舶位置): the ship number, highlighted when selected and grey
 * when offline, and a delete icon carrying the ship number as its tag.
 */
public class ShipAdapter extends BaseListAdapter<NearCarBean> {

    private View.OnClickListener delete;

    public ShipAdapter(Context context, View.OnClickListener delete) {
        super(context);
        this.delete = delete;
    }

    public void setDatas(List<NearCarBean> list) {
        resetList(list);
    }

    @Override
    protected View newView(LayoutInflater inflater, NearCarBean data, int position) {
        // Only inflates the cell. No holder is cached, so bindView finds the views again each
        // time.
        return inflater.inflate(R.layout.adapter_ship_item, null);
    }

    @Override
    protected void bindView(View view, NearCarBean data, int position) {
        TextView tv_ship_number = (TextView) view.findViewById(R.id.tv_ship_number);
        tv_ship_number.setText(data.ship_number);
        // Selection takes priority over online state: a selected ship is yellow even when offline.
        // An unselected ship with online 0 is grey, and any other online value is dark.
        int color = data.isSelect ? R.color.title_yellow : data.online == 0 ? R.color.font_999999 : R.color.font_333333;
        tv_ship_number.setTextColor(mContext.getResources().getColor(color));
        ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        // All cells share one listener, so the tag is how it tells which ship to remove.
        iv_delete.setTag(data.ship_number);
        iv_delete.setOnClickListener(delete);
    }
}
