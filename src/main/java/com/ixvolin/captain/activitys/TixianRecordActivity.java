/*
 * Shows the user's withdrawal records in a pull-to-refresh list. finView binds the views and
 * starts an automatic refresh. Each refresh posts the saved token and page number to the cash-list
 * endpoint under the tag ship_emptylist. onResponse parses the returned JSON array one element at
 * a time with Gson into TixianRecordBean objects for the adapter, or shows the empty panel when
 * the array is empty.
 */
package com.ixvolin.captain.activitys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.adapter.TixianRecordAdapter;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.bean.TixianRecordBean;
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

public class TixianRecordActivity extends BaseActivity  implements 
IHttpCall{

	private PtrClassicFrameLayout mPtrFrame;
	private ListView lv_datas;
	private TixianRecordAdapter mAdapter;
	LoginBean userInfo;
	RelativeLayout rl_nothing;
	
	/**
	 * Never changed in this class, so every refresh asks for page 1 and clears the list before
	 * refilling it.
	 */
	private int page=1;
	HashMap<String, String> params = new HashMap<String, String>();
	/**
	 * Accumulates parsed records across replies; it is cleared only when page is 1.
	 */
	private List<TixianRecordBean> list=new ArrayList<TixianRecordBean>();
	private Gson gson = new Gson();
	
	@Override
	protected View onCreateView(LayoutInflater inflater,
			Bundle savedInstanceState) {
		userInfo  = (LoginBean) SPUtils.getObject(this, "login_info");
		return View.inflate(this, R.layout.activity_tixian_record, null);
	}

	@Override
	protected void finView() {
		setTitle(iv_mainTitle, "提现记录");
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.pcf_refresh);
		lv_datas = (ListView) findViewById(R.id.mListView);
		rl_nothing = (RelativeLayout) findViewById(R.id.rl_nothing);
		mAdapter = new TixianRecordAdapter(this);
		lv_datas.setAdapter(mAdapter);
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
		// autoRefresh runs 100 ms later, after setPtrHandler below is in place, so the refresh
		// reaches updateData.
		mPtrFrame.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPtrFrame.autoRefresh();
			}
		}, 100);

		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				updateData(page);
			}
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
		});
	}


	private void updateData(int page) {
		if (userInfo !=null) {
			// Registers this activity for the reply before loadData posts.
			OkRequest.setIcall(this);
			params.clear();
			params.put("token", userInfo.token);
			params.put("page", ""+page);
			loadData(params, "ship_emptylist");
		}
	}
	
	@Override
	protected void setListener() {
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		if (tag !=null) {
			if(tag.equals("ship_emptylist")){
			String	url = "https://api.captain.example/api/cash_list";
			PostRequest.post(this, params, url, tag);
			}
		}
	}
	@Override
	public void onResponse(MessageBean bean) {
		if (bean !=null) {
			if (bean.code.equals("0")) {
				// The payload must be a JSON array string; anything else throws JSONException,
				// which is printed and leaves the list unchanged.
				String data = (String) bean.obj;
				try {
					JSONArray jsonArray = new JSONArray(data);
					if (jsonArray.length()>0) {
						if (page ==1) {
							list.clear();
						}
						for (int i = 0; i < jsonArray.length(); i++) {
							// Each element is taken back out as a JSON string with getString and
							// parsed on its own by Gson.
							list.add(gson.fromJson(jsonArray.getString(i), TixianRecordBean.class));
						}
						mAdapter.setDatas(list);
					}else {
						// An empty array hides the list frame and shows rl_nothing in its place.
						mPtrFrame.setVisibility(View.GONE);
						rl_nothing.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				showLoadError(bean.code,bean.obj);
			}
			// Ends the refresh header for every non-null reply, including failed ones.
			mPtrFrame.refreshComplete();
			}
	}
}
