/*
 * Lets a user pick vehicles for one order, attach a captain to each, and submit the assignment. A
 * pull-to-refresh frame triggers a GET for the vehicle list, and the JSON array it returns is
 * parsed into VehicleBean rows for VehicleAdapter. Tapping a row's button opens MyCaptainActivity
 * for a result, and the returned captain goes back to the adapter with the row's saved tag. The
 * title's right button posts the adapter's selected cars; on success the screen returns result
 * code 10010 and closes. Both replies arrive in onResponse, which picks a branch by request tag,
 * and the shared params map is rebuilt before each call.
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
import com.ixvolin.captain.adapter.VehicleAdapter;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.bean.MyCaptainBean;
import com.ixvolin.captain.bean.OrderBean;
import com.ixvolin.captain.bean.VehicleBean;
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

public class AppointCarAcivity extends BaseActivity implements IHttpCall {

    private PtrClassicFrameLayout mPtrFrame;
    private ListView mListView;
    private ProgressBar pb;
    private RelativeLayout rl_titleRight;
    private VehicleAdapter mAdapter;
    private LoginBean userInfo;
    private OrderBean order_info;
    /**
     * Integer tag of the row whose captain button was last tapped, held until onActivityResult
     * passes it to the adapter.
     */
    private int tag;
    /**
     * Page number sent with list requests; onResponse clears the list only when it is 1, and
     * nothing in this class changes it, so each refresh replaces the whole list.
     */
    private int page = 1;
    List<VehicleBean> list = new ArrayList<>();
    Gson gson = new Gson();
    /**
     * Shared request parameters, cleared and refilled for both the list request and the assignment
     * request.
     */
    HashMap<String, String> params = new HashMap<>();
    /**
     * Wrapper serialized to JSON as the assignment's param value, with the selected cars under the
     * vehicle key, e.g. {"vehicle":[{...},{...}]}.
     */
    HashMap<String, List<HashMap<String, String>>> param = new HashMap<>();
    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Order being assigned, supplied by the launching screen; the submit handler reads its
        // order_number.
        order_info = (OrderBean) getIntent().getSerializableExtra("order_info");
        // The saved login supplies the token; if it is absent, InitData sends no list request.
        userInfo = (LoginBean) SPUtils.getObject(this, "login_info");
        return inflater.inflate(R.layout.activity_order_list, null);
    }

    @Override
    protected void finView() {
        pb = (ProgressBar) findViewById(R.id.pb);
        rl_titleRight = (RelativeLayout) findViewById(R.id.rl_titleRight);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.pcf_refresh);
        mListView = (ListView) findViewById(R.id.mListView);
        // The adapter receives lister so that its per-row buttons open the captain picker.
        mAdapter = new VehicleAdapter(this, lister);
        mListView.setAdapter(mAdapter);
        setTitle(iv_mainTitle, "指派载具", "确定指派");
        // Configures the refresh frame and schedules the first automatic load.
        setmPtrFrame();
    }
    private void setmPtrFrame() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // Passing false makes a refresh start on release rather than while pulling; with
        // keep-header on, the header stays visible until refreshComplete is called.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        toRefsh();
    }

    private void toRefsh() {
        // The 100 ms delay lets the frame lay out first; the handler below is installed
        // synchronously before that, so the delayed autoRefresh reaches onRefreshBegin.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                InitData(page);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                // Allows a pull only when the list is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        content, header);
            }
        });
    }
    private void InitData(int page) {
        if(userInfo!=null){
            params.clear();
            params.put("token",userInfo.token);
            params.put("page","" + page);
            loadData(params,RequestTag.GETSHIPLIST);
        }
    }
    @Override
    protected void setListener() {
        rl_titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCars returns the chosen vehicles as key/value maps; a null or empty result
                // only shows a toast and sends nothing.
                List<HashMap<String, String>> list = mAdapter.getCars();
                if(list!=null && list.size()>0){
                    params.clear();
                    // Reusing the same key replaces the vehicle list of any earlier submission.
                    param.put("vehicle",list);
                    params.put("token",userInfo.token);
                    params.put("order_number",order_info.order_number);
                    params.put("param",gson.toJson(param));
                    loadData(params,RequestTag.APPOINTCAR);
                }else {
                    ToastUtil.showToast(AppointCarAcivity.this,"请选择船只");
                }
            }
        });
    }

    @Override
    protected void loadData(HashMap<String, String> params, String tag) {
        if(tag!=null){
            // Registers this activity as the receiver of the reply before sending, so that
            // onResponse gets the result.
            OkRequest.setIcall(this);
            if (tag.equals(RequestTag.GETSHIPLIST)) {
                String url = "https://api.shipping.example/api/vehicle_ship_list";
                GetRequest.get(this, params, url, RequestTag.GETSHIPLIST);
            }else if(tag.equals(RequestTag.APPOINTCAR)){
                // The progress bar is shown only for the assignment, and dissProgressBar hides it
                // when that reply arrives.
                showProgress(pb);
                String url = "https://api.shipping.example/api/vehicle_assign";
                PostRequest.post(this, params, url, RequestTag.APPOINTCAR);
            }
        }
    }

    @Override
    public void onResponse(MessageBean bean) {
        if (bean != null) {
            if (bean.tag.equals(RequestTag.GETSHIPLIST)) {
                if (bean.code.equals("0")) {
                    if (bean.obj != null) {
                        try {
                            if (page == 1) {
                                list.clear();
                            }
                            // obj holds the raw JSON array text; each element is parsed on its own
                            // into a VehicleBean, and a malformed array is only logged, leaving
                            // the list as it stood after the clear.
                            String data = (String) bean.obj;
                            JSONArray jsonArray = new JSONArray(data);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                list.add(gson.fromJson(jsonArray.getString(i),VehicleBean.class));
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
                // Runs for success and error codes alike, so the refresh header closes after every
                // list reply.
                mPtrFrame.refreshComplete();
            } else if (bean.tag.equals(RequestTag.APPOINTCAR)) {
                dissProgressBar();
                if (bean.code.equals("0")) {
                    ToastUtil.showToast(AppointCarAcivity.this, "指派成功");
                    // Result code 10010 tells the launching screen that the order was assigned.
                    setResult(10010);
                    finish();
                } else {
                    showLoadError(bean.code, bean.obj);
                }
            }
        }
    }

    public View.OnClickListener lister = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view must carry an Integer tag set by the adapter; it is saved so the
            // returned captain lands on that row.
            tag = (int)v.getTag();
            Intent intent = new Intent();
            intent.putExtra("type","1");
            intent.setClass(AppointCarAcivity.this,MyCaptainActivity.class);
            // Request code 10010 is matched again in onActivityResult, and the type extra "1" is
            // passed through to the picker.
            startActivityForResult(intent,10010);
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result is applied only when the request and result codes are both 10010 and data is
        // present; a cancelled picker or any other code changes nothing.
        if(requestCode == 10010 && resultCode == 10010 && data!=null){
            MyCaptainBean.MyCaptain captain = (MyCaptainBean.MyCaptain) data.getSerializableExtra("captain");
            mAdapter.setCaption(captain,tag);
        }

    }
}
