/*
 * Lists ship insurance records page by page in a pull-to-refresh recycler, posting to one of two
 * endpoints depending on whether an order number came in the intent. beginRefresh and the
 * recycler's load-more listener both go through getList, which notes in isRefresh which kind of
 * fetch is running before posting. onResponse reads that flag to close the right spinner, adjust
 * page, and either replace or append adapter rows. Tapping a row opens the detail screen for a
 * result, and a matching result code pulls the list again.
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
import com.ixvolin.captain.adapter.ChuanInsuranceListAdapter;
import com.ixvolin.captain.bean.ChuanInsurance;
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.request.PostRequest;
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
 * List of ship insurance records. When started with an "order_number" extra it shows the policies
 * of that one order instead of every ship policy.
 */
public class ChuanInsuranceListActivity extends RefreshActivity implements
        IHttpCall, BaseRecyclerAdapter.OnRecyclerViewListener,View.OnClickListener {

    protected View empty;

    private WrapRecyclerView recycle_quote;
    private ChuanInsuranceListAdapter insurancesAdpter;
    protected PtrClassicFrameLayout ptrFrame;

    RelativeLayout rl_titleRight;
    private View iv_mainTitle;


    /**
     * Starts at 1, and beginRefresh resets it there; after each reply it names the last page that
     * delivered rows.
     */
    private int page = 1;
    /**
     * Written by each getList call and read by onResponse, so a reply is handled as whatever kind
     * of fetch was started last.
     */
    private boolean isRefresh;
    private String token = "";
    private String status="1";

    Gson gson = new Gson();

    private String order_number;


    /**
     * Starts over from page 1: clears the recycler's finished state so load-more can fire again,
     * marks it as loading, and fetches as a refresh so the reply replaces the rows.
     */
    @Override
    protected void beginRefresh() {
        page = 1;
        recycle_quote.setIsLoadFinish(false);
        recycle_quote.setIsLoadingDatah(true);
        getList(true);
    }

    @Override
    protected void initViews() {
        empty = findViewById(R.id.empty);
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_framelayout);

        // token and order_number are kept as read here for every later request; a missing
        // order_number selects the all-policies endpoint and the two-part title.
        token = getIntent().getStringExtra("token");
        order_number = getIntent().getStringExtra("order_number");

        iv_mainTitle = findViewById(R.id.iv_mainTitle);
        rl_titleRight = (RelativeLayout) iv_mainTitle
                .findViewById(R.id.rl_titleRight);
        if (order_number != null){
            Utils.setTitle(this,iv_mainTitle,"查看保单");
        }else {
            Utils.setTitle(this,iv_mainTitle,"投保记录","船舶险");
        }

        recycle_quote = (WrapRecyclerView) findViewById(R.id.recycle_quote);
        recycle_quote.setLayoutManager(new GridLayoutManager(this, 1));
        insurancesAdpter = new ChuanInsuranceListAdapter(this);
        recycle_quote.setAdapter(insurancesAdpter);

        recycle_quote.setLoadDataListener(new WrapRecyclerView.LoadDataListener() {

            // page is advanced before the fetch, so it always names the page being requested. A
            // load-more reply takes it back until that page's rows arrive.
            @Override
            public void onLoadMore() {
                page++;
                getList(false);
            }
        });


        insurancesAdpter.setOnRecyclerViewListener(this);
        rl_titleRight.setOnClickListener(this);

    }


    /**
     * Registers this activity with OkRequest, builds the form from token, page and possibly
     * order_number, then posts it tagged LIST_INSURANCE; the reply is handled in onResponse.
     */
    private void getList(boolean refresh) {

        isRefresh = refresh;
        OkRequest.setIcall(this);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        String url;
        // Both lists send page, starting from 1; the per-order query also sends the order.
        params.put("page", page + "");
        if (order_number != null){
            params.put("order_number",order_number);
            url = "https://api.shipping.example/api/insure_order_list";
        }else {
            url = "https://api.shipping.example/api/ship_ins_list";
        }
        PostRequest.postResultStrData(ChuanInsuranceListActivity.this, params,
                url, RequestTag.LIST_INSURANCE);

    }


    @Override
    protected int setLayoutView() {
        return R.layout.activity_refresh_base;
    }

    /**
     * The spinner is closed and page taken back before the bean is checked, so even a null bean or
     * an error code leaves load-more ready and page on the last page that delivered rows.
     */
    @Override
    public void onResponse(MessageBean bean) {
        if (isRefresh) {
            ptrFrame.refreshComplete();
            recycle_quote.setIsLoadingDatah(false);
        } else {
            recycle_quote.loadMoreComplete();
            // Example: after page 2 arrived, onLoadMore makes page 3; this drops it to 2, and only
            // a non-empty reply below raises it back to 3, so an empty page 3 is asked for again
            // on the next scroll.
            page--;
        }

        if (bean != null) {
            String tag = bean.tag;
            String code = (String) bean.code;
            if (tag != null) {
                // Only code "0" is parsed; any other code goes to Utils.showLoadError with the raw
                // code and object.
                if (code.equals("0")) {
                    if (bean.obj != null) {
                        JSONArray jsonArray;
                        String data = null;
                        try {
                            data = (String) bean.obj;
                            // The records sit under the "data" key of the reply string; each array
                            // entry becomes a ChuanInsurance through Gson.
                            jsonArray = new JSONArray(JsonUtils.getJsonStr(
                                    data, "data"));
                            List<ChuanInsurance> listdata = new ArrayList<ChuanInsurance>();
                            listdata.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {

                                listdata.add(gson.fromJson(
                                        jsonArray.getString(i),
                                        ChuanInsurance.class));
                            }

                            // A refresh replaces the rows even with an empty list, so old policies
                            // disappear before the empty view shows.
                            if (isRefresh) {
                                if (listdata != null && listdata.size() != 0) {
                                    dismissEmpty();
                                    insurancesAdpter.setItemLists(listdata);
                                } else {
                                    insurancesAdpter.setItemLists(listdata);
                                    showEmpty(); //没有数据 强制空
                                }
                            } else {
                                if (listdata != null && listdata.size() > 0) {
                                    // false after rows are appended, true when the page came back
                                    // empty; page is raised only in the first case.
                                    recycle_quote.loadMoreComplete(false);
                                    insurancesAdpter.add(listdata);
                                    page++;
                                } else {
                                    recycle_quote.loadMoreComplete(true);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // A success without any object shows the empty view without touching the
                        // adapter rows.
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
        ChuanInsurance insurData = insurancesAdpter.getItemLists().get(
                position);
        Integer.parseInt(insurData.status);
        Intent intent = new Intent(this,
                ChuanInsuranceDetailActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("insure_id", insurData.id);
        intent.putExtra("insurData",insurData);
        // 10086 is both the request code here and the result code onActivityResult waits for.
        this.startActivityForResult(intent, 10086);

    }

    @Override
    public boolean onItemLongClick(int position) {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10086
                && resultCode == 10086) {
            // A detail screen that returns 10086 makes the list reload through the pull-to-refresh
            // frame.
            ptrFrame.autoRefresh();
        }
    }

    /**
     * The right title button starts a fresh instance of this screen with the same token and
     * order_number and closes this one, so page starts at 1 again; a null order_number yields the
     * all-policies list.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this,
                ChuanInsuranceListActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("order_number", order_number);
        this.startActivity(intent);
        this.finish();


    }
}
