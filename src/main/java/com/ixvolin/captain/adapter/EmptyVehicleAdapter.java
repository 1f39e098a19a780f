package com.ixvolin.captain.adapter;

import android.content.Context;
import android.view.View;

import com.ixvolin.captain.bean.EmptyVehicleBean;

/**
 * Reported empty ships (ShipReportedragment), shown as NewVehicleAdapter shows ships. The delete
 * icon cancels the report: it carries the row position as its tag and shares the listener given to
 * the constructor.
 */
public class EmptyVehicleAdapter extends NewVehicleAdapter<EmptyVehicleBean> {

	    public EmptyVehicleAdapter(Context vehicleActivity,View.OnClickListener listener) {
	        super(vehicleActivity, listener);
	    }
}
