/*
 * Shows the account's amount log one page at a time in a pull-to-refresh recycler. toRefsh starts
 * the first load and installs the pull handler; a pull and a load-more both go through
 * getTradeList, which records whether the fetch is a refresh and hands the shared param map to
 * loadData for posting. onResponse parses the reply as a JSON array, then replaces the recycler
 * rows on refresh or appends them on load-more, keeping page on the last page that delivered rows.
 */
package com.ixvolin.captain.activitys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.adapter.DealRecordAdapter;
import com.ixvolin.captain.bean.AmountDetialsBean;
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.request.PostRequest;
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
 * 交易记录
 */
public class DealRecordActivity extends BaseActivity implements IHttpCall {

    /**
     * Reused for every request; token and page are overwritten on each call, and no other keys are
     * ever put in.
     */
    private HashMap<String, String> param = new HashMap<String, String>();
    private int page = 1;
    /**
     * Written by getTradeList and read by onResponse, so a reply is treated as whatever kind of
     * fetch was started last.
     */
    private boolean isRefresh;
    private PtrClassicFrameLayout mPtrFrame;
    private WrapRecyclerView recycle_amount;
    /**
     * adapter backs the ListView. dealAdapter, attached to the recycler whose end asks for the next
     * page, receives every parsed record.
     */
    private TradingRecordAdapter adapter;
    Gson gson = new Gson();

    private String token;

    ListView lv_lv;
    private DealRecordAdapter dealAdapter;

    private View empty;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_refresh, null);
    }

    @Override
    protected void finView() {
        iv_mainTitle = findViewById(R.id.iv_mainTitle);
        // token comes from the starting intent and is sent with every page request.
        token = getIntent().getStringExtra("token");
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_framelayout);
        recycle_amount = (WrapRecyclerView) findViewById(R.id.recycle_amount);
        lv_lv = (ListView) findViewById(R.id.lv_lv);

        empty = findViewById(R.id.empty);

        dealAdapter = new DealRecordAdapter(this);
        recycle_amount.setAdapter(dealAdapter);

        adapter = new TradingRecordAdapter(this);
        lv_lv.setAdapter(adapter);

        // Scrolling to the end of the recycler advances page, then fetches that page. Its reply
        // takes page back until the page's records arrive.
        recycle_amount.setLoadDataListener(new WrapRecyclerView.LoadDataListener() {
            @Override
            public void onLoadMore() {
                page++;
                getTradeList(false);
            }
        });

        Utils.setTitle(this, iv_mainTitle,"交易记录");
        Utils.setmPtrFrame(this, mPtrFrame);
        toRefsh();

    }


    /**
     * 开始刷新
     */
    private void toRefsh() {
        beginRefresh();
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);


        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                beginRefresh();

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the content is scrolled to its top, per the
                // library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }


    private void getTradeList(boolean isRefresh) {

        this.isRefresh = isRefresh;
        param.put("token", token);
        param.put("page", String.valueOf(page));
        loadData(param, RequestTag.AMOUNT_LIST);
    }


    @Override
    protected void setListener() {
    }

    @Override
    protected void loadData(HashMap<String, String> params, String tag) {

        if (tag == null)
            return;

        // Registers this screen with OkRequest before posting so the reply arrives in onResponse;
        // tags other than AMOUNT_LIST post nothing.
        OkRequest.setIcall(this);

        if (tag.equals(RequestTag.AMOUNT_LIST)) {
            String url = "https://api.shipping.example/api/amount_log_list";
            PostRequest.post(this, params, url, tag);
        }
    }

    /**
     * Resets to page 1, clears the recycler's finished state so load-more can fire again, and
     * fetches as a refresh.
     */
    protected void beginRefresh() {

        page = 1;
        recycle_amount.setIsLoadFinish(false);
        recycle_amount.setIsLoadingDatah(true);
        getTradeList(true);
    }


    @Override
    public void onResponse(MessageBean bean) {

        // The spinner closes and page is taken back before the bean is checked, so a failed
        // load-more leaves page where it was. Example: page 4 was delivered, a scroll requests 5,
        // this makes it 4 again, and only rows below bring it back to 5.
        if (isRefresh) {
            mPtrFrame.refreshComplete();
            recycle_amount.setIsLoadingDatah(false);
        } else {
            recycle_amount.loadMoreComplete();
            page--;
        }

        if (bean != null) {
            String tag = bean.tag;
            String code = (String) bean.code;
            if (tag != null) {
                if (code.equals("0")) {
                    if (bean.obj != null) {
                        JSONArray jsonArray;
                        try {
                            String data = (String) bean.obj;
                            // The whole reply object is parsed as the array itself, each entry
                            // becoming an AmountDetialsBean through Gson.
                            jsonArray = new JSONArray(data);
                            List<AmountDetialsBean> listdata = new ArrayList<AmountDetialsBean>();
                            listdata.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {

                                listdata.add(gson.fromJson(
                                        jsonArray.getString(i),
                                        AmountDetialsBean.class));
                            }

                            // On refresh the rows are replaced even when empty, and the empty
                            // view's visibility follows the row count.
                            if (isRefresh) {
                                if (listdata != null && listdata.size() != 0) {
                                    empty.setVisibility(View.GONE);
                                    dealAdapter.setItemLists(listdata);
                                } else {
                                    dealAdapter.setItemLists(listdata);
                                    empty.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (listdata != null && listdata.size() > 0) {
                                    // Rows are appended and page raised; an empty page instead
                                    // calls loadMoreComplete with true.
                                    recycle_amount.loadMoreComplete(false);
                                    dealAdapter.add(listdata);
                                    page++;
                                }else {
                                    recycle_amount.loadMoreComplete(true);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A success without an object only shows a toast; the rows and the empty
                        // view stay as they were.
                        ToastUtil.showToast(this,"暂时没有记录");
                    }
                } else {
                    Utils.showLoadError(this, bean.code, bean.obj);
                }
            }
        }
    }
}
