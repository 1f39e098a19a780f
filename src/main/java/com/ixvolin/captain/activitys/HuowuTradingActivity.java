/*
 * Shows a paged list of goods trade entries with pull-to-refresh and load-more. beginRefresh
 * resets to page 1 and calls getList(true), while onLoadMore increments page and calls
 * getList(false). Both share the page and isRefresh fields. onResponse reads isRefresh to decide
 * whether to end the refresh or the load-more, then parses the reply's "data" array into
 * HuoTradeListBean items and either replaces or appends the adapter rows. The title's right button
 * and the reference price label open other screens, and a matching result from the first one
 * triggers a refresh.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.RefreshActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.utils.JsonUtils;
import com.ixvolin.captain.adapter.HuowuTradingAdapter;
import com.ixvolin.captain.bean.HuoTradeListBean;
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
 * 货物求购
 * 
 */
public class HuowuTradingActivity extends RefreshActivity implements IHttpCall,
										BaseRecyclerAdapter.OnRecyclerViewListener, View.OnClickListener {
	private View iv_mainTitle;
	protected PtrClassicFrameLayout ptrFrame;
	protected View empty;
	private WrapRecyclerView recycle_quote;
	private HuowuTradingAdapter adapter;
	//判断是否刷新
	private boolean isRefresh;
	//页码
	private int page=1;
	//解析
	Gson gson=new Gson();
	//买卖类型
	private int trade_type=1;
	//右上角按钮
	private RelativeLayout rl_titleRight;
	private TextView tv_ckjg;

	//刷新
	@Override
	protected void beginRefresh() {
		// Starts over from page 1 and clears the finished flag, so a list that had already reached
		// its end can load more again after the refresh.
		page = 1;
		recycle_quote.setIsLoadFinish(false);// 是否已经加载完完成
		recycle_quote.setIsLoadingDatah(true);
		getList(true);
	}

	@Override
	protected void initViews() {
		this.empty = findViewById(R.id.empty);
		this.ptrFrame = ((PtrClassicFrameLayout) findViewById(R.id.ptr_framelayout));
		this.iv_mainTitle=findViewById(R.id.iv_mainTitle);
		rl_titleRight = (RelativeLayout) iv_mainTitle.findViewById(R.id.rl_titleRight);
		tv_ckjg = (TextView) findViewById(R.id.tv_ckjg);
		Utils.setTitle(this, iv_mainTitle, "货物求购", "出售");

		recycle_quote = (WrapRecyclerView) findViewById(R.id.recycle_quote);
		recycle_quote.setLayoutManager(new GridLayoutManager(this, 1));
		adapter = new HuowuTradingAdapter(this);
		recycle_quote.setAdapter(adapter);
		// page is incremented before posting and is not rolled back in this class, so a failed or
		// empty load-more leaves page one ahead; an empty reply instead marks the list finished in
		// onResponse.
		recycle_quote.setLoadDataListener(new WrapRecyclerView.LoadDataListener() {
			@Override
			public void onLoadMore() {
				page++;
				getList(false);
			}
		});
		adapter.setOnRecyclerViewListener(this);
		rl_titleRight.setOnClickListener(this);
		tv_ckjg.setOnClickListener(this);
		tv_ckjg.setVisibility(View.VISIBLE);
	}

	private void getList(boolean refresh) {
		// isRefresh is a single field, so onResponse treats whatever reply arrives as belonging to
		// the most recent getList call.
		isRefresh = refresh;
		// Registers this activity with OkRequest so the reply comes back through onResponse; the
		// request carries the tag "ship_trade_list".
		OkRequest.setIcall(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", SettingUtil.getToken(this));
		params.put("page", "" + page);
		params.put("page_size", "20");
		// trade_type is never changed in this class, so every request asks for trade type 1.
		params.put("trade_type", "" + trade_type);
		String url = "https://api.shipping-app.example/api/goods_trade_list";
		PostRequest.postResultStrData(this, params, url, "ship_trade_list");
	}

	@Override
	protected int setLayoutView() {
		return R.layout.activity_refresh_base;
	}


	@Override
	public void onResponse(MessageBean msg) {
		// The refresh header or load-more footer is released before any checks, so it stops even
		// when msg is null or carries an error code.
		if (isRefresh) {
			ptrFrame.refreshComplete();
			recycle_quote.setIsLoadingDatah(false);
		} else {
			recycle_quote.loadMoreComplete();
		}

		if (msg != null) {
			String tag = msg.tag;
			String code = (String) msg.code;
			if (tag != null) {
				if (code.equals("0")) {
					if (msg.obj!=null) {
						try {
							String data=(String)msg.obj;
							// The reply string must hold a "data" array; each element is converted
							// to a HuoTradeListBean through Gson, one at a time.
							JSONArray jsonArray= new JSONArray(JsonUtils.getJsonStr(data, "data"));

							List<HuoTradeListBean> listdata=new ArrayList<HuoTradeListBean>();
							listdata.clear();
							for (int i = 0; i <jsonArray.length(); i++) {
								listdata.add(gson.fromJson(jsonArray.getString(i), HuoTradeListBean.class));
							}
							// On refresh the adapter rows are replaced even by an empty list,
							// which clears stale rows before the empty view shows. On load-more
							// the rows are appended, and an empty page calls
							// loadMoreComplete(true) to stop further loads.
							if (isRefresh) {
								if (listdata==null||listdata.size()==0) {
									adapter.setItemLists(listdata);
									showEmpty();
								}else {
									dismissEmpty();
									adapter.setItemLists(listdata);
								}
							}else{
								if (listdata!=null&&listdata.size()>0) {
									recycle_quote.loadMoreComplete(false);
									adapter.add(listdata);
								}else {
									recycle_quote.loadMoreComplete(true);
								}
							}

						} catch (JSONException e) {
							// A malformed reply only prints the trace, and the adapter keeps its
							// current rows.
							e.printStackTrace();
						}
					} else {
						// A null body shows the empty view in both the refresh and the load-more
						// case.
						showEmpty();
					}
				} else {
					// Any code other than "0" is passed together with the body to
					// Utils.showLoadError.
					Utils.showLoadError(this, msg.code, msg.obj);
				}
			}
		}
	}

	@Override
	public void onItemClick(View view, int position) {

	}

	@Override
	public boolean onItemLongClick(int position) {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result whose request code and result code are both 10086, as launched from the
		// right title button, refreshes the list through the frame's auto refresh.
		if (requestCode == 10086&&resultCode==10086) {
			ptrFrame.autoRefresh();
		}
	}

	@Override
	public void onClick(View v) {
		// The title's right area opens ShellActivity for a result; the reference price label opens
		// ActivityReferencePrice without one.
		switch (v.getId()) {
			case R.id.rl_titleRight:
				Intent intent = new Intent();
				intent.setClass(this, ShellActivity.class);
				startActivityForResult(intent, 10086);
				break;
			case R.id.tv_ckjg:
				startActivity(new Intent(this, ActivityReferencePrice.class));
				break;
		}
	}
}
