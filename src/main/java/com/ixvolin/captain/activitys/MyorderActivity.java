package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.adapter.MyOrdersAdapter;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.bean.OrderBean;
import com.ixvolin.captain.request.GetRequest;
import com.ixvolin.captain.view.WrapRecyclerView;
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
 * Order screen that lists orders with status "2", under a header linking to order lists with
 * status "1" and "3".
 */
public class MyorderActivity extends BaseActivity implements IHttpCall, View.OnClickListener {

    private PtrClassicFrameLayout mPtrFrame;
    private RelativeLayout rl_history_order;
    private RelativeLayout rl_more_order;
    private ListView list_item;
    private WrapRecyclerView lv_datas;
    private MyOrdersAdapter adapter;
    private int page = 1;

    private HashMap<String, String> params = new HashMap<>();
    private LoginBean loginInfo;
    Gson gson = new Gson();
    List<OrderBean> list = new ArrayList<>();
    private int TO_PAY = 10010;
    private int TO_APPOINT = 10020;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        loginInfo = (LoginBean) SPUtils.getObject(this, "login_info");
        View inflate = inflater.inflate(R.layout.activity_myorder, null);
        return inflate;
    }

    @Override
    protected void finView() {
        setTitle(iv_mainTitle, "订单");
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.pcf_refresh);

        lv_datas = (WrapRecyclerView) findViewById(R.id.lv_lv);

        View head = View.inflate(this, R.layout.activity_myorder_head, null);
        rl_history_order = (RelativeLayout) head.findViewById(R.id.rl_history_order);
        rl_more_order = (RelativeLayout) head.findViewById(R.id.rl_more_order);
        lv_datas.addHeaderView(head);

        setResyserView();

        adapter = new MyOrdersAdapter(this, lisre);
        lv_datas.setAdapter(adapter);

        setmPtrFrame();
    }

    private void setmPtrFrame() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        toRefsh();
    }

    private void toRefsh() {
        // autoRefresh fires 100 ms later, by which time the handler set below is in place, so the
        // first refresh reaches updateData.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
        // Each call sets a new handler that replaces the previous one.
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Nothing in this class changes page, so every refresh asks for page 1 and
                // replaces the whole list.
                updateData(page);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }


    private void updateData(int page) {
        // Without saved login info, no request is sent.
        if (loginInfo != null) {
            // The same map is reused on every call, so each put overwrites the previous value for
            // that key.
            params.put("token", loginInfo.token);
            params.put("status", "2");
            params.put("page", page + "");
            loadData(params, "my_order_list");
        }
    }


    private void setResyserView() {
        int orientation = LinearLayoutManager.VERTICAL;
        lv_datas.setLayoutManager(getLayoutManager(orientation));
        lv_datas.setHasFixedSize(true);
    }

    private RecyclerView.LayoutManager getLayoutManager(int orientation) {
        RecyclerView.LayoutManager manager = null;
        manager = new LinearLayoutManager(this, orientation, false);
        return manager;
    }


    @Override
    protected void setListener() {
        rl_history_order.setOnClickListener(this);
        rl_more_order.setOnClickListener(this);
    }

    @Override
    protected void loadData(HashMap<String, String> params, String tag) {
        if (tag != null) {
            // Registers this activity as the callback before sending, so the reply arrives in
            // onResponse.
            OkRequest.setIcall(this);
            if (tag.equals("my_order_list")) {
                GetRequest.get(this, params, "https://api.cargo.example/api/supplier_order_list",
                        "my_order_list");
            }
        }
    }

    @Override
    public void onResponse(MessageBean bean) {
        if (bean != null) {
            // Code "0" means success; any other code goes to showLoadError.
            if (bean.code.equals("0")) {
                if (bean.obj != null) {
                    try {
                        // Page 1 replaces the list; any other page would append to it.
                        if (page == 1) {
                            list.clear();
                        }
                        // obj is read as a JSON array string, and each element is parsed into an
                        // OrderBean on its own. A JSONException keeps the elements already added
                        // and skips setDatas.
                        String data = (String) bean.obj;
                        JSONArray jsonArray = new JSONArray(data);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            list.add(gson.fromJson(jsonArray.getString(i), OrderBean.class));
                        }
                        adapter.setDatas(list);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A success code with a null obj is treated as no more data.
                    ToastUtil.showToast(this, "没有更多数据");
                }
            } else {
                showLoadError(bean.code, bean.obj);
            }
            // Ends the pull animation for any non-null reply, whether it succeeded or failed.
            mPtrFrame.refreshComplete();
        }
    }

    private View.OnClickListener lisre = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Expects the clicked view's tag to hold the Integer position of its item in the
            // adapter.
            OrderBean orderBean = adapter.getItem((int) v.getTag());
            Intent intent;
            String delive_count = orderBean.driver_bond;
            // A bond or payment time that is not numeric throws NumberFormatException here.
            float deli_cou = Float.parseFloat(delive_count);

            String delive_time = orderBean.driver_pay_bond_time;
            float deli_paytime = Float.parseFloat(delive_time);

            String status = orderBean.status;
            // With a bond of 0 or more and a payment time of 0 or less, the pay screen opens.
            // Otherwise status "4" opens car appointment and "5" shows a toast. A negative bond
            // skips the payment check.
            if (deli_cou >= 0) {
                if (deli_paytime <= 0) {
                    intent = new Intent(new Intent(MyorderActivity.this, TopayActivity.class));
                    intent.putExtra("order_number", orderBean.order_number);
                    intent.putExtra("pay_money", orderBean.driver_bond);
                    intent.putExtra("order_mode", "2");
                    startActivityForResult(intent, TO_PAY);
                } else if ("4".equals(status)) {
                    intent = new Intent(new Intent(MyorderActivity.this, AppointCarAcivity.class));
                    intent.putExtra("order_info", orderBean);
                    startActivityForResult(intent, TO_APPOINT);
                } else if ("5".equals(status)) {
                    ToastUtil.showToast(MyorderActivity.this, "接货");
                }
            } else {
                if ("4".equals(status)) {
                    intent = new Intent(new Intent(MyorderActivity.this, AppointCarAcivity.class));
                    intent.putExtra("order_info", orderBean);
                    startActivityForResult(intent, TO_APPOINT);
                } else if ("5".equals(status)) {
                    ToastUtil.showToast(MyorderActivity.this, "接货");
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_more_order://更多为接的订单
                // This screen shows status "2"; the header passes "1" and "3" to
                // OrderListActivity.
                startActivity(new Intent(this, OrderListActivity.class).putExtra("status", "1"));
                break;
            case R.id.rl_history_order://历史订单
                startActivity(new Intent(this, OrderListActivity.class).putExtra("status", "3"));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches refresh only when resultCode equals TO_PAY (10010); any other result
        // leaves the list unchanged.
        if (requestCode == TO_PAY && TO_PAY == resultCode) {
            toRefsh();
        } else if (requestCode == TO_APPOINT && TO_PAY == resultCode) {
            toRefsh();
        }
    }

}
