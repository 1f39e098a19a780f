/*
 * Shows the logged-in user's orders with status "2" in a pull-to-refresh list whose header links
 * to OrderListActivity for status "1" or "3". onCreateView reads the saved login, and
 * onViewCreated builds the list and starts a refresh. Each refresh sends a GET with token, status
 * and page, and onResponse parses the JSON array into OrderBean items for MyOrdersAdapter. Tapping
 * an order's pay label opens the pay or car-appointment screen, chosen from its bond fields and
 * status. A result of TO_PAY from either screen refreshes the list again.
 */
package com.ixvolin.captain.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseFragment;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.activitys.AppointCarAcivity;
import com.ixvolin.captain.activitys.OrderListActivity;
import com.ixvolin.captain.activitys.TopayActivity;
import com.ixvolin.captain.adapter.MyOrdersAdapter;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.bean.OrderBean;
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.config.RequestUrl;
import com.ixvolin.captain.request.GetRequest;
import com.ixvolin.captain.utils.Utils;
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
 * 订单: the orders with status "2", under a header linking to the order lists with status "1"
 * and "3". The third tab of MainActivity; MyorderActivity shows the same fragment.
 */
public class OrderFragment extends BaseFragment implements IHttpCall, View.OnClickListener {

    private PtrClassicFrameLayout mPtrFrame;
    private RelativeLayout rl_history_order;
    private RelativeLayout rl_more_order;
    private WrapRecyclerView lv_datas;
    private MyOrdersAdapter adapter;
    /**
     * Starts at 1 and is not changed in this class, so every request asks for the first page and
     * every successful answer replaces the list.
     */
    private int page = 1;
    /**
     * Reused for every request; updateData overwrites the same three keys each time.
     */
    private HashMap<String, String> params = new HashMap<>();
    private LoginBean loginInfo;
    Gson gson = new Gson();
    List<OrderBean> list = new ArrayList<>();
    /**
     * Request codes for the pay and appointment screens; TO_PAY also serves as the result code
     * that triggers a refresh.
     */
    private int TO_PAY = 10010;
    private int TO_APPOINT = 10020;

    @Override
    public View onCreateView() {
        // Read once when the view is created, so a login saved later is not seen until the view is
        // rebuilt; null here means updateData never sends a request.
        loginInfo = (LoginBean) SPUtils.getObject(getActivity(), "login_info");
        return View.inflate(getActivity(), R.layout.activity_myorder, null);
    }

    @Override
    public void onViewCreated(View view) {
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.pcf_refresh);
        lv_datas = (WrapRecyclerView) view.findViewById(R.id.lv_lv);
        View head = View.inflate(getActivity(), R.layout.activity_myorder_head, null);
        rl_history_order = (RelativeLayout) head.findViewById(R.id.rl_history_order);
        rl_more_order = (RelativeLayout) head.findViewById(R.id.rl_more_order);
        lv_datas.addHeaderView(head);
        lv_datas.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        lv_datas.setHasFixedSize(true);
        // lisre handles taps on each order's pay label; the header's links are wired in
        // setClickLister.
        adapter = new MyOrdersAdapter(getActivity(), lisre);
        lv_datas.setAdapter(adapter);
        Utils.setmPtrFrame(this, mPtrFrame);
        toRefsh();
    }

    private void toRefsh() {
        // autoRefresh is posted 100 ms later rather than called directly; it ends in
        // onRefreshBegin, so the handler set just below is in place by the time it runs.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                updateData(page);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts a refresh when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    private void updateData(int page) {
        // Without saved login info, no request is sent.
        if (loginInfo != null) {
            params.put("token", loginInfo.token);
            params.put("status", "2");
            params.put("page", page + "");
            loadData(params, RequestTag.MY_ORDER_LIST);
        }
    }

    @Override
    public void setClickLister() {
        rl_history_order.setOnClickListener(this);
        rl_more_order.setOnClickListener(this);
    }

    @Override
    public void loadData(HashMap<String, String> params, String tag) {
        if (tag != null) {
            // This fragment is registered as the IHttpCall before the GET so that the answer comes
            // back to onResponse; tags other than MY_ORDER_LIST send nothing.
            OkRequest.setIcall(this);
            if (tag.equals(RequestTag.MY_ORDER_LIST)) {
                GetRequest.get(getActivity(), params, RequestUrl.GET_MYORDER, tag);
            }
        }
    }

    @Override
    public void onResponse(MessageBean bean) {
        if (bean != null) {
            if (bean.code.equals("0")) {
                if (bean.obj != null) {
                    try {
                        // Clearing only for page 1 lets later pages append to the orders already
                        // shown.
                        if (page == 1) {
                            list.clear();
                        }
                        // bean.obj must be a JSON array string; anything else throws
                        // JSONException, which is only printed, so the adapter gets no new data.
                        JSONArray jsonArray = new JSONArray((String) bean.obj);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            list.add(gson.fromJson(jsonArray.getString(i), OrderBean.class));
                        }
                        adapter.setDatas(list);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(getActivity(), "没有更多数据");
                }
            } else {
                // Codes other than "0" go to BaseFragment's error handling together with the
                // server message.
                showLoadError(bean.code, bean.obj);
            }
            // Runs for every non-null answer, success or error, so the refresh header closes; a
            // null bean leaves it open.
            mPtrFrame.refreshComplete();
        }
    }

    private View.OnClickListener lisre = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The pay label's tag holds the Integer position of its order.
            OrderBean orderBean = adapter.getItem((int) v.getTag());
            // Both fields are parsed as floats, so a null or non-numeric value throws
            // NumberFormatException here. Example: driver_bond "50" with driver_pay_bond_time "0"
            // opens TopayActivity with pay_money "50"; the same bond with a time above 0 and
            // status "4" opens AppointCarAcivity instead.
            float deli_cou = Float.parseFloat(orderBean.driver_bond);
            float deli_paytime = Float.parseFloat(orderBean.driver_pay_bond_time);
            String status = orderBean.status;
            // A bond of 0 or more not yet paid opens the pay screen; otherwise status "4" opens
            // car appointment and "5" shows a toast.
            if (deli_cou >= 0 && deli_paytime <= 0) {
                Intent intent = new Intent(getActivity(), TopayActivity.class);
                intent.putExtra("order_number", orderBean.order_number);
                intent.putExtra("pay_money", orderBean.driver_bond);
                intent.putExtra("order_mode", "2");
                startActivityForResult(intent, TO_PAY);
            } else if ("4".equals(status)) {
                Intent intent = new Intent(getActivity(), AppointCarAcivity.class);
                intent.putExtra("order_info", orderBean);
                startActivityForResult(intent, TO_APPOINT);
            } else if ("5".equals(status)) {
                ToastUtil.showToast(getActivity(), "接货");
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_more_order://更多为接的订单
                startActivity(new Intent(getActivity(), OrderListActivity.class).putExtra("status", "1"));
                break;
            case R.id.rl_history_order://历史订单
                startActivity(new Intent(getActivity(), OrderListActivity.class).putExtra("status", "3"));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both requests refresh only on resultCode TO_PAY (10010).
        if ((requestCode == TO_PAY || requestCode == TO_APPOINT) && resultCode == TO_PAY) {
            // Re-posts autoRefresh and sets a fresh handler, which reloads page 1.
            toRefsh();
        }
    }
}
