/*
 * Shows the orders assigned to the logged-in user as a paged list that reloads on open, on pull,
 * and when an EventBus string "1212" arrives. Each refresh resets page to 1 and posts for status
 * 0. Scrolling to the bottom increments page and posts again. onResponse clears the list only for
 * page 1 before appending the parsed OrderListBean data. Tapping an order opens
 * OrderDetailProceedActivity with its order number and status; EventBus is registered in finView
 * and unregistered in onDestroy.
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
 * 被指派订单列表
 */

public class AssignOrderActivity extends BaseActivity implements IHttpCall {
    private LoginBean loginInfo;
    private PtrClassicFrameLayout mPtrFrame;
    private int page=1;
    private ListView lv_datas;
    private List<OrderListBean.Order> list=new ArrayList<>();
    private OrderDetailProceedAdapter adapter;
    Gson gson= new Gson();
    private String type;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        loginInfo=(LoginBean)SPUtils.getObject(this, "login_info");
        return inflater.inflate(R.layout.activity_assign_order,null);
    }

    @Override
    protected void finView() {
        // Registering here lets onEventMainThread receive reload signals until onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        type=getIntent().getStringExtra("type");
        setTitle(iv_mainTitle,"被指派订单");
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.pcf_refresh);
        lv_datas=(ListView)findViewById(R.id.lv_datas);
        adapter=new OrderDetailProceedAdapter(this,list);
        lv_datas.setAdapter(adapter);
        lv_datas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter was built on this same list, so a clicked position maps to the same
                // Order.
                startActivity(new Intent(AssignOrderActivity.this, OrderDetailProceedActivity.class)
                        .putExtra("order_number",list.get(position).order_number)
                        .putExtra("status",list.get(position).status));
            }
        });
         toRefsh2();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the reply receiver on return, because other screens call OkRequest.setIcall with
        // themselves while they are in front.
        OkRequest.setIcall(this);
    }

    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called on the main thread for String events; only "1212" triggers a reload, and other
     * strings are ignored.
     */
    public void onEventMainThread(String currIndex) {
        if ("1212".equals(currIndex)) {
            toRefsh2();//刷新页面
        }
    }

    // 刷新
    private void toRefsh2() {
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting page makes onResponse clear the list instead of appending to it.
                page=1;
                updateData(page,0);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        content, header);
            }
        });
    }

    /**
     * The type parameter is the status filter sent to the server, not the type field, and every
     * caller here passes 0; a fresh map is built for each request.
     */
    private void updateData(int page,int type) {
        if (loginInfo != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("token", loginInfo.token);
            params.put("status", ""+type);
            params.put("page", "" + page);
            loadData(params,RequestTag.ORDER_LIST_2);
        }
    }

    @Override
    protected void setListener() {
        lv_datas.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当不滚动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    //判断是否滚动到底部
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        //加载更多功能的代码
                        page++;
                        // Each idle stop at the bottom advances page by one; with an empty list,
                        // getLastVisiblePosition() and getCount() - 1 are both -1, so an idle stop
                        // also requests the next page.
                        updateData(page,0);
                    }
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
            // Every tag goes to the same endpoint; the tag only travels with the reply so
            // onResponse can match it.
            PostRequest.postResultStrData(this, params, "https://api.shipping.example/api/supplier_assign_order_list", tag);
        }
    }

    @Override
    public void onResponse(MessageBean bean) {
        if(bean!=null){
            String tag=bean.tag;
            String res=(String)bean.obj;
            if(tag.equals(RequestTag.ORDER_LIST_2)){
                if (bean.code.equals("0")) {
                    // On code "0" the body is parsed as an OrderListBean, and null data is treated
                    // as no further rows.
                    OrderListBean ob=gson.fromJson(res,OrderListBean.class);
                    if(ob.getData()!=null){
                        if(page==1){
                            list.clear();
                        }
                        list.addAll(ob.getData());
                        adapter.notifyDataSetChanged();
                    }else {
                        ToastUtil.showToast(this,"没有更多数据");
                    }
                } else {
                    showLoadError(bean.code, bean.obj);
                }
            }
            // Closes the refresh header for any non-null reply, including errors and other tags.
            mPtrFrame.refreshComplete();
        }
    }
}
