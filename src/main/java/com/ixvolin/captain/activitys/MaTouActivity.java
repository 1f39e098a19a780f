/*
 * Shows the wharf list from the server page by page, with pull-to-refresh from RefreshActivity and
 * load-more from the WrapRecyclerView. beginRefresh and the load-more listener both go through
 * getList, which stores in isRefresh the kind of reply to expect. onResponse then replaces the
 * adapter's items or appends to them, and tapping a row opens the detail screen with that row's
 * MaTouBean.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.RefreshActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.utils.JsonUtils;
import com.ixvolin.captain.adapter.MaTouAdapter;
import com.ixvolin.captain.bean.MaTouBean;
import com.ixvolin.captain.request.PostRequest;
import com.ixvolin.captain.utils.SettingUtil;
import com.ixvolin.captain.utils.Utils;
import com.ixvolin.captain.view.BaseRecyclerAdapter;
import com.ixvolin.captain.view.WrapRecyclerView;
import com.tandong.sa.json.Gson;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**码头Actvity
 */
public class MaTouActivity extends RefreshActivity implements IHttpCall, BaseRecyclerAdapter.OnRecyclerViewListener{

    private WrapRecyclerView recycle_quote;

    protected View empty;

    protected PtrClassicFrameLayout ptrFrame;

    /**
     * The page number starts at 1; beginRefresh sets it back to 1, and each load-more adds one
     * before requesting.
     */
    private int page = 1;

    /**
     * There is a single flag, so the most recent getList call decides how the next reply is
     * handled.
     */
    private boolean isRefresh;

    private View iv_mainTitle;

    private MaTouAdapter adapter;

    Gson gson = new Gson();

    @Override
    protected void beginRefresh() {
        page = 1;
        // Clearing the finished state lets load-more work again after an earlier page marked the
        // end of the list.
        recycle_quote.setIsLoadFinish(false);
        recycle_quote.setIsLoadingDatah(true);
        getList(true);
    }
    @Override
    protected void initViews()
    {
        empty = findViewById(R.id.empty);
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_framelayout);
        iv_mainTitle = findViewById(R.id.iv_mainTitle);
        Utils.setTitle(this, iv_mainTitle, "码头");
        recycle_quote = (WrapRecyclerView) findViewById(R.id.recycle_quote);
        recycle_quote.setLayoutManager(new GridLayoutManager(this, 1));
        adapter = new MaTouAdapter(this);
        recycle_quote.setAdapter(adapter);
        recycle_quote.setLoadDataListener(new WrapRecyclerView.LoadDataListener() {
            @Override
            public void onLoadMore() {
                page++;
                getList(false);
            }
        });
        adapter.setOnRecyclerViewListener(this);
    }

    private void getList(boolean refresh) {
        // Set before the request, so onResponse knows whether to stop the pull-to-refresh spinner
        // or the load-more footer.
        isRefresh = refresh;
        OkRequest.setIcall(this);
        HashMap<String,String> params = new HashMap<>();
        params.put("page",""+page);
        params.put("page_size","20");
        params.put("token", SettingUtil.getToken(this));
        String url = "https://api.shipping-app.example/api/wharf_list";
        // The request tag is not compared in onResponse; it is only checked for null.
        PostRequest.postResultStrData(this,params,url,"list_insurance");
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_refresh_base;
    }



    @Override
    public void onResponse(MessageBean _mb) {
        // The spinner or footer is stopped before any other check, so it stops even on a null or
        // failed reply.
        if(isRefresh){
            ptrFrame.refreshComplete();
            recycle_quote.setIsLoadingDatah(false);
        }else{
            recycle_quote.loadMoreComplete();
        }
        if(_mb != null){
            String tag = _mb.tag;
            String code = (String) _mb.code;
            if(null != tag){
                if(code.equals("0")){
                    if(null != _mb.obj){
                        try {
                            String data = (String) _mb.obj;
                            // The "data" field holds a JSON array, and each element is parsed
                            // separately into a MaTouBean with Gson.
                            JSONArray jsonArray = new JSONArray(JsonUtils.getJsonStr(data,"data"));
                            List<MaTouBean> listdata = new ArrayList<>();
                            listdata.clear();
                            for (int i=0;i<jsonArray.length();i++) {
                                listdata.add(gson.fromJson(jsonArray.getString(i), MaTouBean.class));
                            }
                            // A refresh replaces the items even when the page is empty, so old
                            // rows disappear and the empty view shows. On load-more, an empty page
                            // marks the end of the list and a non-empty page is appended.
                            if (isRefresh) {
                                if (null != listdata && listdata.size() != 0) {
                                    dismissEmpty();
                                    adapter.setItemLists(listdata);
                                } else {
                                    adapter.setItemLists(listdata);
                                    showEmpty();
                                }
                            } else {
                                if (null != listdata && listdata.size() > 0) {
                                    recycle_quote.loadMoreComplete(false);
                                    adapter.add(listdata);
                                } else {
                                    recycle_quote.loadMoreComplete(true);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        showEmpty();
                    }
                }else{
                    // A non-zero code is passed with its payload to Utils.showLoadError.
                    Utils.showLoadError(this,_mb.code,_mb.obj);
                }
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        LinkedList<MaTouBean> itemLists = adapter.getItemLists();
        // The position indexes the adapter's own list directly.
        MaTouBean mb = itemLists.get(position);
        if(null != mb){
            Intent intent = new Intent();
            intent.putExtra("MaTouBean",mb);
            intent.setClass(this, MaTouDetialsActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(int position) {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result where both codes are 10086 reloads the list through the pull-to-refresh frame,
        // which ends up in beginRefresh.
        if(requestCode == 10086 && resultCode == 10086){
            ptrFrame.autoRefresh();
        }
    }
}
