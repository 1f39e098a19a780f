package com.ixvolin.captain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.bean.MyCaptainBean;
import com.ixvolin.captain.bean.VehicleBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists ships, each with a captain field and a checkbox. Checking a row adds a map with "ship_id"
 * and "driver_id" to chooseList.
 */
public class VehicleAdapter<T extends VehicleBean> extends BaseAdapter {
    private Context context;
    /**
     * The captain passed to setCaption for each row index. Each bind shows its row's captain.
     */
    private HashMap<Integer, MyCaptainBean.MyCaptain> captains = new HashMap<>();
    private List<T> vehicleList;
    /**
     * getCars returns this same list, so callers see later checks and unchecks.
     */
    List<HashMap<String, String>> chooseList = new ArrayList<>();
    HashMap<String, String> choseVe = new HashMap<>();

    private View.OnClickListener lister;

    public VehicleAdapter(Context context, View.OnClickListener lister) {
        this.context = context;
        this.lister = lister;
    }

    @Override
    public int getCount() {
        return vehicleList == null ? 0 : vehicleList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_car_item, null);
            holder.cb_choose = (CheckBox) view.findViewById(R.id.cb_choose);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_daao = (TextView) view.findViewById(R.id.tv_daao);
            holder.tv_captioner = (TextView) view.findViewById(R.id.tv_captioner);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final T vehicle = vehicleList.get(i);
        if (vehicle != null) {
            holder.tv_daao.setText(vehicle.ship_number);
            holder.tv_name.setText(vehicle.operator);
        }

        // A recycled view shows this row's captain, or none, never the one of its previous row.
        MyCaptainBean.MyCaptain this_captain = captains.get(i);
        holder.tv_captioner.setText(this_captain == null ? "" : this_captain.user_name + " " + this_captain.phone);
        holder.tv_captioner.setTag(R.id.tv_captioner, this_captain);

        // Stores the row index, which the shared click listener reads from the view.
        holder.tv_captioner.setTag(i);

        // The checkbox shows whether this row's ship is chosen; the old listener is dropped first
        // so that setting it does not change chooseList.
        boolean chosen = false;
        for (HashMap<String, String> ve : chooseList) {
            chosen |= vehicle != null && vehicle.id != null && vehicle.id.equals(ve.get("ship_id"));
        }
        holder.cb_choose.setOnCheckedChangeListener(null);
        holder.cb_choose.setChecked(chosen);

        // The listener is replaced on every bind. It captures this row's vehicle, text view and
        // checkbox, so it always acts on the current row.
        holder.cb_choose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String caption = holder.tv_captioner.getText().toString();
                if (b) {
                    // With no captain text the check is refused. Unchecking calls this listener
                    // again with b false, which runs the removal branch.
                    if ("".equals(caption)) {
                        ToastUtil.showToast(context, "请选择船长");
                        holder.cb_choose.setChecked(false);
                    } else {
                        // each chosen ship gets its own entry
                        choseVe = new HashMap<>();
                        // driver_id comes from the captain this row shows.
                        choseVe.put("ship_id", vehicle.id);
                        choseVe.put("driver_id", ((MyCaptainBean.MyCaptain) holder.tv_captioner.getTag(R.id.tv_captioner)).id);
                        chooseList.add(choseVe);
                    }
                } else {
                    // drop the entries chosen for this ship
                    String shipId = vehicle == null ? null : vehicle.id;
                    // The loop walks backwards so removals do not shift entries still to be
                    // visited. Every entry for this ship is dropped, including duplicates.
                    for (int index = chooseList.size() - 1; index >= 0; index--) {
                        if (shipId != null && shipId.equals(chooseList.get(index).get("ship_id"))) {
                            chooseList.remove(index);
                        }
                    }
                }
            }
        });

        holder.tv_captioner.setOnClickListener(lister);

        return view;
    }


    public void setDatas(List<T> list) {
        this.vehicleList = list;
        notifyDataSetChanged();
    }

    /**
     * Stores the captain for the row at index tag, then redraws so that row shows the captain.
     */
    public void setCaption(MyCaptainBean.MyCaptain captain, int tag) {
        captains.put(tag, captain);
        notifyDataSetChanged();
    }

    public List<HashMap<String, String>> getCars() {
        return chooseList;
    }

    public class ViewHolder {
        CheckBox cb_choose;
        TextView tv_captioner;
        TextView tv_daao;
        TextView tv_name;
    }
}
