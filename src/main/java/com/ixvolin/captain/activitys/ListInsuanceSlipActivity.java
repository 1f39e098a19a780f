/*
 * Shows insurance policy records in a ListView refreshed by pulling down. setmPtrFrame starts an
 * automatic refresh, and each refresh runs InitData, which reads the saved login token and builds
 * the parameters. loadData then posts to insure_list, and onResponse replaces the shown rows. The
 * "type" extra decides whether requests carry order_number and which detail screen a tapped row
 * opens. There is no load-more: page stays 1, so every refresh fetches the first page again.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.adapter.ListInsuanranceAdapter;
import com.ixvolin.captain.bean.ListInsurance;
import com.ixvolin.captain.bean.ListInsuranceBean;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.request.PostRequest;
import com.tandong.sa.json.Gson;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListInsuanceSlipActivity extends BaseActivity implements IHttpCall {
	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_list_insurance_slip, null);
	}

	private ListInsuanranceAdapter adapter;
	/**
	 * The same list instance is given to the adapter and indexed by the item click listener, and
	 * onResponse refills it rather than assigning a new one.
	 */
	private List<ListInsurance> data = new ArrayList<ListInsurance>();
	private PtrClassicFrameLayout mPtrFrame;
	private ListView mListView;
	private RelativeLayout rl_titleRight;
	private String token, type, order_number;
	private int page = 1;

	@Override
	protected void finView() {
		// A missing or non-"2" type takes the DetailsInsuanceSlipActivity path and sends no
		// order_number.
		type = getIntent().getStringExtra("type");
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.pcf_refresh);
		mListView = (ListView) findViewById(R.id.mListView);
		setTitleMsg(iv_mainTitle);
		adapter = new ListInsuanranceAdapter(data, this);
		mListView.setAdapter(adapter);
		setmPtrFrame();

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With type "2" a row opens CarInsuranceDetailActivity, otherwise
				// DetailsInsuanceSlipActivity; both receive the row's id as insure_id.
				if ("2".equals(type)) {
					Intent intent = new Intent(ListInsuanceSlipActivity.this, CarInsuranceDetailActivity.class);
					intent.putExtra("insure_id", data.get(position).id);
					startActivity(intent);
				} else {
					Intent intent = new Intent(ListInsuanceSlipActivity.this, DetailsInsuanceSlipActivity.class);
					intent.putExtra("insure_id", data.get(position).id);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 配置下拉刷新并在短暂延迟后自动刷新
	 */
	private void setmPtrFrame() {
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
		// The posted runnable runs after this method has returned, so the handler set below is
		// already in place when autoRefresh fires onRefreshBegin.
		mPtrFrame.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPtrFrame.autoRefresh();
			}
		}, 100);

		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				InitData(page);
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull starts a refresh only when the content can be pulled down, that is, when
				// the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
		});
	}

	private void InitData(int page) {
		// If no LoginBean is saved under "login_info", token keeps its previous value, null on the
		// first refresh, and that value is still sent.
		LoginBean lb = (LoginBean) SPUtils.getObject(this, "login_info");
		if (lb != null) {
			token = lb.token.toString();
		}
		HashMap<String, String> params = new HashMap<String, String>();
		if ("2".equals(type)) {
			// order_number is read from the intent only in type "2" mode; in the other mode the
			// key is left out.
			order_number = getIntent().getStringExtra("order_number");
			params.put("order_number", order_number);
		}
		params.put("token", token);
		params.put("page", "" + page);
		loadData(params, RequestTag.LIST_INSURANCE);
	}

	private void setTitleMsg(View iv_mainTitle) {
		setTitle(iv_mainTitle, "保单记录");
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		// Only the LIST_INSURANCE tag posts anything, and both type branches use the same
		// insure_list url, so type changes only the parameters.
		if (tag != null) {
			OkRequest.setIcall(this);
			if (tag.equals(RequestTag.LIST_INSURANCE)) {
				String url;
				if ("2".equals(type)) {
					url = "https://api.shipping-app.example/api/insure_list";
					PostRequest.postResultStrData(this, params, url, tag);
				} else {
					url = "https://api.shipping-app.example/api/insure_list";
					PostRequest.postResultStrData(this, params, url, tag);
				}
			}
		}
	}

	@Override
	public void onResponse(MessageBean msg) {
		if (msg != null) {
			String tag = msg.tag;
			String code = (String) msg.code;
			if (tag != null) {
				String res = (String) msg.obj;
				if (tag.equals(RequestTag.LIST_INSURANCE)) {
					if (code.equals("0")) {
						// A "0" reply is parsed whole into a ListInsuranceBean. A non-null data
						// list replaces all rows, while a null one keeps the old rows and shows a
						// toast.
						ListInsuranceBean lb = new Gson().fromJson(res, ListInsuranceBean.class);
						if (lb.getData() != null) {
							data.clear();
							data.addAll(lb.getData());
							adapter.notifyDataSetChanged();
						} else {
							ToastUtil.showToast(this, "暂无保单!");
						}
					} else {
						showLoadError(msg.code, msg.obj);
					}
				}
			}
			// refreshComplete is reached for any non-null msg, including error codes; a null msg
			// leaves the header refreshing.
			mPtrFrame.refreshComplete();
		}
	}
}
