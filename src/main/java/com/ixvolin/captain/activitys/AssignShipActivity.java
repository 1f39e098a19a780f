/*
 * Lets a user choose empty vehicles for an order, pair each with a captain, and submit the
 * assignment. On open, a delayed auto refresh sends a GET tagged SHIP_EMPTYLIST, and the JSON
 * array it returns is parsed into EmptyVehicleBean rows for AssignVehicleAdapter. Tapping a row's
 * button shows a reminder and opens MyCaptainActivity for a result; the returned captain goes to
 * the adapter with the row tag saved at the tap. The title's right button posts the adapter's
 * selected cars, and a successful assignment returns result code 1001 and finishes. onResponse
 * matches each reply by tag.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.adapter.AssignVehicleAdapter;
import com.ixvolin.captain.bean.EmptyVehicleBean;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.bean.MyCaptainBean;
import com.ixvolin.captain.bean.OrderBean;
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.request.GetRequest;
import com.ixvolin.captain.request.PostRequest;
import com.tandong.sa.json.Gson;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 指派载具
 */

public class AssignShipActivity extends BaseActivity implements IHttpCall {
    private LoginBean userInfo;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Shared parameter map; updateData and the submit handler both clear it before refilling, so
     * only one request's values are present at a time.
     */
    HashMap<String, String> params = new HashMap<>();
    List<EmptyVehicleBean> list = new ArrayList<>();
    Gson gson = new Gson();
    /**
     * Not advanced anywhere in this class, so every list reply clears the list and rebuilds it.
     */
    private int page = 1;
    private OrderBean order_info;
    private ListView lv_datas;
    private RelativeLayout rl_titleRight;
    private AssignVehicleAdapter mAdapter;
    /**
     * Integer tag of the row whose captain button was tapped, held until the picker returns.
     */
    private int tag;
    private ProgressBar pb;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        // The caller must supply order_info, because submitting reads its order_number.
        order_info = (OrderBean) getIntent().getSerializableExtra("order_info");
        userInfo = (LoginBean) SPUtils.getObject(this, "login_info");
        return inflater.inflate(R.layout.fragment_ship_assign, null);
    }

    @Override
    protected void finView() {
        rl_titleRight = (RelativeLayout) findViewById(R.id.rl_titleRight);
        setTitle(iv_mainTitle, "指派载具","确定指派");
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.pcf_refresh);
        lv_datas = (ListView) findViewById(R.id.mListView);
        // The adapter receives lister so its per-row buttons open the captain picker.
        mAdapter = new AssignVehicleAdapter(this, lister);
        lv_datas.setAdapter(mAdapter);
        pb = (ProgressBar) findViewById(R.id.pb);
        setmPtrFrame();
    }

    private void setmPtrFrame() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // Passing false starts a refresh on release rather than while pulling; the header stays
        // shown until refreshComplete.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        toRefsh();
    }

    private void toRefsh() {
        // The 100 ms delay lets the frame lay out; the handler below is set synchronously first,
        // so the delayed autoRefresh reaches onRefreshBegin.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Always sends the current page, which stays 1.
                updateData(page);

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                // A pull is allowed only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        content, header);
            }
        });
    }

    @Override
    protected void setListener() {

        rl_titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCars returns the chosen vehicles as key/value maps; a null or empty result
                // only shows a toast.
                List<HashMap<String, String>> list = mAdapter.getCars();
                if (list != null && list.size() > 0) {
                    params.clear();
                    // Reusing the key replaces the vehicles of any earlier submission.
                    param.put("vehicle", list);
                    params.put("token", userInfo.token);
                    params.put("order_number", order_info.order_number);
                    // The vehicle maps are nested as JSON inside the param form field, next to
                    // token and order_number.
                    params.put("param", gson.toJson(param));
                    loadData(params, RequestTag.APPOINTCAR);
                } else {
                    ToastUtil.showToast(AssignShipActivity.this, "请选择船只");
                }
            }
        });
    }

    private void updateData(int page) {
        if (userInfo != null) {
            params.clear();
            params.put("token", userInfo.token);
            params.put("page", "" + page);
            loadData(params,RequestTag.SHIP_EMPTYLIST);
        }
    }
    View.OnClickListener lister = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The reminder toast appears on every tap, before the picker opens.
            ToastUtil.showToast(AssignShipActivity.this, "提醒：请指派没有被指派过的船长!");
            // The clicked view must carry an Integer tag from the adapter; it is saved so the
            // returned captain is applied to that row.
            tag = (int)v.getTag();
            Intent intent = new Intent();
            intent.putExtra("type","1");
            intent.setClass(AssignShipActivity.this,MyCaptainActivity.class);
            // Request code 10010 is checked again in onActivityResult.
            startActivityForResult(intent, 10010);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Applied only when the request and result codes are both 10010 and data is present; a
        // cancelled picker leaves the rows unchanged.
        if(requestCode == 10010 && resultCode == 10010 && data!=null){
            MyCaptainBean.MyCaptain captain = (MyCaptainBean.MyCaptain) data.getSerializableExtra("captain");
            mAdapter.setCaption(captain,tag);
        }
    }
    /**
     * Wrapper for the submit body, filled by the confirm handler in setListener and serialized to
     * JSON there.
     */
    HashMap<String, List<HashMap<String, String>>> param = new HashMap<>();
    @Override
    protected void loadData(HashMap<String, String> params, String tag) {
        if(tag!=null){
            OkRequest.setIcall(this);
            // The tags are checked with separate ifs, one after another; SHIP_EMPTYLIST and
            // GETSHIPLIST issue the same GET and differ only in the tag carried back.
            if (tag.equals(RequestTag.SHIP_EMPTYLIST)) {
                String url = "https://api.shipping.example/api/vehicle_ship_list";
                GetRequest.get(this, params, url, RequestTag.SHIP_EMPTYLIST);
            }
            if (tag.equals(RequestTag.GETSHIPLIST)) {
                String url = "https://api.shipping.example/api/vehicle_ship_list";
                GetRequest.get(this, params, url, RequestTag.GETSHIPLIST);
            }
            if(tag.equals(RequestTag.APPOINTCAR)){
                // The progress bar appears only for the assignment and is hidden again when its
                // reply arrives.
                showProgress(pb);
                String url = "https://api.shipping.example/api/vehicle_assign";
                PostRequest.post(this, params, url, RequestTag.APPOINTCAR);
            }
        }

    }

    @Override
    public void onResponse(MessageBean bean) {
        if(bean!=null) {
            if (bean.tag.equals(RequestTag.SHIP_EMPTYLIST)) {
                if (bean.code.equals("0")) {
                    if (bean.obj != null) {
                        try {
                            if (page == 1) {
                                list.clear();
                            }
                            // obj holds the raw JSON array text; each element is parsed on its own
                            // into an EmptyVehicleBean, and a malformed array is only logged.
                            String data = (String) bean.obj;
                            JSONArray jsonArray = new JSONArray(data);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                list.add(gson.fromJson(jsonArray.getString(i),EmptyVehicleBean.class));
                            }
                            mAdapter.setDatas(list);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.showToast(this, "没有更多数据");
                    }
                } else {
                    showLoadError(bean.code, bean.obj);
                }
                // Runs for success and error codes alike, so the refresh header always closes
                // after this reply.
                mPtrFrame.refreshComplete();
            }
            if (bean.tag.equals(RequestTag.CANNLE_SHIP)) {
                dissProgressBar();
                if (bean.code.equals("0")) {
                    ToastUtil.showToast(AssignShipActivity.this, "取消成功");
                    // A successful CANNLE_SHIP reply reschedules the auto refresh and reinstalls
                    // the handler, which reloads the list.
                    toRefsh();
                } else {
                    showLoadError(bean.code, bean.obj);
                }
            }
            // Handled the same way as SHIP_EMPTYLIST, with the same parsing into EmptyVehicleBean
            // and the same header close.
            if (bean.tag.equals(RequestTag.GETSHIPLIST)) {
                if (bean.code.equals("0")) {
                    if (bean.obj != null) {
                        try {
                            if (page == 1) {
                                list.clear();
                            }
                            String data = (String) bean.obj;
                            JSONArray jsonArray = new JSONArray(data);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                list.add(gson.fromJson(jsonArray.getString(i),EmptyVehicleBean.class));
                            }
                            mAdapter.setDatas(list);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.showToast(this, "没有更多数据");
                    }
                } else {
                    showLoadError(bean.code, bean.obj);
                }
                mPtrFrame.refreshComplete();
            }
            if (bean.tag.equals(RequestTag.APPOINTCAR)) {
                dissProgressBar();
                if (bean.code.equals("0")) {
                    ToastUtil.showToast(AssignShipActivity.this, "指派成功");
                    // Result code 1001 tells the launching screen that the assignment succeeded.
                    setResult(1001);
                    finish();
                } else {
                    showLoadError(bean.code, bean.obj);
                }
            }
        }
    }
}
