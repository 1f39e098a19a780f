/*
 * Shows the user's goods trade listings in a one-column recycler with pull-to-refresh and
 * load-more paging, and lets a row's button set a trade's status to "1". beginRefresh resets page
 * to 1 and calls getList(true), while onLoadMore increments page and calls getList(false). The
 * isRefresh field records which kind of list request was sent last, so onResponse either replaces
 * the adapter's items or appends to them. The status update comes back under GOODS_TRADE_STATE
 * and, on success, reloads through beginRefresh.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.RefreshActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.utils.JsonUtils;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.adapter.HuoChuShowAdapter;
import com.ixvolin.captain.bean.HuoTradeListBean;
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.request.PostRequest;
import com.ixvolin.captain.utils.SettingUtil;
import com.ixvolin.captain.utils.Utils;
import com.ixvolin.captain.view.BaseRecyclerAdapter;
import com.ixvolin.captain.view.WrapRecyclerView;
import com.tandong.sa.json.Gson;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MyShellActivity extends RefreshActivity implements IHttpCall, BaseRecyclerAdapter.OnRecyclerViewListener, View.OnClickListener {

    protected PtrClassicFrameLayout ptrFrame;
    protected View empty;
    private int page = 1;
    private WrapRecyclerView recycle_quote;

    private HuoChuShowAdapter adapter;
    private RelativeLayout rl_titleRight;
    private View iv_mainTitle1;
    private View iv_mainTitle;
    Gson gson = new Gson();
    /**
     * Set by getList and read in onResponse; only one value is held, so every list response is
     * treated as belonging to the most recent getList call.
     */
    private boolean isRefresh;
    /**
     * Sent unchanged with every list request; nothing in this class changes it from 0.
     */
    private int trade_type = 0;
    @Override
    protected void beginRefresh() {
        page = 1;
        // Clears the finished flag so load-more works again after an earlier page came back empty.
        recycle_quote.setIsLoadFinish(false);
        recycle_quote.setIsLoadingDatah(true);
        getList(true);
    }

    @Override
    protected void initViews() {
        empty = findViewById(R.id.empty);
        iv_mainTitle1 = findViewById(R.id.iv_mainTitle);
        ptrFrame = (PtrClassicFrameLayout)findViewById(R.id.ptr_framelayout);
        rl_titleRight = (RelativeLayout) iv_mainTitle1.findViewById(R.id.rl_titleRight);
        Utils.setTitle(MyShellActivity.this,iv_mainTitle1, "我的出售","求购列表");
        recycle_quote = (WrapRecyclerView) findViewById(R.id.recycle_quote);
        // A GridLayoutManager with span count 1 lays the rows out in a single column.
        recycle_quote.setLayoutManager(new GridLayoutManager(MyShellActivity.this, 1));
        // lister is handed to the adapter as the handler for each row's status button.
        adapter = new HuoChuShowAdapter(MyShellActivity.this, lister);
        recycle_quote.setAdapter(adapter);
        recycle_quote.setLoadDataListener(new WrapRecyclerView.LoadDataListener() {
            @Override
            public void onLoadMore() {
                page++;
                getList(false);
            }
        });
        adapter.setOnRecyclerViewListener(this);
        rl_titleRight.setOnClickListener(MyShellActivity.this);
    }

    private void getList(boolean isRefresh) {
        this.isRefresh = isRefresh;
        OkRequest.setIcall(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("token", SettingUtil.getToken(MyShellActivity.this));
        params.put("page", page + "");
        // Pages hold 20 rows. The tag is the literal "ship_trade_list", and any response not
        // tagged GOODS_TRADE_STATE is handled as a list response.
        params.put("page_size", "20");
        params.put("trade_type",trade_type+"");
        String url = "https://api.shipping.example/api/goods_trade_list";
        PostRequest.postResultStrData(MyShellActivity.this, params, url, "ship_trade_list");
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_refresh_base;
    }
    @Override
    public void onResponse(MessageBean bean) {
        // Status updates are checked first; success reloads from page 1 through beginRefresh.
        if(bean.tag.equals(RequestTag.GOODS_TRADE_STATE)){
            if (bean != null) {
                if(((String)bean.code).equals("0")){
                    beginRefresh();
                }else {
                    ToastUtil.showToast(MyShellActivity.this, "确认失败");
                }
            }
        }else{
            // Ends whichever loading indicator the last getList started, before the payload is
            // examined.
            if(isRefresh){
                ptrFrame.refreshComplete();
                recycle_quote.setIsLoadingDatah(false);
            }else{
                recycle_quote.loadMoreComplete();
            }
            List<HuoTradeListBean> listdata;
            if (bean != null) {
                String tag = bean.tag;
                String code = (String) bean.code;
                if (tag != null) {
                    if (code.equals("0")) {
                        if (bean.obj != null) {
                            try {
                                String data = (String) bean.obj;
                                // Takes the "data" field of the response JSON as an array and maps
                                // each element to a HuoTradeListBean with Gson.
                                JSONArray jsonArray = new JSONArray(JsonUtils.getJsonStr(data, "data"));
                                listdata = new ArrayList<HuoTradeListBean>();
                                listdata.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    listdata.add(gson.fromJson(jsonArray.getString(i), HuoTradeListBean.class));
                                }
                                // On refresh an empty result still replaces the adapter items, so
                                // old rows disappear and the empty view shows. On load-more an
                                // empty page calls loadMoreComplete(true) to mark the end, and a
                                // non-empty one appends. E.g. if page 3 returns 0 items, loading
                                // stops until beginRefresh clears the flag.
                                if(isRefresh){
                                    if (listdata == null || listdata.size() == 0) {
                                        adapter.setItemLists(listdata);
                                        showEmpty();
                                    } else {
                                        dismissEmpty();
                                        adapter.setItemLists(listdata);
                                    }
                                }else{
                                    if (listdata != null && listdata.size() > 0) {
                                        recycle_quote.loadMoreComplete(false);
                                        adapter.add(listdata);
                                    } else {
                                        recycle_quote.loadMoreComplete(true);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A successful response with a null body shows the empty view.
                            showEmpty();
                        }
                    } else {
                        Utils.showLoadError(MyShellActivity.this, bean.code, bean.obj);
                    }
                }
            }
        }
    }

    View.OnClickListener lister=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The clicked view's tag must hold its row's HuoTradeListBean; a view without one
            // sends nothing.
            HuoTradeListBean data = (HuoTradeListBean) view.getTag();
            if (data != null) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("token", SettingUtil.getToken(MyShellActivity.this));
                params.put("trade_id", data.getId() + "");
                // Sends status "1" for the chosen trade; the answer is handled by the
                // GOODS_TRADE_STATE branch of onResponse.
                params.put("trade_status", "1");
                String url = "https://api.shipping.example/api/update_goods_trade_state";
                PostRequest.postResultStrData(MyShellActivity.this, params, url, RequestTag.GOODS_TRADE_STATE);
            }
        }
    };
    @Override
    public void onItemClick(View view, int position) {

    }
    @Override
    public boolean onItemLongClick(int position) {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request and result codes both equal to 10086 trigger a refresh; other results are
        // ignored.
        if (requestCode == 10086 && resultCode == 10086) {
            ptrFrame.autoRefresh();
        }
    }

    @Override
    public void onClick(View view) {
        // Only rl_titleRight is registered with this listener, so any click here ends the screen
        // with result code 10010.
        setResult(10010);
        MyShellActivity.this.finish();
    }
}
