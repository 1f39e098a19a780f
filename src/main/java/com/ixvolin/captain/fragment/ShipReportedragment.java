/*
 * Lists the user's reported ships in a pull-to-refresh list with paging, and lets each row cancel
 * its report. A refresh resets page to 1 and sends a GET through loadData. Scrolling to rest on
 * the last row raises page and requests the next page. loadData registers this fragment with
 * OkRequest.setIcall, so results arrive in onResponse, which matches them by tag. A row click
 * posts that ship's id for cancelling, and success reloads page 1. Loading starts only when a
 * stored login exists, either at view creation or on a "login_success" EventBus string.
 */
package com.ixvolin.captain.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseFragment;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.adapter.EmptyVehicleAdapter;
import com.ixvolin.captain.bean.EmptyVehicleBean;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.request.GetRequest;
import com.ixvolin.captain.request.PostRequest;
import com.tandong.sa.eventbus.EventBus;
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

public class ShipReportedragment extends BaseFragment implements IHttpCall {


    private View iv_mainTitle;
    private EmptyVehicleAdapter mAdapter;
    private ListView lv_datas;
    /**
     * One-based page counter shared by refresh, scroll paging and onResponse, which clears list
     * only when page is 1.
     */
    private int page = 1;
    /**
     * Reused for every request and cleared before each fill, so each request carries only its own
     * keys.
     */
    HashMap<String, String> params = new HashMap<String, String>();
    private LoginBean userInfo;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Holds every page loaded so far, and the whole list is handed to the adapter after each
     * response.
     */
    List<EmptyVehicleBean> list = new ArrayList<>();
    Gson gson = new Gson();
    private ProgressBar pb;
    private int REPORT = 10010;
    private String CAORESULT = "10010";
    @Override
    public View onCreateView() {
        // Stays null when no login is stored, which makes setmPtrFrame skip the first load.
        userInfo = (LoginBean) SPUtils.getObject(getActivity(), "login_info");
        return View.inflate(getActivity(), R.layout.fragment_ship_reporte, null);
    }


    @Override
    public void onViewCreated(View view) {
        EventBus.getDefault().register(this);
        iv_mainTitle = view.findViewById(R.id.iv_mainTitle);
        setTitle(iv_mainTitle, "船舶列表");
        mPtrFrame = ((PtrClassicFrameLayout) view.findViewById(R.id.pcf_refresh));
        lv_datas = (ListView) view.findViewById(R.id.mListView);
        mAdapter = new EmptyVehicleAdapter(getActivity(),lister);
        lv_datas.setAdapter(mAdapter);
        pb = (ProgressBar) view.findViewById(R.id.pb);
        setmPtrFrame();

    }
    private void setmPtrFrame() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setResistance(1.7f);
        // The header must be pulled to 1.2 times its height before release starts a refresh. With
        // setPullToRefresh(false), the refresh fires on release rather than as soon as that
        // distance is reached.
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        // 刷新时保持头部
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        if (userInfo!=null)
        toRefsh();
    }

    /**
     * autoRefresh is delayed by 100 ms, so it runs after the handler below is set and reaches
     * onRefreshBegin. Each call installs a new handler of the same kind.
     */
    private void toRefsh() {
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull or auto refresh always restarts at page 1, so onResponse replaces the
                // list rather than appending.
                page = 1;
                updateData(page);
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows the pull only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }
    private void updateData(int page){
        params.clear();
        // Reads userInfo.token directly, so userInfo must already be set when this runs.
        params.put("token",userInfo.token);
        params.put("page",page+"");
        loadData(params, RequestTag.SHIP_EMPTYLIST);
    }

    @Override
    public void setClickLister() {
            lv_datas.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                    // Fires only when scrolling stops with the last row visible. For example, with
                    // 20 rows loaded and row 19 visible, page goes from 1 to 2 and page 2 is
                    // requested.
                    if (scrollState == SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
                        page++;
                        updateData(page);
                    }
                }
                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
    }

    @Override
    public void loadData(HashMap<String, String> params, String tag) {
        if (tag != null) {
            String url;
            // Registered before every request so that the result comes back to this fragment's
            // onResponse.
            OkRequest.setIcall(this);
            if (tag.equals(RequestTag.SHIP_EMPTYLIST)) {
                url = "https://api.shipping.example/api/vehicle_ship_list";
                GetRequest.get(getActivity(), params, url, RequestTag.SHIP_EMPTYLIST);
            } else if (tag.equals(RequestTag.CANNLE_SHIP)) {
                // Only the cancel request shows the progress bar, and onResponse hides it when the
                // cancel result arrives.
                showProgress(pb);
                url = "https://api.shipping.example/api/ship_empty_cancel";
                PostRequest.post(getActivity(), params, url, RequestTag.CANNLE_SHIP);
            }
        }

    }

    @Override
    public void onResponse(MessageBean bean) {

        if (bean != null){
            if (bean.tag.equals(RequestTag.SHIP_EMPTYLIST)) {
                if (bean.code.equals("0")) {
                    if (bean.obj!=null){
                        try {
                            // Only page 1 clears the list; later pages append to it, so the list
                            // holds all loaded pages in order.
                            if (page==1)
                            list.clear();
                            // obj must be a JSON array string. Each element is parsed by Gson into
                            // an EmptyVehicleBean.
                            JSONArray jsonArray = new JSONArray((String) bean.obj);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                list.add(gson.fromJson(jsonArray.getString(i),EmptyVehicleBean.class));
                            }
                            mAdapter.setDatas(list);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        // A successful code with a null obj is treated as the end of the data.
                        ToastUtil.showToast(getActivity(),"没有更多数据");
                    }
                } else {
                    showLoadError(bean.code, bean.obj);
                }
                // Runs for both success and error results of a list request, so the refresh header
                // always closes.
                mPtrFrame.refreshComplete();
            }else if (bean.tag.equals(RequestTag.CANNLE_SHIP)){
                dissProgressBar();
                if (bean.code.equals("0")) {
                    ToastUtil.showToast(getActivity(),"取消成功");
                    // After a successful cancel, the list is reloaded from page 1 so the cancelled
                    // ship disappears.
                    page = 1;
                    toRefsh();
                }else{
                    showLoadError(bean.code, bean.obj);
                }
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when the screen started with REPORT returns result code 1212.
        if (requestCode==REPORT&&resultCode==1212){
               toRefsh();
        }
    }
    View.OnClickListener lister = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Expects the clicked view's tag to be an Integer row position, which is used to find
            // the ship to cancel.
            int position = (int) view.getTag();
            EmptyVehicleBean vehi = mAdapter.getItem(position);
            params.clear();
            params.put("token", userInfo.token);
            params.put("ship_id", vehi.id);
            loadData(params,RequestTag.CANNLE_SHIP);
        }
    };

    /**
     * EventBus delivers posted Strings here on the main thread. CAORESULT marks a successful
     * report. "login_success" re-reads the stored login before refreshing, so updateData has a
     * token.
     */
    public void onEventMainThread(String currIndex){
        if (CAORESULT.equals(currIndex)){
            ToastUtil.showToast(getActivity(),"上报成功");
            toRefsh();
        }
        if ("login_success".equals(currIndex)){
            userInfo = (LoginBean) SPUtils.getObject(getActivity(), "login_info");
            toRefsh();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onViewCreated, so that events stop reaching this
        // fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
