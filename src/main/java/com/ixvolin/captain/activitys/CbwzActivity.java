/*
 * Shows the user's watched ships as map markers and in a grid, and lets the user add a ship by
 * number or remove one from the grid. finView sets up the views, fetches the ship list once and
 * starts a timer whose tick refetches the list and recentres the map every 60 seconds. Each
 * request goes through loadData, which picks an endpoint by tag, and each reply comes back to
 * onResponse, which branches on the same tag. The fields listdata, selectItem and selectCarBean
 * hold the list and the current selection. lookLook redraws the markers from listdata, and the
 * marker click handler finds a ship through latlngs, which lookLook builds in the same order as
 * listdata.
 */
package com.ixvolin.captain.activitys;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.utils.PUB;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.adapter.ShipAdapter;
import com.ixvolin.captain.bean.NearCarBean;
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.request.PostRequest;
import com.ixvolin.captain.utils.SettingUtil;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.json.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 功能：查看船舶位置
 */

public class CbwzActivity extends BaseActivity implements IHttpCall {

    /**
     * Ship number taken from the input field for the latest add request.
     */
    private String addShip;
    /**
     * Ship number of the latest delete request. onResponse matches it against listdata to find the
     * entry to drop once the server confirms.
     */
    private String delectshipNUm;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        return LayoutInflater.from(CbwzActivity.this).inflate(R.layout.fragment_near_car, null);
    }

    private View ic_search;
    private EditText et_shipnum;
    private Button bt_add;

    private MapView bmapView;
    private BaiduMap mBaiduMap;
    /**
     * Shared request map. getShipMap, the add button and the delete listener each clear and refill
     * it before calling loadData, so keys from an earlier request do not carry into the next.
     */
    private HashMap<String, String> params = new HashMap<>();
    /**
     * Ship the map centres on. It stays null until a list reply or a grid click selects a ship
     * with coordinates, and it is reset to null when that ship is deleted.
     */
    private NearCarBean selectCarBean;
    /**
     * Index into listdata of the selected ship. getShipMap and the list refresh read listdata at
     * this index.
     */
    private int selectItem;


    private TimeCount mTimeCount;
    private List<NearCarBean> listdata = new ArrayList<>();

    /**
     * Marker positions rebuilt by lookLook, one per ship in listdata order, so index i here
     * belongs to listdata index i.
     */
    private ArrayList<LatLng> latlngs;

    private GridView gv_gridview;
    private ShipAdapter adapter;

    Gson gson = new Gson();


    @Override
    protected void finView() {

        setTitle(iv_mainTitle,"船舶位置");
        ic_search = findViewById(R.id.ic_search);
        bt_add = (Button) ic_search.findViewById(R.id.bt_add);
        et_shipnum = (EditText) ic_search.findViewById(R.id.et_shipnum);


        gv_gridview = ((GridView) findViewById(R.id.gv_gridview));
        // The delete listener expects the ship number as the clicked view's tag.
        adapter = new ShipAdapter(this, delete);
        gv_gridview.setAdapter(adapter);


        bmapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = bmapView.getMap();
        mBaiduMap.setOnMarkerClickListener(listener);
        // listdata is still empty at this point, so this first request carries only the token.
        getShipMap();
        toLookNearCar();


    }

    private void toLookNearCar() {
        // The second argument makes the timer tick every 60000 ms. Each tick refetches the list
        // and recentres the map, as TimeCount.onTick shows.
        mTimeCount = new TimeCount(1557628928, 60000);
        mTimeCount.start();
    }


    /**
     * A latitude or longitude of 0 counts as unknown and falls back to the stored city
     * coordinates. If those are also 0, the map does not move; otherwise it animates to the point
     * at zoom 18.
     */
    private void getLocation(double nowlat, double nowlong) {
        if (nowlat == 0 || nowlong == 0) {
            nowlat = SettingUtil.getCityLat(this);
            nowlong = SettingUtil.getCityLon(this);
        }
        if (nowlat != 0 && nowlong != 0) {
            mBaiduMap.setMyLocationEnabled(true);
            // 更新定位点
            LatLng ll = new LatLng(nowlat, nowlong);

            // 获取地图变换状态
            float f = mBaiduMap.getMapStatus().overlook;
            // 然后重新组装，采用target方式，不同之处必须同时设置
            MapStatus.Builder bulider = new MapStatus.Builder();
            // The tilt is set relative to the current overlook, so each call adds 45 to whatever
            // the map shows now.
            bulider.overlook(f + 45);
            bulider.target(ll).zoom(18);
            // 然后发起更新，会产生动画
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(bulider.build()));
        }
    }

    /**
     * Requests the ship list with tag SHOW_SHIP. Once listdata is non-empty it also sends the
     * selected ship's number, so selectItem must then be a valid index into listdata.
     */
    private void getShipMap() {
        params.clear();
        if (listdata.size() > 0) {
            params.put("ship_number", listdata.get(selectItem).ship_number);
        }
        params.put("token", SettingUtil.getToken(this));
        loadData(params, RequestTag.SHOW_SHIP);
    }

    @Override
    protected void setListener() {
        gv_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NearCarBean adapterItem = (NearCarBean) adapter.getItem(position);
                // A ship that lacks either coordinate can't be centred on, so the click is refused
                // before the selection changes.
                if(adapterItem.lng==0||adapterItem.lat==0){
                    ToastUtil.showToast(CbwzActivity.this,"没有找到该船的位置");
                    return;
                }
                // Clearing every flag first leaves exactly one highlighted item after this click.
                for (NearCarBean nearCarBean:listdata){
                    nearCarBean.isSelect=false;
                }
                selectItem = position;
                selectCarBean = listdata.get(position);
                listdata.get(position).isSelect = true;
                adapter.notifyDataSetChanged();

                if(selectCarBean.lat==0||selectCarBean.lng==0){
                   return;
                }
                getLocation(selectCarBean.lat, selectCarBean.lng);

            }
        });
        bt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addShip = "";
                addShip = et_shipnum.getText().toString();
                if (addShip == null || "".equals(addShip)) {
                    ToastUtil.showToast(CbwzActivity.this, "请输入船舶号");
                } else {
                    params.clear();
                    params.put("token", SettingUtil.getToken(CbwzActivity.this));
                    params.put("ship_number", addShip);
                    // The new ship appears only after onResponse handles the ADD_SHOW_SHIP reply.
                    loadData(params, RequestTag.ADD_SHOW_SHIP);
                }

            }
        });
    }

    /**
     * The ship stays in listdata until the server confirms. delectshipNUm keeps the number so
     * onResponse can remove the right entry.
     */
    View.OnClickListener delete = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            delectshipNUm = (String) view.getTag();
            params.clear();
            params.put("token", SettingUtil.getToken(CbwzActivity.this));
            params.put("ship_number", delectshipNUm);
            loadData(params, RequestTag.DELETE_LOOKSHIP);

        }
    };

    /**
     * Clears the map, then adds one marker per ship in list order, with the grey icon when online
     * is 0 and the normal icon otherwise. It then recentres on the selected ship if that ship has
     * both coordinates. An exception anywhere here is logged, and the remaining steps are skipped.
     */
    private void lookLook() {
        try {
            // A fresh list on each call keeps latlngs aligned index for index with the current
            // listdata.
            latlngs = new ArrayList<LatLng>();
            latlngs.clear();
            mBaiduMap.clear();
            for (int i = 0; i < listdata.size(); i++) {
                NearCarBean nearCarBean = listdata.get(i);
                LatLng llA = new LatLng(nearCarBean.lat, nearCarBean.lng);
                latlngs.add(llA);
                if (listdata.get(i).online == 0) {
                    OverlayOptions option =new MarkerOptions().position(latlngs.get(i)).icon(huimarktcar);
                    mBaiduMap.addOverlay(option);
                } else {
                    OverlayOptions option =new MarkerOptions().position(latlngs.get(i)).icon(marktcar);
                    mBaiduMap.addOverlay(option);
                }

            }
            if (selectCarBean != null) {
                if (selectCarBean.lat != 0 && selectCarBean.lng != 0) {
                    getLocation(selectCarBean.lat, selectCarBean.lng);
                }
            }
        }catch (Exception e){
            Log.e("到底怎么回事",e.getMessage());
            for (int i=0;i<2;i++){
                Log.e("到底怎么回事",e.getMessage());
            }
        }

    }

    @Override
    protected void loadData(HashMap<String, String> params, String tag) {
        // First registers this activity as the receiver of OkRequest replies, then posts to one of
        // three endpoints. Any tag other than ADD_SHOW_SHIP and DELETE_LOOKSHIP, including
        // SHOW_SHIP, goes to the ship map endpoint. A null tag sends nothing.
        if (tag != null) {
            OkRequest.setIcall(this);
            if (tag.equals(RequestTag.ADD_SHOW_SHIP)) {
                String url = "https://api.shipping.example/api/add_show_ship";
                PostRequest.post(this, params, url, tag);
            } else if (tag.equals(RequestTag.DELETE_LOOKSHIP)) {
                String url = "https://api.shipping.example/api/del_show_ship";
                PostRequest.post(this, params, url, tag);
            } else {
                String url = "https://api.shipping.example/api/show_ship_map";
                PostRequest.post(this, params, url, tag);
            }

        }

    }

    @Override
    public void onResponse(MessageBean messageBean) {
        if (messageBean != null) {
            String tag = messageBean.tag;
            if (((String) messageBean.code).equals("0")) {
                if (tag.equals(RequestTag.ADD_SHOW_SHIP)) {
                    ToastUtil.showToast(CbwzActivity.this, "添加成功");
                    // This also refetches the full list. Its SHOW_SHIP reply clears listdata and
                    // reloads it, so the rows appended below show only until that reply arrives.
                    getShipMap();
                    gv_gridview.setVisibility(View.VISIBLE);
                    String data = (String) messageBean.obj;
                    try {
                        JSONArray jsonArray = new JSONArray(data);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            listdata.add(gson.fromJson(jsonArray.getString(i), NearCarBean.class));
                        }
                        if (listdata != null) {
                            int height;
                            // Grid height is 95 for up to three ships and 190 for more. For
                            // example, four ships give 190.
                            if (listdata.size() <= 3) {
                                height = 95;
                                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        height);
                                gv_gridview.setLayoutParams(linearParams);
                            } else {
                                height = 190;
                                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        height);
                                gv_gridview.setLayoutParams(linearParams);
                            }
                        }
                        adapter.setDatas(listdata);
                        lookLook();


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (tag.equals(RequestTag.DELETE_LOOKSHIP)) {
                    // The scan covers the whole list, so if the number appears more than once, the
                    // last match is removed.
                    int del = -1;

                    for (int i = 0; i < listdata.size(); i++) {
                        NearCarBean item = listdata.get(i);
                        if (item.ship_number.equals(delectshipNUm)) {
                            del = i;
                        }
                    }
                    if (del != -1) {
                        listdata.remove(del);
                        // The selection follows its ship; a deleted selected ship leaves none.
                        if (del == selectItem) {
                            selectItem = 0;
                            selectCarBean = null;
                        } else if (del < selectItem) {
                            // For example, deleting index 1 while index 3 is selected moves
                            // selectItem to 2.
                            selectItem--;
                        }
                        // The grid is hidden once the last ship is removed.
                        if (listdata.size() > 0) {
                            gv_gridview.setVisibility(View.VISIBLE);
                        } else {
                            gv_gridview.setVisibility(View.GONE);
                        }
                        adapter.setDatas(listdata);
                        lookLook();
                    }
                } else {
                    if (messageBean.obj != null) {
                        String data = (String) messageBean.obj;
                        try {
                            listdata.clear();
                            JSONArray jsonArray = new JSONArray(data);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                listdata.add(gson.fromJson(jsonArray.getString(i), NearCarBean.class));
                            }
                            // Select the first ship that has both coordinates. If none has,
                            // selectItem keeps its previous value while the list still reaches it.
                            if (listdata.size() > 0) {
                                // Guards against a list shorter than before. For example,
                                // selectItem 4 with 3 ships resets to 0, keeping the get below in
                                // range.
                                if (selectItem >= listdata.size()) {
                                    selectItem = 0;
                                }
                                for (int i = 0; i < listdata.size(); i++) {
                                    NearCarBean nearCarBean = listdata.get(i);
                                    if (nearCarBean.lat != 0 && nearCarBean.lng != 0) {
                                        selectItem = i;
                                        selectCarBean = listdata.get(selectItem);
                                        break;
                                    }
                                }
                                gv_gridview.setVisibility(View.VISIBLE);
                                // The entries are new objects parsed from the reply, so the
                                // highlight has to be set again on the selected one.
                                listdata.get(selectItem).isSelect = true;
                                adapter.setDatas(listdata);

                                lookLook();
                            } else {
                                ToastUtil.showToast(CbwzActivity.this, "暂无船舶");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.showToast(this, "暂无船舶");
                    }
                }
            } else {
                showLoadError(messageBean.code, messageBean.obj);
            }

        }
    }


    /**
     * Icon for ships whose online value is not 0. huimarktcar is the icon for online == 0.
     */
    BitmapDescriptor marktcar = BitmapDescriptorFactory.fromResource(R.drawable.ic_malan);

    BitmapDescriptor huimarktcar = BitmapDescriptorFactory.fromResource(R.drawable.ic_mahui);



    /**
     * Shows an info window above the tapped marker with the ship number and a phone button.
     * Tapping either the button or the window dials the ship's driver_phone.
     */
    BaiduMap.OnMarkerClickListener listener = new BaiduMap.OnMarkerClickListener() {
        /**
         * 地图 Marker 覆盖物点击事件监听函数
         * @param marker 被点击的 marker
         */
        @Override
        public boolean onMarkerClick(Marker marker) {
            final View view = LayoutInflater.from(CbwzActivity.this).inflate(R.layout.nearcar_map_market, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_startCity = (TextView) view.findViewById(R.id.tv_num);
            ImageView iv_phone = (ImageView) view.findViewById(R.id.iv_phone);
            // Finds the ship from the marker position's index in latlngs, which relies on lookLook
            // building that list in listdata order.
            final NearCarBean nearItem = listdata.get(latlngs.indexOf(marker.getPosition()));
            tv_name.setText(nearItem.ship_number);
            iv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PUB.CallPhone(CbwzActivity.this, nearItem.driver_phone);
                }
            });

            InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                public void onInfoWindowClick() {
                    mBaiduMap.hideInfoWindow();
                    PUB.CallPhone(CbwzActivity.this, nearItem.driver_phone);
                }
            };
            //使用 marker 创建一个 InfoWindow，参数 yOffset 指 infowindow 显示的坐标位置，
            mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), marker.getPosition(), -marker.getIcon().getBitmap().getHeight(), listener);
            //显示此 infowindow
            mBaiduMap.showInfoWindow(mInfoWindow);
            // Returning true marks the click as handled.
            return true;
        }
    };
    private InfoWindow mInfoWindow;

    @Override
    public void onDestroy() {
        // 退出时销毁定位
        mTimeCount.cancel();
        mBaiduMap.setMyLocationEnabled(false);
        bmapView.onDestroy();
        bmapView = null;
        marktcar.recycle();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // 计时器
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick refetches the list and recentres the map. With no selection it passes 0,0,
            // which makes getLocation fall back to the stored city coordinates. Exceptions are
            // caught so they do not propagate out of the timer callback.
            try {
                getShipMap();
                if (selectCarBean == null) {
                    getLocation(0, 0);
                } else {
                    getLocation(selectCarBean.lat, selectCarBean.lng);
                }
            } catch (Exception e) {

            }

        }
    }
}
