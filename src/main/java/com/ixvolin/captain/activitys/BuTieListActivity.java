/*
 * Shows a paged subsidy list with pull-to-refresh. The login bean comes from "login_info" in
 * onCreateView. finView configures the refresh frame and, when a user exists, schedules an
 * automatic refresh that loads page 1. Scrolling to the last row and stopping loads the next page.
 * Every request and reply uses the tag "cannle_ship". A reply's JSON array is parsed into
 * ButieBean items, which replace the list for page 1 and are appended to it for later pages, and
 * the whole list is then handed to the adapter.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.adapter.BuTieListAdapter;
import com.ixvolin.captain.bean.ButieBean;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.request.PostRequest;
import com.tandong.sa.eventbus.EventBus;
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

public class BuTieListActivity extends BaseActivity implements IHttpCall {

	/**
	 * Page numbers start at 1. A refresh resets the page to 1, and reaching the bottom adds one to
	 * it.
	 */
	private int page = 1;
	private ListView lv_datas;
	private PtrClassicFrameLayout mPtrFrame;
	private ProgressBar pb;
	private LoginBean userInfo;
	private BuTieListAdapter mAdapter;
	/**
	 * This one map is shared by every request and is cleared before each fill.
	 */
	HashMap<String, String> params = new HashMap<String, String>();
	List<ButieBean> list = new ArrayList<ButieBean>();
	Gson gson = new Gson();
	/**
	 * When a result comes back for this request code with result code 1212, the list is refreshed.
	 */
	private int REPORT = 10010;

	private void setmPtrFrame() {

		mPtrFrame.setLastUpdateTimeRelateObject(this);
		// 设置阻力系数
		mPtrFrame.setResistance(1.7f);
		// 触发刷新的头部高度比例
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		// 回弹所用的时间
		mPtrFrame.setDurationToClose(200);
		// 收起头部所用的时间
		mPtrFrame.setDurationToCloseHeader(1000);
		// 松开后再刷新
		mPtrFrame.setPullToRefresh(false);
		// 刷新时保持显示头部
		mPtrFrame.setKeepHeaderWhenRefresh(true);

		// With no saved login there is no token, so toRefsh is skipped and no refresh handler is
		// installed.
		if (userInfo != null) {
			toRefsh();
		}

	}

	private void toRefsh() {

		// The auto refresh runs 100 ms later, after the handler below has already been set, so
		// onRefreshBegin can receive it.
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
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull starts a refresh only when the list content is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
		});

	}

	private void updateData(int page) {
		params.clear();
		params.put("token", userInfo.token);
		params.put("page", page + "");
		// The page is sent as a decimal string, for example 2 becomes "2".
		loadData(params, "cannle_ship");
	}

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {

		userInfo = (LoginBean) SPUtils.getObject(this, "login_info");
		return View.inflate(this, R.layout.activity_oilcard2, null);
	}

	@Override
	protected void finView() {
		setTitle(iv_mainTitle, "补贴列表");
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.pcf_refresh);
		lv_datas = (ListView) findViewById(R.id.mListView);
		mAdapter = new BuTieListAdapter(this);
		lv_datas.setAdapter(mAdapter);
		pb = (ProgressBar) findViewById(R.id.pb);

		setmPtrFrame();

	}

	@Override
	protected void setListener() {
		lv_datas.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// 判断滚动到底部
					if (lv_datas.getLastVisiblePosition() == (lv_datas.getCount() - 1)) {
						page = page + 1;
						updateData(page);
					}

				}
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {

			}
		});
	}

	@Override
	public void loadData(HashMap<String, String> params, String tag) {

		if (tag != null) {
			OkRequest.setIcall(this);

			if (tag.equals("cannle_ship")) {
				// The progress bar is shown for each request and hidden again in onResponse.
				showProgress(pb);
				String url = "https://api.captain-app.example/api/plus_oil_list";
				PostRequest.post(this, params, url, "cannle_ship");
			}
		}

	}

	@Override
	public void onResponse(MessageBean bean) {
		if (bean != null && bean.tag.equals("cannle_ship")) {
			if (bean.code.equals("0")) {
				if (bean.obj != null) {
					try {
						// Page 1 replaces the current items, and later pages append to the same
						// list before it is passed to the adapter.
						if (page == 1) {
							list.clear();
						}
						String data = (String) bean.obj;
						JSONArray jsonArray = new JSONArray(data);
						for (int i = 0; i < jsonArray.length(); i++) {
							list.add(gson.fromJson(jsonArray.getString(i), ButieBean.class));
						}
						mAdapter.setDatas(list);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// A successful reply with a null body is read as the end of the data.
					ToastUtil.showToast(this, "没有更多数据");
				}
			} else {
				showLoadError(bean.code, bean.obj);
			}
			// 结束刷新
			mPtrFrame.refreshComplete();
		}
		// The progress bar is hidden for any reply, including one with a different tag or a null
		// bean.
		dissProgressBar();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REPORT && resultCode == 1212) {
			toRefsh();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
