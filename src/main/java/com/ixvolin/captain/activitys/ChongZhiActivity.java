/*
 * Lists recharge records in a pull-to-refresh list that loads more at its end, fetching one page
 * at a time with the token passed in the launching intent. A pull resets page to 1 and replaces
 * the items; reaching the end increments page and appends. Both paths go through getList, which
 * stores the request kind in isRefresh. onResponse reads that flag to decide whether to replace or
 * append and which loading indicator to stop.
 */
package com.ixvolin.captain.activitys;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.RefreshActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.adapter.ChongZhiAdapter;
import com.ixvolin.captain.bean.ChongZhiBean;
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.request.PostRequest;
import com.ixvolin.captain.utils.Utils;
import com.ixvolin.captain.view.WrapRecyclerView;
import com.tandong.sa.json.Gson;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 功能：充值记录界面
 */
public class ChongZhiActivity extends RefreshActivity implements IHttpCall {

    private ChongZhiAdapter adapter;
    protected View empty;
    protected PtrClassicFrameLayout ptrFrame;
    /**
     * Kind of request in flight. getList sets it and onResponse reads it.
     */
    private boolean isRefresh;
    /**
     * Page number sent to the server, starting at 1.
     */
    private int page = 1;
    private String token = "";
    private String status = "1";
    Gson gson = new Gson();
    @Override
    protected int setLayoutView() {
        return R.layout.activity_refresh_base;
    }

    private View iv_mainTitle;
    private WrapRecyclerView recycle_quote;

    @Override
    protected void initViews() {
        empty = findViewById(R.id.empty);
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_framelayout);
        // The token comes from the launching intent, not from stored settings.
        token = getIntent().getStringExtra("token");


        iv_mainTitle = findViewById(R.id.iv_mainTitle);
        Utils.setTitle(ChongZhiActivity.this, iv_mainTitle, "充值记录");


        recycle_quote = ((WrapRecyclerView) findViewById(R.id.recycle_quote));
        recycle_quote.setLayoutManager(new GridLayoutManager(this, 1));
        adapter = new ChongZhiAdapter(this);
        recycle_quote.setAdapter(adapter);


        recycle_quote.setLoadDataListener(new WrapRecyclerView.LoadDataListener() {
            @Override
            public void onLoadMore() {
                // page is advanced before fetching so the request asks for the next page.
                page++;
                getList(false);
            }
        });

    }

    /**
     * Posts a request for the current page of records of type recharge. OkRequest is pointed at
     * this activity first, so the reply arrives in onResponse.
     */
    private void getList(boolean isRefresh) {
        this.isRefresh = isRefresh;
        OkRequest.setIcall(this);

        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("page", page+"");
        params.put("type","recharge");
        String url = "https://api.shipping.example/api/amount_log_list";
        PostRequest.post(ChongZhiActivity.this, params, url,RequestTag.AMOUNT_LIST);

    }


    @Override
    protected void beginRefresh() {
        // Resets paging and the list's finished flag so load-more can run again after a refresh.
        page = 1;
        recycle_quote.setIsLoadFinish(false);
        recycle_quote.setIsLoadingDatah(true);
        getList(true);
    }

    @Override
    public void onResponse(MessageBean messageBean) {
        // The matching indicator is stopped before anything else, so it stops even when the reply
        // is null or an error.
        if (isRefresh) {
            ptrFrame.refreshComplete();
            recycle_quote.setIsLoadingDatah(false);
        } else {
            recycle_quote.loadMoreComplete();
        }

        if (messageBean != null) {
            String tag = messageBean.tag;
            String code = (String) messageBean.code;
            if (tag != null) {
                if (code.equals("0") ) {
                    if (messageBean.obj != null) {
                        try {
                            String data = (String) messageBean.obj;
                            JSONArray jsonArray = new JSONArray(data);
                            List<ChongZhiBean> listdata = new ArrayList<>();
                            listdata.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                listdata.add(gson.fromJson(jsonArray.getString(i), ChongZhiBean.class));
                            }
                            // On refresh, the page replaces the adapter's items, and an empty
                            // first page shows the empty view.
                            if (isRefresh) {
                                if (listdata == null || listdata.size() == 0) {
                                    adapter.setItemLists(listdata);
                                    showEmpty();
                                } else {
                                    dismissEmpty();
                                    adapter.setItemLists(listdata);
                                }
                            } else {
                                // On load-more, a non-empty page is appended to the existing
                                // items, and an empty page appends nothing.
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
                        // When the reply has no data object, the empty view is shown for either
                        // request kind.
                        showEmpty();
                    }
                } else {
                    // A non-zero code is passed to Utils.showLoadError together with the reply
                    // object.
                    Utils.showLoadError(ChongZhiActivity.this, messageBean.code, messageBean.obj);

                }
            }
        }
    }
}
