/*
 * Lists the current user's orders as receiver, always asking for status 2 and transport mode
 * "water", with pull-to-refresh and loading more at the end of the list. One page counter is
 * shared by the refresh handler, which resets it to 1, the scroll listener, which increments it,
 * and onResponse, which clears the list only when it is 1 before appending results. A String event
 * "1212" on EventBus also triggers a refresh; the activity registers in finView and unregisters in
 * onDestroy. Tapping a row opens OrderDetailProceedActivity with that order's number and status.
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

/**
 * 我是收货人List页面
 */
public class ReceiverOrderActivity extends BaseActivity implements IHttpCall {

    private PtrClassicFrameLayout mPtrFrame;
    private ListView lv_datas;
    /**
     * Read by onResponse at reply time to decide whether to replace or append, so it must already
     * hold the page that was requested.
     */
    private int page = 1;
    /**
     * The same list instance is given to the adapter; it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<OrderListBean.Order> list = new ArrayList<>();
    private OrderDetailProceedAdapter adapter;
    Gson gson = new Gson();
    private String type;
    /**
     * Loaded from SPUtils under "login_info"; while it is null, updateData sends no request.
     */
    private LoginBean loginInfo;


    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        loginInfo = (LoginBean) SPUtils.getObject(this, "login_info");
        return inflater.inflate(R.layout.activity_assign_order, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This screen and others point OkRequest at themselves with setIcall, so it is set again
        // each time this activity returns to the foreground.
        OkRequest.setIcall(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//反注册EventBus
    }

    /**
     * Receives every String posted on the default EventBus; only the exact value "1212" starts a
     * refresh.
     */
    public void onEventMainThread(String currIndex) {//必须要有，不能改变方法名
        if ("1212".equals(currIndex)) {
            toRefsh2();
        }
    }

    @Override
    protected void finView() {
        EventBus.getDefault().register(this);//注册EventBus
        type = getIntent().getStringExtra("type");
        setTitle(iv_mainTitle, "我是收货人");
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.pcf_refresh);
        lv_datas = (ListView) findViewById(R.id.lv_datas);
        adapter = new OrderDetailProceedAdapter(this, list);
        lv_datas.setAdapter(adapter);
        lv_datas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes list directly, which holds because the adapter was built on
                // this same list and no header rows are added.
                startActivity(new Intent(ReceiverOrderActivity.this, OrderDetailProceedActivity.class).
                        putExtra("order_number",list.get(position).order_number).
                        putExtra("status",list.get(position).status));
            }
        });
        toRefsh2();
    }

    private void toRefsh2() {
        // autoRefresh runs 100 ms later, after the handler below has been set, so its
        // onRefreshBegin loads page 1. Each call sets the handler again.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                // The status passed is always 2, the same value the scroll loader uses.
                updateData(page, 2);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                // The default check allows a pull only while the list content is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        content, header);
            }
        });
    }

    private void updateData(int page, int status) {
        if (loginInfo != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("token", loginInfo.token);
            params.put("status", "" + status);
            params.put("transport_mode","water");
            params.put("page", "" + page);
            loadData(params, RequestTag.ORDER_LIST_2);
        }
    }

    @Override
    protected void setListener() {
        lv_datas.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, final int scrollState) {
                // Example: with 10 rows, scrolling stops at last visible position 9, which equals
                // count - 1, so page goes from 1 to 2 and page 2 is requested. This repeats each
                // time scrolling stops at the bottom, whatever the last reply held.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    page++;
                    updateData(page, 2);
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
            // Replies arrive through onResponse, matched by tag.
            PostRequest.postResultStrData(this, params, "https://api.shipping.example/api/receiver_order_list", tag);
        }
    }

    @Override
    public void onResponse(MessageBean bean) {
        if (bean != null) {
            String tag = bean.tag;
            String res = (String) bean.obj;

            if (tag.equals(RequestTag.ORDER_LIST_2)) {
                if (bean.code.equals("0")) {
                    // obj is the raw JSON string, parsed into OrderListBean.
                    OrderListBean ob = gson.fromJson(res, OrderListBean.class);
                    if (ob.getData() != null) {
                        // Page 1 replaces the rows, e.g. after a pull; pages 2 and later append to
                        // what is shown.
                        if (page == 1) {
                            list.clear();
                        }
                        list.addAll(ob.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        // A reply with no data keeps the existing rows and only shows a toast.
                        ToastUtil.showToast(this, "没有更多数据");
                    }
                } else {
                    showLoadError(bean.code, bean.obj);
                }
            }
            // Ends the pull header for every non-null reply, success or error, with any tag.
            mPtrFrame.refreshComplete();
        }
    }

}
