/*
 * Shows a grid of service cells, each an icon over a label, and opens a different activity when
 * one of the first five cells is tapped. onCreateView inflates the layout, and onViewCreated finds
 * the grid, attaches the adapter and sets the title. setClickLister attaches the tap handler and
 * dereferences gv_gridview, so it must run after onViewCreated. The adapter and the click switch
 * are tied by position: index i of names and imgs is the cell that case i opens.
 */
package com.ixvolin.captain.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseFragment;
import com.ixvolin.captain.activitys.HuowuTradingActivity;
import com.ixvolin.captain.activitys.MaTouActivity;
import com.ixvolin.captain.activitys.NewInsuranceActivity;
import com.ixvolin.captain.activitys.OilCardActivity;
import com.ixvolin.captain.activitys.ShipTradingActivity;

import java.util.HashMap;

/**
 * 服务页面
 */

public class CarServiceFragment extends BaseFragment {
    private View iv_mainTitle;
    private GridView gv_gridview;

    @Override
    public View onCreateView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_car_service,null);
    }

    @Override
    public void onViewCreated(View v) {
        iv_mainTitle = v.findViewById(R.id.iv_mainTitle);
        gv_gridview = (GridView) v.findViewById(R.id.gv_gridview);
        gv_gridview.setAdapter(new GrildViewServiceAdapter());
        setTitleMsg(iv_mainTitle);
    }
    private void setTitleMsg(View iv_mainTitle) {
        //title
        setTitle(iv_mainTitle, "服务");
    }
    @Override
    public void loadData(HashMap<String, String> map, String tag) {

    }
    @Override
    public void setClickLister() {
        gv_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match the adapter's cells one to one: position 2 is the cell labelled
                // 加油站 and opens OilCardActivity. Position 5, the blank cell, matches no case, so
                // tapping it does nothing.
                switch (position){
                    case 0:
                        Intent intent=new Intent();
                        intent.setClass(getActivity(),NewInsuranceActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        Intent chuanjiaoIntent=new Intent();
                        chuanjiaoIntent.setClass(getActivity(),ShipTradingActivity.class);
                        startActivity(chuanjiaoIntent);
                        break;
                    case 2:
                        Intent youka=new Intent();
                        youka.setClass(getActivity(),OilCardActivity.class);
                        startActivity(youka);
                        break;
                    case 3:
                        Intent matouIntent=new Intent();
                        matouIntent.setClass(getActivity(),MaTouActivity.class);
                        startActivity(matouIntent);
                        break;
                    case 4:
                        Intent huowuIntent=new Intent();
                        huowuIntent.setClass(getActivity(),HuowuTradingActivity.class);
                        startActivity(huowuIntent);
                        break;
                }
            }
        });
    }
    /**
     * Builds cells from two parallel arrays of different lengths, six names and five images;
     * getView never indexes imgs past 4, which keeps the mismatch from going out of bounds.
     */
    private class GrildViewServiceAdapter extends BaseAdapter {
        String[] names = {"保险","船舶交易","加油站","码头","货物交易",""};
        int[] imgs  = {R.drawable.ic_sinsure,R.drawable.ic_chuanjiao,R.drawable.ic_soil,R.drawable.ic_ma,R.drawable.ic_huojiao};
        @Override
        public int getCount() {
            // The count comes from names, so it includes the trailing blank entry, giving 6 cells.
            return names.length;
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
            // Each call inflates a new cell and ignores convertView, so no recycled view can carry
            // the hidden icon of the blank cell into another position.
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_service_item, null);
            ImageView iv_icon = (ImageView) inflate.findViewById(R.id.iv_icon);
            // the last cell is an empty placeholder without an icon
            if (position>4){
                iv_icon.setVisibility(View.GONE);
            }else {
                // Positions 0 to 4 index imgs directly; for example, position 1 gets ic_chuanjiao.
                iv_icon.setImageResource(imgs[position]);
            }
            TextView  tv_name = (TextView) inflate.findViewById(R.id.tv_name);
            // Position 5 gets the empty label, which leaves that cell fully blank.
            tv_name.setText(names[position]);
            return inflate;
        }
    }
}
