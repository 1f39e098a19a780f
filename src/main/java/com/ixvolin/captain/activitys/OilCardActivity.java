/*
 * Lists gas stations page by page, 20 per page, from a POST endpoint, using the saved login token.
 * A delayed auto-refresh and pull-to-refresh both reload from page 1, and stopping a scroll on the
 * last row asks for the next page. The shared page counter ties these together: onResponse clears
 * the list only when page is 1, otherwise it appends, and then hands the whole list to the
 * adapter. The title's right button opens the subsidy application screen.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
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
import com.ixvolin.captain.adapter.OilCarAdapter;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.bean.OilStationBean;
import com.ixvolin.captain.config.RequestTag;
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

public class OilCardActivity extends BaseActivity implements IHttpCall {
    /**
     * Shared by the refresh handler, the scroll listener and onResponse; it holds the page most
     * recently asked for.
     */
    private int page = 1;
    private PtrClassicFrameLayout mPtrFrame;
    private ListView lv_datas;
    private RelativeLayout rl_titleRight;
    private OilCarAdapter mAdapter;
    /**
     * Reused for every request and cleared first, so no stale keys carry over.
     */
    HashMap<String, String> params = new HashMap<>();
    /**
     * Grows across pages and is passed whole to the adapter after each response.
     */
    List<OilStationBean> list = new ArrayList<>();
    private LoginBean userInfo;
    Gson gson = new Gson();
    private ProgressBar pb;
    /**
     * Request code matched in onActivityResult together with result 1212.
     */
    private int REPORT = 10010;

    private void setmPtrFrame() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // Refresh is set up only with a saved login, because updateData reads userInfo.token;
        // without it no PtrHandler is installed and nothing loads.
        if (userInfo != null) toRefsh();
    }

    /**
     *   自动刷新一次，并设置下拉刷新时从第一页重新加载数据
     */
    private void toRefsh() {
        // Starts the first load after a 100 ms delay instead of calling autoRefresh at once.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to 1 makes onResponse replace the list instead of appending to it.
                page = 1;
                updateData(page);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

        });

    }

    private void updateData(int page) {
        params.clear();
        // userInfo must be non-null here.
        params.put("token", userInfo.token);
        params.put("page", "" + page);
        params.put("page_size", "20");
        loadData(params, RequestTag.JIAYOUZHAN);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        userInfo = (LoginBean) SPUtils.getObject(this, "login_info");
        return View.inflate(this, R.layout.activity_oilcard2, null);
    }

    @Override
    protected void finView() {
        setTitle(iv_mainTitle, "加油站 ", "申请补贴");
        rl_titleRight = (RelativeLayout) iv_mainTitle.findViewById(R.id.rl_titleRight);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.pcf_refresh);
        lv_datas = (ListView) findViewById(R.id.mListView);
        mAdapter = new OilCarAdapter(this);
        lv_datas.setAdapter(mAdapter);
        pb = (ProgressBar) findViewById(R.id.pb);
        setmPtrFrame();
    }

    @Override
    protected void setListener() {
        lv_datas.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // With 20 rows shown, the last visible position is 19 = count − 1, so stopping
                // there asks for page 2.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    page++;
                    updateData(page);

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        rl_titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(OilCardActivity.this, ShenQingBuTieActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void loadData(HashMap<String, String> params, String tag) {
        // Only the JIAYOUZHAN tag sends a request; a null or other tag does nothing.
        if (tag != null) {
            // Registers this activity so the result comes back through onResponse.
            OkRequest.setIcall(this);
            if (tag.equals(RequestTag.JIAYOUZHAN)) {
                String url = "https://api.cargo-app.example/api/gas_station_list";
                PostRequest.post(this, params, url, RequestTag.JIAYOUZHAN);
            }
        }
    }

    @Override
    public void onResponse(MessageBean bean) {
        if (bean != null) {
            if (bean.tag.equals(RequestTag.JIAYOUZHAN)) {
                if (bean.code.equals("0")) {
                    if (bean.obj != null) {
                        try {
                            // Page 1 replaces the list; later pages are added to its end.
                            if (page == 1) {
                                list.clear();
                            }
                            // obj is expected to be a JSON array string, and each element is
                            // parsed on its own with Gson.
                            String data = (String) bean.obj;
                            JSONArray jsonArray = new JSONArray(data);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String json = jsonArray.getString(i);
                                OilStationBean stationBean = gson.fromJson(json, OilStationBean.class);
                                list.add(stationBean);
                            }
                            mAdapter.setDatas(list);
                        } catch (JSONException e) {
                            // If parsing stops partway, the stations already added stay in the
                            // list, but the adapter is not updated.
                            e.printStackTrace();
                        }

                    } else {
                        // A success without data counts as the end of the list; page keeps its
                        // incremented value.
                        ToastUtil.showToast(this, "没有更多数据");
                    }
                } else {
                    showLoadError(bean.code, bean.obj);
                }
                // Closes the refresh header on every response with this tag, whether it succeeded
                // or failed.
                mPtrFrame.refreshComplete();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REPORT && resultCode == 1212) {
            // Schedules another auto-refresh from page 1 and installs the handler again.
            toRefsh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
