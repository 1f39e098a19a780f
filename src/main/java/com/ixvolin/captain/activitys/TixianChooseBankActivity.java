/*
 * Lists the user's bound bank cards in a pull-to-refresh list so one can be picked as the
 * withdrawal destination and returned to the caller. finView binds the views, marks the card
 * passed in as the bankCard extra, adds an add-card footer and triggers an automatic refresh. Each
 * refresh posts the token and page to the bank-list endpoint, and onResponse either fills the
 * adapter or shows the add-card panel when the list is empty. The adapter's unbind button posts
 * through the same params map and then reloads, and returning from AddBankActivity with code 10010
 * hides the empty panel and reloads.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.utils.JsonUtils;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.adapter.ChooseBankAdapter;
import com.ixvolin.captain.bean.BandBankCard;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.config.RequestUrl;
import com.ixvolin.captain.request.BankRequest;
import com.ixvolin.captain.request.PostRequest;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;

/**
 * 选择提现到的银行卡
 *
 */
public class TixianChooseBankActivity extends BaseActivity implements IHttpCall{
	private PtrClassicFrameLayout mPtrFrame;
	private ListView lv_datas;
	private LoginBean userInfo;
	/**
	 * Shared by the list request and the unbind request; each clears it before filling it, so the
	 * keys of the two requests never mix.
	 */
	HashMap<String , String>params = new HashMap<String, String>();
	private List<BandBankCard> list;
	private ProgressBar pb;
	private ChooseBankAdapter adapter;
	private BandBankCard bankCard;
	private View view;
	private LinearLayout ll_addbank;
	private RelativeLayout rl_titleRight;
	TextView tv_usenew;
	private View ic_addbank;
	@Override
	protected View onCreateView(LayoutInflater inflater,Bundle savedInstanceState) {
		// Read before the layout is inflated; without a saved login, updateData sends no request.
		userInfo = (LoginBean) SPUtils.getObject(this, "login_info");
		return inflater.inflate(R.layout.activity_choose_bank, null);
	}

	@Override
	protected void finView() {
		// Card the caller currently has chosen, if any; the adapter is told to mark it as
		// selected.
		bankCard = (BandBankCard) getIntent().getSerializableExtra("bankCard");
		pb = (ProgressBar) findViewById(R.id.pb);
		ll_addbank = (LinearLayout) findViewById(R.id.ll_addbank);
		ic_addbank = findViewById(R.id.ic_addbank);
		tv_usenew = (TextView) ic_addbank.findViewById(R.id.tv_usenew);
		rl_titleRight = (RelativeLayout) iv_mainTitle.findViewById(R.id.rl_titleRight);
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.pcf_refresh);
		lv_datas = (ListView) findViewById(R.id.lv_lv);
		setTitle(iv_mainTitle, "选择银行卡");
		adapter = new ChooseBankAdapter(this, lister);
		lv_datas.setAdapter(adapter);
		if (bankCard!=null) {
			adapter.setChoose(bankCard);
		}
		view = View.inflate(this, R.layout.item_addbank, null);;
		// The footer opens AddBankActivity, the same action as ic_addbank, and sits after all
		// adapter items.
		lv_datas.addFooterView(view);
		setmPtrFrame();
	}

	/**
	 * 下拉刷新相关
	 */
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
		// autoRefresh runs 100 ms later, after setPtrHandler below has already run, so the refresh
		// reaches onRefreshBegin and updateData.
		mPtrFrame.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPtrFrame.autoRefresh();
			}
		}, 100);

		mPtrFrame.setPtrHandler(new PtrHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// The page field is never changed here, so every refresh asks for page 1.
				updateData(page);
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// Pull-down is allowed only while the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						content, header);

			}
		});
	}
	
	private int page=1;
	private void updateData(final int page) {
		if(userInfo !=null)
		{
			params.clear();
			params.put("token", userInfo.token);
			params.put("page", ""+page);
			loadData(params, RequestTag.GET_BANKLIST);
		}
	}
	
	@Override
	protected void setListener() {
		ic_addbank.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TixianChooseBankActivity.this,AddBankActivity.class);
				// Request code 10010 is matched in onActivityResult together with result code
				// 10010.
				startActivityForResult(intent,10010);
			}
		});
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TixianChooseBankActivity.this,AddBankActivity.class);
				startActivityForResult(intent, 10010);
			}
		});
		lv_datas.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// A null item leaves the screen open; a card is returned with result code 10012
				// under the card_info extra.
				BandBankCard choseCard = adapter.getItem(position);
				if (choseCard!=null) {
					Intent intent = new Intent();
					intent.putExtra("card_info", choseCard);
					setResult(10012, intent);
					finish();
				}
			}
		});
	}
	
	public View.OnClickListener lister =new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The unbind button's tag carries the card's bind id as a String.
			String id = (String) v.getTag();
			params.clear();
			params.put("bind_id", id);
			params.put("token", userInfo.token);
			loadData(params, RequestTag.UNBAND_BANK);
		}
	};
	
	
	
	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		if (tag != null) {
			OkRequest.setIcall(this);
			if (tag.equals(RequestTag.GET_BANKLIST)) {
				String url = "https://api.captain.example/api/user_bank_list";
				BankRequest.post(this, params, url, RequestTag.GET_BANKLIST);
			}
			else if (tag.equals(RequestTag.UNBAND_BANK)) {
				PostRequest.post(this, params, RequestUrl.UNBAND_BAK, tag);
			}
		}
	}
	
	@Override
	public void onResponse(MessageBean bean) {
		if (bean != null) {
			// A code of "0" means success; any other code goes to showLoadError.
			if (bean.code.equals("0")) {
				if(bean.tag.equals(RequestTag.GET_BANKLIST))
				{
					if (bean.obj !=null) {
						try {
							// A parse failure is swallowed and keeps list at its previous value;
							// on the first load that value is null, which takes the empty branch
							// below.
							list = JsonUtils.fromJson((String)bean.obj, BandBankCard.class, "data");
						} catch (Exception e) {
						}
						if (list!=null && list.size()>0) {
							mPtrFrame.setVisibility(View.VISIBLE);
							adapter.setDatas(list);
						}else{
							// An empty or missing list hides the refresh frame and shows the
							// add-card panel with its label set.
							mPtrFrame.setVisibility(View.GONE);
							ll_addbank.setVisibility(View.VISIBLE);
							tv_usenew.setText("添加银行卡");  
						}
					}else {
						ToastUtil.showToast(this, "没有更多数据");
					}
				}
				else if (bean.tag.equals(RequestTag.UNBAND_BANK)) {
					// After a successful unbind the list is reloaded; toRefsh also installs a
					// fresh, identical refresh handler.
					toRefsh();
				}
			}else{
				showLoadError(bean.code,bean.obj);
			}
			// Ends the refresh header for every non-null reply, whether it succeeded or failed.
			mPtrFrame.refreshComplete();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and the result code must be 10010, so a plain back press from
		// AddBankActivity does not reload.
		if (requestCode==10010 && resultCode == 10010) {
			ll_addbank.setVisibility(View.GONE);
			toRefsh();
		}
	}
}
