/*
 * Paged list of ship trade entries with pull-to-refresh and load-more. Both paths call getList,
 * which posts the token, the current page and a fixed page size of 20. The shared page and
 * isRefresh fields tell onResponse which indicator to stop and whether to replace or append the
 * adapter's rows. The title's right action opens ShouGouActivity for a result, and a returned
 * 10086 triggers a fresh refresh.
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
import com.ixvolin.captain.adapter.ShipTradingAdapter;
import com.ixvolin.captain.bean.ShipTradeListBean;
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

/**
 * 船舶交易
 */

public class ShipTradingActivity extends RefreshActivity implements IHttpCall, BaseRecyclerAdapter.OnRecyclerViewListener, View.OnClickListener {
    private WrapRecyclerView recycle_quote;
    private ShipTradingAdapter tradingAdapter;
    protected PtrClassicFrameLayout ptrFrame;
    /**
     * 1-based page sent to the server. beginRefresh resets it to 1, and each load-more raises it
     * before requesting.
     */
    private int page = 1;
    /**
     * Records the mode of the latest request. Only one mode is held, so onResponse treats the
     * reply according to whichever call came last.
     */
    private boolean isRefresh;
    Gson gson = new Gson();
    protected View empty;
    private View iv_mainTitle;
    private RelativeLayout rl_titleRight;

    @Override
    protected void beginRefresh() {
        page = 1;
        // Clears any earlier end-of-list state so load-more works again after a refresh.
        recycle_quote.setIsLoadFinish(false);
        recycle_quote.setIsLoadingDatah(true);
        getList(true);
    }

    @Override
    protected void initViews() {
        empty = findViewById(R.id.empty);
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_framelayout);
        iv_mainTitle = findViewById(R.id.iv_mainTitle);
        rl_titleRight= (RelativeLayout) iv_mainTitle.findViewById(R.id.rl_titleRight);
        Utils.setTitle(this, iv_mainTitle, "船舶交易", "出售/求购");
        recycle_quote = (WrapRecyclerView) findViewById(R.id.recycle_quote);
        recycle_quote.setLayoutManager(new GridLayoutManager(this, 1));
        tradingAdapter = new ShipTradingAdapter(this);
        recycle_quote.setAdapter(tradingAdapter);
        recycle_quote.setLoadDataListener(new WrapRecyclerView.LoadDataListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request, so after a refresh of page 1 the first load-more
                // asks for page 2.
                page++;
                getList(false);
            }
        });

        tradingAdapter.setOnRecyclerViewListener(this);
        rl_titleRight.setOnClickListener(this);
    }

    private void getList(boolean refresh) {
        isRefresh = refresh;
        OkRequest.setIcall(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("token", SettingUtil.getToken(this));
        params.put("page", page + "");
        params.put("page_size", "20");

        String url = "https://api.shipping.example/api/ship_trade_list";
        PostRequest.postResultStrData(this, params, url, RequestTag.SHIP_TRADE_LIST);
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_refresh_base;
    }

    @Override
    public void onResponse(MessageBean bean) {
        // Indicators are stopped before the bean is checked, so a null reply still ends the
        // spinner.
        if (isRefresh) {
            ptrFrame.refreshComplete();
            recycle_quote.setIsLoadingDatah(false);
        } else {
            recycle_quote.loadMoreComplete();
        }
        if (bean != null) {
            String tag = bean.tag;
            String code = (String) bean.code;
            if (tag != null) {
                if (code.equals("0")) {
                    if (bean.obj != null) {
                        try {
                            String data = (String) bean.obj;
                            // The reply is a JSON string whose "data" member holds an array. Each
                            // element is turned into a ShipTradeListBean with Gson.
                            JSONArray jsonArray = new JSONArray(JsonUtils.getJsonStr(data, "data"));
                            List<ShipTradeListBean> listdata = new ArrayList<ShipTradeListBean>();
                            listdata.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                listdata.add(gson.fromJson(jsonArray.getString(i), ShipTradeListBean.class));
                            }

                            // A refresh replaces the rows. An empty result is still set, so old
                            // rows disappear before the empty view shows.
                            if (isRefresh) {
                                if (listdata != null && listdata.size() != 0) {
                                    dismissEmpty();
                                    tradingAdapter.setItemLists(listdata);
                                } else {
                                    tradingAdapter.setItemLists(listdata);
                                    showEmpty();
                                }
                            } else {
                                // Load-more appends a non-empty page and passes false. An empty
                                // page passes true to loadMoreComplete instead.
                                if (listdata != null && listdata.size() > 0) {
                                    recycle_quote.loadMoreComplete(false);
                                    tradingAdapter.add(listdata);
                                } else {
                                    recycle_quote.loadMoreComplete(true);
                                }
                            }
                        } catch (JSONException e) {
                            // A parse failure is only printed. The indicators were already stopped
                            // above, so the list stays as it was.
                            e.printStackTrace();
                        }
                    }else{
                        // A success reply with no obj is treated as an empty list.
                        showEmpty();
                    }

                } else {
                    Utils.showLoadError(this, bean.code, bean.obj);
                }

            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        ShipTradeListBean listBean = tradingAdapter.getItemLists().get(position);
    }

    @Override
    public boolean onItemLongClick(int position) {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and the result code must be 10086 before the list reloads.
        if (requestCode == 10086 && resultCode == 10086) {
            ptrFrame.autoRefresh();
        }
    }

    /**
     * Only rl_titleRight registers this listener, so no view id check is needed.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(ShipTradingActivity.this, ShouGouActivity.class);
        startActivityForResult(intent, 10086);
    }
}
