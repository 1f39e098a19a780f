package com.ixvolin.captain.adapter;

import android.content.Context;
import android.view.View;

import com.ixvolin.captain.bean.EmptyVehicleBean;

/**
 * Lists the empty ships an order can be assigned to (AssignShipActivity), each with a captain
 * field and a checkbox, as VehicleAdapter does.
 */
public class AssignVehicleAdapter extends VehicleAdapter<EmptyVehicleBean> {

    public AssignVehicleAdapter(Context context, View.OnClickListener lister) {
        super(context, lister);
    }
}
