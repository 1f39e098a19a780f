/*
 * Lists the orders of the status passed in, filled by pull-to-refresh, by scrolling to the bottom
 * and by "1212" events. page is shared: a refresh resets it to 1 and scrolling raises it.
 * onResponse clears the list only for page 1 and appends otherwise. Requests and replies are
 * matched through tag, which joins ORDER_LIST with the status, so replies meant for another list
 * are ignored.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.adapter.OrderDetailProceedAdapter;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.bean.OrderListBean;
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.config.RequestUrl;
import com.ixvolin.captain.request.GetRequest;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.json.Gson;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单列表 of one status ("1" orders not yet accepted, "3" history), page by page. Reloads on
 * the EventBus String "1212".
 */
public class OrderListActivity extends BaseActivity implements IHttpCall {

    private LoginBean loginInfo;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Current page, shared by refresh (reset to 1) and bottom scrolling (incremented).
     */
    private int page = 1;
    private ListView lv_datas;
    private List<OrderListBean.Order> list = new ArrayList<>();
    private OrderDetailProceedAdapter adapter;
    Gson gson = new Gson();
    private String status;
    private String tag;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        loginInfo = (LoginBean) SPUtils.getObject(this, "login_info");
        status = getIntent().getStringExtra("status");
        // Example: status "3" gives ORDER_LIST + "3"; onResponse drops every bean with a different
        // tag.
        tag = RequestTag.ORDER_LIST + status;
        return inflater.inflate(R.layout.activity_order_list, null);
    }

    @Override
    protected void finView() {
        // Registered here and unregistered in onDestroy; String posts arrive in onEventMainThread.
        EventBus.getDefault().register(this);
        setTitle(iv_mainTitle, "1".equals(status) ? "未接订单" : "历史订单");
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.pcf_refresh);
        lv_datas = (ListView) findViewById(R.id.mListView);
        adapter = new OrderDetailProceedAdapter(this, list);
        lv_datas.setAdapter(adapter);
        lv_datas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An order not yet concluded opens the source detail.
                OrderListBean.Order order = list.get(position);
                // Status "1" opens SourceDetailActivity; every other status opens
                // OrderDetailProceedActivity.
                Class<?> detail = "1".equals(order.status) ? SourceDetailActivity.class : OrderDetailProceedActivity.class;
                startActivity(new Intent(OrderListActivity.this, detail)
                        .putExtra("order_number", order.order_number)
                        .putExtra("status", order.status));
            }
        });
        toRefsh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume as well as in loadData, so this screen is the receiver again after a
        // detail screen has registered itself.
        OkRequest.setIcall(this);
    }

    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(String currIndex) {
        if ("1212".equals(currIndex)) {
            toRefsh();
        }
    }

    private void toRefsh() {
        // autoRefresh runs 100 ms later, after the handler below has been set, and that handler's
        // onRefreshBegin then loads page 1.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
        // Each call installs a new handler that replaces the previous one.
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts at page 1, so the reply replaces the list instead of
                // appending.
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
        if (loginInfo != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("token", loginInfo.token);
            params.put("status", status);
            // Sent as text, e.g. "2" for the second page.
            params.put("page", "" + page);
            loadData(params, tag);
        }
    }

    @Override
    protected void setListener() {
        lv_datas.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Runs when scrolling stops with the last row visible: with 10 rows, last visible
                // position 9 equals count - 1 and page 2 is requested.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    page++;
                    updateData(page);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    protected void loadData(HashMap<String, String> params, String tag) {
        if (tag != null) {
            OkRequest.setIcall(this);
            // No progress bar here; the pull-down header shows loading instead.
            GetRequest.getResultStrData(this, params, RequestUrl.ORDER_LIST_URL, tag);
        }
    }

    @Override
    public void onResponse(MessageBean bean) {
        if (bean != null && tag.equals(bean.tag)) {
            if (bean.code.equals("0")) {
                OrderListBean ob = gson.fromJson((String) bean.obj, OrderListBean.class);
                // A reply without data counts as the end of the list and leaves the rows
                // unchanged.
                if (ob.getData() != null) {
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(ob.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(this, "没有更多数据");
                }
            } else {
                showLoadError(bean.code, bean.obj);
            }
            // Called on success and on error alike, so the pull header always closes.
            mPtrFrame.refreshComplete();
        }
    }
}
