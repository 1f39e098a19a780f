/*
 * Lists the user's ships with pull-to-refresh, loads further pages on reaching the bottom, deletes
 * a ship from its row and adds one from the title bar. page holds the page being loaded: a refresh
 * resets it to 1, and onResponse clears list only on page 1, so later pages append. A successful
 * delete, or a return from AddVehicleActivity with 10010, reloads from page 1. All requests go
 * through loadData with this activity registered as the callback.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.adapter.NewVehicleAdapter;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.bean.VehicleBean;
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.request.GetRequest;
import com.ixvolin.captain.request.PostRequest;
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
 * 我的船舶列表
 */
public class VehicleActivity extends BaseActivity implements
		IHttpCall {

	private RelativeLayout rl_addvecle;
	private String type;
	private ProgressBar pb;

	/**
	 * Page 1 replaces the list and higher pages append to it; refresh, scrolling, deletion and
	 * onActivityResult all change this field.
	 */
	private int page = 1;
	private NewVehicleAdapter mAdapter;
	Gson gson = new Gson();
	/**
	 * Accumulates ships across pages and is handed whole to the adapter after each response.
	 */
	List<VehicleBean> list = new ArrayList<VehicleBean>();
	/**
	 * Shared by every request and cleared before each one is built.
	 */
	HashMap<String, String> params = new HashMap<>();
	private LoginBean userInfo;
	private ListView lv_datas;
	private PtrClassicFrameLayout mPtrFrame;//下拉刷新组件

	@Override
	protected View onCreateView(LayoutInflater inflater,
								Bundle savedInstanceState) {
		// Read before the layout is inflated; when it is null, updateData sends nothing.
		userInfo = (LoginBean) SPUtils.getObject(this, "login_info");
		return inflater.inflate(R.layout.activity_vehicle, null);
	}

	@Override
	protected void finView() {
		type = getIntent().getStringExtra("type");
		setTitle(iv_mainTitle, "船舶列表");
		final ImageView iv = new ImageView(this);
		iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_add));
		rl_addvecle = (RelativeLayout) iv_mainTitle.findViewById(R.id.rl_titleRight);
		// The add icon goes into the title bar's right container, which setListener uses as the
		// click target.
		rl_addvecle.addView(iv);

		pb = (ProgressBar) findViewById(R.id.pb);

		lv_datas = (ListView) findViewById(R.id.mListView);
		mAdapter = new NewVehicleAdapter(this,	lister);
		lv_datas.setAdapter(mAdapter);

		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.pcf_refresh);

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
		// The delayed autoRefresh triggers onRefreshBegin for the first load; the handler is set
		// just below, before the 100 ms post runs.
		mPtrFrame.postDelayed(new Runnable() {
			@Override
			public void run() {

				mPtrFrame.autoRefresh();
			}
		}, 100);

		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				page = 1;
				updateData(page);
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
											 View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
		});
	}


	private View.OnClickListener lister = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The adapter must store the row position as an Integer tag, since it is cast and
			// unboxed here.
			int position = (int) view.getTag();
			VehicleBean vehicle = mAdapter.getItem(position);
			deleteShip(vehicle);
		}
	};

	private void deleteShip(VehicleBean item) {
		params.clear();
		params.put("id",item.id);
		params.put("token",userInfo.token);
		loadData(params, RequestTag.DELET_SHIP);
	}

	private void updateData(int page) {
		if (userInfo!=null){
			params.clear();
			params.put("token",userInfo.token);
			params.put("page",""+page);
			loadData(params, RequestTag.GETSHIPLIST);
		}
	}

	@Override
	protected void setListener() {
		rl_addvecle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(VehicleActivity.this,
						AddVehicleActivity.class);
				startActivityForResult(intent,10010);
			}
		});

		//添加滑动监听，当翻到底部时，加载下一页数据
		lv_datas.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// Fires when scrolling stops with the last item visible and moves page up by one
				// each time, even if the previous page has not returned yet.
				if(scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount()-1)){
					//到底判断

					page++;
					updateData(page);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		if (tag != null) {
			OkRequest.setIcall(this);
			if (tag.equals(RequestTag.GETSHIPLIST)){
				String url = "https://api.shipping.example/api/vehicle_ship_list";
				GetRequest.get(this, params, url, tag);
			}else {
				showProgress(pb);
				String url = "https://api.shipping.example/api/ship_del";
				PostRequest.post(this, params, url, RequestTag.DELET_SHIP);
			}
		}

	}

	@Override
	public void onResponse(MessageBean bean) {
		if (bean != null) {
			if (bean.tag.equals(RequestTag.GETSHIPLIST)) {
				if (bean.code.equals("0")) {
					if (bean.obj != null) {
						try {
//							page = 1 刷新 2---  下拉加载时不许清空
							if(page==1){
								list.clear();
							}
							String data = (String) bean.obj;
							// bean.obj is expected as a JSON array string whose elements are
							// parsed one by one; a parse error is printed and the list keeps what
							// was added before it.
							JSONArray jsonArray = new JSONArray(data);
							for (int i = 0; i<jsonArray.length(); i++){
								list.add(gson.fromJson(jsonArray.getString(i),VehicleBean.class));
							}
							mAdapter.setDatas(list);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						ToastUtil.showToast(this, "没有更多数据");
					}
				} else {
					showLoadError(bean.code, bean.obj);
				}
				// Runs after every list response, success or failure, so the refresh header always
				// closes.
				mPtrFrame.refreshComplete();
			}else if(bean.tag.equals(RequestTag.DELET_SHIP)){
				// Closes the progress bar that loadData showed for the delete.
				dissProgressBar();
				if (bean.code.equals("0")) {
					if (bean.obj != null) {
						ToastUtil.showToast(this, "删除成功");
						page = 1;
						updateData(page);
					} else {
						ToastUtil.showToast(this, "没有更多数据");
					}
				} else {
					showLoadError(bean.code, bean.obj);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 10010 && resultCode == 10010){
			page = 1;
			updateData(page);
		}
	}
}
