/*
 * Lists insurance records page by page with pull-to-refresh and load-more, using the token and the
 * optional order_number passed in the intent. When order_number is present, the screen shows that
 * order's policies from insure_order_list. Otherwise it shows all records from insure_list and
 * offers a right title button that switches to ChuanInsuranceListActivity. beginRefresh and
 * onLoadMore both go through getList, which stores in isRefresh whether the reply should replace
 * or extend the adapter rows. Tapping a row opens CarInsuranceDetailActivity for a result that can
 * trigger a refresh.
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
import com.ixvolin.captain.adapter.InsuranceListAdapter;
import com.ixvolin.captain.bean.ListInsurance;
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

public class InsuranceListActivity extends RefreshActivity implements IHttpCall,
		BaseRecyclerAdapter.OnRecyclerViewListener, View.OnClickListener {
	RelativeLayout rl_titleRight;
	private View iv_mainTitle;
	protected PtrClassicFrameLayout ptrFrame;
	protected View empty;
	private WrapRecyclerView recycle_quote;
	private InsuranceListAdapter insurancesAdpter;
	//判断是否刷新
	private boolean isRefresh;
	//页码
	private int page=1;
	//解析
	Gson gson=new Gson();
	/**
	 * Overwritten in initViews by the "token" extra, which is null if the caller sent none.
	 */
	private String token="";
	private String status = "1";
	/**
	 * Stays null when no "order_number" extra was sent, and that null selects the full insure_list
	 * mode in both initViews and getList.
	 */
	private String order_number;

	//刷新
	@Override
	protected void beginRefresh() {
		page = 1;
		recycle_quote.setIsLoadFinish(false);// 是否已经加载完完成
		recycle_quote.setIsLoadingDatah(true);
		getList(true);
	}

	@Override
	protected void initViews() {
		this.empty = findViewById(R.id.empty);
		this.ptrFrame = ((PtrClassicFrameLayout) findViewById(R.id.ptr_framelayout));
		token=getIntent().getStringExtra("token");
		order_number=getIntent().getStringExtra("order_number");

		this.iv_mainTitle=findViewById(R.id.iv_mainTitle);
		rl_titleRight = (RelativeLayout) iv_mainTitle.findViewById(R.id.rl_titleRight);
		// The "船舶险" right button text is set only in list mode, but the click listener on
		// rl_titleRight is attached in both modes.
		if (order_number != null){
			Utils.setTitle(this, iv_mainTitle, "查看保单");
		} else {
			Utils.setTitle(this, iv_mainTitle, "投保记录", "船舶险");
		}
		recycle_quote = (WrapRecyclerView) findViewById(R.id.recycle_quote);
		recycle_quote.setLayoutManager(new GridLayoutManager(this, 1));
		insurancesAdpter = new InsuranceListAdapter(this);
		recycle_quote.setAdapter(insurancesAdpter);
		recycle_quote.setLoadDataListener(new WrapRecyclerView.LoadDataListener() {
			@Override
			public void onLoadMore() {
				// This advances page, and onResponse takes it back and advances it again only when
				// rows arrive.
				page++;
				getList(false);
			}
		});
		insurancesAdpter.setOnRecyclerViewListener(this);
		rl_titleRight.setOnClickListener(this);
	}

	private void getList(boolean refresh) {
		isRefresh = refresh;
		OkRequest.setIcall(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		String url;
		params.put("page", "" + page);
		if (order_number != null){
			params.put("order_number", order_number);
			url = "https://api.shipping-app.example/api/insure_order_list";
		} else {
			url = "https://api.shipping-app.example/api/insure_list";
		}
		// Both modes share the LIST_INSURANCE tag and differ only in the url and the order_number
		// parameter.
		PostRequest.postResultStrData(this, params, url, RequestTag.LIST_INSURANCE);
	}

	@Override
	protected int setLayoutView() {
		return R.layout.activity_refresh_base;
	}

	@Override
	public void onResponse(MessageBean msg) {
		// Ending the refresh or load-more first keeps the indicator from hanging when the reply is
		// null or an error.
		if (isRefresh) {
			ptrFrame.refreshComplete();
			recycle_quote.setIsLoadingDatah(false);
		} else {
			recycle_quote.loadMoreComplete();
			page--;// a load-more reply takes page back until its rows arrive
		}

		if (msg != null) {
			String tag = msg.tag;
			String code = (String) msg.code;
			if (tag != null) {
				if (code.equals("0")) {
					if (msg.obj!=null) {
						try {
							String data=(String)msg.obj;
							JSONArray jsonArray= new JSONArray(JsonUtils.getJsonStr(data, "data"));

							List<ListInsurance> listdata=new ArrayList<ListInsurance>();
							listdata.clear();
							for (int i = 0; i <jsonArray.length(); i++) {
								listdata.add(gson.fromJson(jsonArray.getString(i), ListInsurance.class));
							}
							if (isRefresh) {
								// A refresh replaces the rows even when the list is empty, so no
								// old rows remain behind the empty view.
								if (listdata==null||listdata.size()==0) {
									insurancesAdpter.setItemLists(listdata);
									showEmpty();
								}else {
									dismissEmpty();
									insurancesAdpter.setItemLists(listdata);
								}
							}else{
								if (listdata!=null&&listdata.size()>0) {
									recycle_quote.loadMoreComplete(false);
									insurancesAdpter.add(listdata);
									// Example: with page at 1, load-more sets it to 2, the reply
									// takes it back to 1, and arriving rows set it to 2 again.
									// With an empty page, page stays at 1 and the list is marked
									// finished. An error code or bad JSON also leaves page at 1,
									// so the next load-more asks for page 2 again.
									page++;
								}else {
									recycle_quote.loadMoreComplete(true);
								}
							}

						} catch (JSONException e) {
							// Bad JSON only prints the trace, and the rows stay as they were.
							e.printStackTrace();
						}
					} else {
						showEmpty();
					}
				} else {
					Utils.showLoadError(this, msg.code, msg.obj);
				}
			}
		}
	}

	@Override
	public void onItemClick(View view, int position) {
		// position indexes the adapter's current list, and status must be an integer string
		// because Integer.parseInt throws otherwise.
		ListInsurance data = insurancesAdpter.getItemLists().get(position);
		int status = Integer.parseInt(data.status);

		// Either status value starts CarInsuranceDetailActivity with the row's id and the parsed
		// status, using request code 10086.
		if(status != 0){
			Intent intent = new Intent(InsuranceListActivity.this, CarInsuranceDetailActivity.class);
			intent.putExtra("insure_id", data.id);
			intent.putExtra("status", status);
			startActivityForResult(intent, 10086);
		} else {
			Intent intent = new Intent(InsuranceListActivity.this, CarInsuranceDetailActivity.class);
			intent.putExtra("insure_id", data.id);
			intent.putExtra("status",status);
			startActivityForResult(intent, 10086);
		}
	}

	@Override
	public boolean onItemLongClick(int position) {
		return false;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A detail screen that returns result code 10086 to request 10086 refreshes the list.
		if (requestCode == 10086&&resultCode==10086) {
			ptrFrame.autoRefresh();
		}
	}
	@Override
	public void onClick(View v) {
		// Only rl_titleRight has this listener, so a click forwards token and order_number to
		// ChuanInsuranceListActivity and finishes this screen so that going back does not return
		// here.
		Intent intent = new Intent(InsuranceListActivity.this, ChuanInsuranceListActivity.class);
		intent.putExtra("token", token);
		intent.putExtra("order_number", order_number);
		startActivity(intent);
		InsuranceListActivity.this.finish();
	}
}
