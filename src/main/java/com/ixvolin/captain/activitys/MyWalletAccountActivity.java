/*
 * Shows the logged-in user's wallet in one of two layouts, chosen by the "type" intent extra. Type
 * "2" shows a fixed panel with the balance and each frozen amount. Any other type shows a list
 * whose header holds the balance and a frozen total, and whose rows are amount-log entries loaded
 * page by page. Every refresh first sends a MY_WALLET request; in list mode a successful reply
 * chains an AMOUNT_LIST request for the current page, and that reply fills the list and closes the
 * refresh. A withdraw-success bus event, or result 111 from the recharge screens, starts the
 * automatic refresh again.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.ixvolin.captain.bean.AmountBean;
import com.ixvolin.captain.bean.AmountDetialsBean;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.config.Config;
import com.ixvolin.captain.config.RequestTag;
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

/**
 * 我的账户页面
 */

public class MyWalletAccountActivity extends BaseActivity implements IHttpCall, View.OnClickListener {
    TextView tv_bank;
    TextView tv_records;
    TextView tv_deal_records;
    private LinearLayout ll_car;
    private ListView lv_lv;
    private Button bt_full_money;
    private Button bt_refence;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Shared request body, reused by both requests: MY_WALLET clears it and puts the token, and
     * AMOUNT_LIST adds "page" on top of that token.
     */
    HashMap<String, String> params = new HashMap<>();
    private View view;
    private TextView tv_allmoney;
    private TextView id_forst;
    private TextView tv_frost_baozheng;
    private TextView tv_frost_yunfei;
    TextView tv_frost_tixian;
    /**
     * Current amount-log page, starting at 1; pull-to-refresh resets it and scrolling to the
     * bottom in list mode increments it.
     */
    private int page = 1;
    /**
     * Accumulated log entries shown by the adapter; page 1 replaces them and later pages append.
     */
    private List<AmountDetialsBean> list = new ArrayList<AmountDetialsBean>();
    private Gson gson = new Gson();
    private TradingRecordAdapter adapter;
    private String type;
    private Intent intent;
    private RelativeLayout rl_titleRight;
    /**
     * Latest parsed wallet reply; the withdraw button does nothing until it is set.
     */
    private AmountBean amount;
    /**
     * Request code shared by the recharge and recharge-record screens, so a result from either can
     * trigger a refresh.
     */
    private static final int FULLMONEY = 0X000000bf;
    private LoginBean loginInfo;
    private Button bt_bank;
    TextView tv_chnglist;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Read once here, before finView, because every request and several click targets take
        // their token from it.
        loginInfo = (LoginBean) SPUtils.getObject(this, "login_info");
        return inflater.inflate(R.layout.activity_mywallet, null);
    }

    @Override
    protected void finView() {
        EventBus.getDefault().register(this);
        intent = getIntent();
        type = intent.getStringExtra("type");
        rl_titleRight = (RelativeLayout) iv_mainTitle.findViewById(R.id.rl_titleRight);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.pcf_refresh);
        ll_car = (LinearLayout) findViewById(R.id.ll_car);
        lv_lv = (ListView) findViewById(R.id.lv_lv);
        tv_chnglist = (TextView) findViewById(R.id.tv_chnglist);
        // Type "2" binds the fixed account panel from the activity layout. Every other value
        // inflates a separate header view whose balance, frozen and button widgets sit above the
        // list.
        if ("2".equals(type)) {
            setTitle(iv_mainTitle, "我的账户");
            ll_car.setVisibility(View.VISIBLE);
            lv_lv.setVisibility(View.GONE);
            tv_allmoney = (TextView) findViewById(R.id.tv_money);
            bt_refence = (Button) findViewById(R.id.bt_refence);
            bt_full_money = (Button) findViewById(R.id.bt_full_money);
            tv_frost_baozheng = (TextView) findViewById(R.id.tv_frost_baozheng);
            tv_frost_yunfei = (TextView) findViewById(R.id.tv_frost_yunfei);
            tv_frost_tixian = (TextView) findViewById(R.id.tv_frost_tixian);
            tv_records = (TextView) findViewById(R.id.tv_records);
            tv_bank = (TextView) findViewById(R.id.tv_bank);
            tv_deal_records = (TextView) findViewById(R.id.tv_deal_records);
            RelativeLayout rl_frost_yunfei = (RelativeLayout) findViewById(R.id.rl_frost_yunfei);

        } else {
            setTitle(iv_mainTitle, "我的账户", "提现记录");
            ll_car.setVisibility(View.GONE);
            lv_lv.setVisibility(View.VISIBLE);
            bt_full_money = (Button) findViewById(R.id.bt_full_money);
            // These header widgets live in the inflated view, not in the activity layout, so they
            // must be found through it.
            view = View.inflate(this, R.layout.activity_wallte_title, null);
            tv_allmoney = (TextView) view.findViewById(R.id.tv_allmoney);
            id_forst = (TextView) view.findViewById(R.id.id_forst);
            bt_refence = (Button) view.findViewById(R.id.bt_refence);
            bt_bank = (Button) view.findViewById(R.id.bt_bank);
            adapter = new TradingRecordAdapter(this);
            lv_lv.addHeaderView(view);
            lv_lv.setAdapter(adapter);

        }
        setmPtrFrame();
    }

    private void setmPtrFrame() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // With pull-to-refresh off, a refresh starts on release once the header is pulled to 1.2
        // times its height; the header stays visible until refreshComplete is called.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        toRefsh();
    }

    private void toRefsh() {
        // The 100 ms delay lets the frame finish layout before autoRefresh, which calls
        // onRefreshBegin below.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A user or automatic refresh always restarts from the first log page, so the
                // AMOUNT_LIST reply replaces the list rather than appending to it.
                page = 1;
                updateData(page);

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });


    }

    /**
     * Does nothing when no login info was stored. It clears params so keys from an earlier request
     * do not carry over, then sends only the token; the page number is added from the page field
     * when the wallet reply arrives.
     */
    private void updateData(int page) {
        if (loginInfo != null) {
            params.clear();
            params.put("token", loginInfo.token);
            loadData(params, RequestTag.MY_WALLET);

        }

    }

    @Override
    protected void setListener() {
        // The list-scroll and bank-button wiring runs only for type "1"; every other type binds
        // the panel's text links.
        if ("1".equals(type)) {
            lv_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        // getCount includes the header view, so with a header and 10 rows the
                        // count is 11; the next page is requested when position 10 is visible and
                        // scrolling stops.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            page++;
                            updateData(page);

                        }
                    }

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
            bt_bank.setOnClickListener(this);

        } else {
            tv_records.setOnClickListener(this);
            tv_bank.setOnClickListener(this);
            tv_deal_records.setOnClickListener(this);
        }
        bt_refence.setOnClickListener(this);
        rl_titleRight.setOnClickListener(this);
        bt_full_money.setOnClickListener(this);
        tv_chnglist.setOnClickListener(this);

    }

    @Override
    protected void loadData(HashMap<String, String> params, String tag) {
        if (tag != null) {
            // Registers this activity as the receiver of OkRequest replies before each post, so
            // onResponse gets them.
            OkRequest.setIcall(this);
            if (tag.equals(RequestTag.MY_WALLET)) {
                String url = "https://api.shipping-app.example/api/user_amount";
                PostRequest.post(this, params, url, tag);
            } else if (tag.equals(RequestTag.AMOUNT_LIST)) {
                String url = "https://api.shipping-app.example/api/amount_log_list";
                PostRequest.post(this, params, url, tag);
            }
        }

    }

    @Override
    public void onResponse(MessageBean bean) {
        if (bean != null) {
            if (bean.tag.equals(RequestTag.MY_WALLET)) {
                if (bean.code.equals("0")) {
                    // In list mode the balance goes to the header, and the frozen total is bond
                    // plus freeze_cash parsed as floats: "10.5" and "2" show "12.5". The list
                    // request then follows, and it is what completes the refresh.
                    amount = JsonUtils.fromJson((String) bean.obj, AmountBean.class);
                    if (amount != null) {
                        if ("1".equals(type)) {
                            tv_allmoney.setText("￥" + amount.balance);
                            id_forst.setText("" + (Float.parseFloat(amount.bond) + Float.parseFloat(amount.freeze_cash)));
                            params.put("page", "" + page);
                            loadData(params, RequestTag.AMOUNT_LIST);
                        } else {
                            tv_allmoney.setText("￥" + amount.balance);
                            tv_frost_baozheng.setText("￥" + amount.bond);
                            tv_frost_yunfei.setText("￥" + amount.freeze);
                            tv_frost_tixian.setText("￥" + amount.freeze_cash);
                            // In panel mode no list request follows, so the refresh is closed
                            // here.
                            mPtrFrame.refreshComplete();
                        }
                    }

                } else if (bean.code.equals("2001")) {
                    // On code 2001 the server message is shown, a "logout" event is posted, and
                    // this screen is replaced by the login screen.
                    ToastUtil.showToast(MyWalletAccountActivity.this, (String) bean.obj);
                    EventBus.getDefault().post("logout");
                    finish();
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    mPtrFrame.refreshComplete();
                    showLoadError(bean.code, bean.obj);
                }
            } else if (bean.tag.equals(RequestTag.AMOUNT_LIST)) {
                // The refresh closes here whatever the outcome, because this reply ends the
                // chained load in list mode.
                mPtrFrame.refreshComplete();
                if (bean.code.equals("0")) {
                    String adata = (String) bean.obj;
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(adata);
                        // An empty first page leaves the old entries in place. Non-empty later
                        // pages are appended: 10 entries plus a page of 10 gives 20.
                        if (page == 1) {
                            if (jsonArray.length() > 0) {
                                list.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    list.add(gson.fromJson(jsonArray.getString(i), AmountDetialsBean.class));
                                }

                            }
                        } else {
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    list.add(gson.fromJson(jsonArray.getString(i), AmountDetialsBean.class));
                                }

                            }

                        }
                        // The adapter receives the whole accumulated list each time, not just the
                        // new page.
                        if (adapter != null) {
                            adapter.setDatas(list);
                        } else {
                            adapter = new TradingRecordAdapter(this);
                            lv_lv.addHeaderView(view);
                            lv_lv.setAdapter(adapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showLoadError(bean.code, bean.obj);
                }


            }

        }
    }

    /**
     * Receives String events from the bus on the main thread, following the bus's method-name
     * convention. Only the withdraw-success event reloads the wallet.
     */
    public void onEventMainThread(String currIndex) {
        if (Config.WITHDRAW_SUCCESS.equals(currIndex)) {
            toRefsh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in finView so the bus no longer holds this activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_bank://银行卡列表
                Intent bank = new Intent(this, ChooseBankActivity.class);
                bank.putExtra("type", 1);
                startActivity(bank);
                break;
            case R.id.bt_full_money://我要充值

                Intent full_money = new Intent(this, FullMoneyActivity.class);
                full_money.putExtra("token", loginInfo.token);
                startActivityForResult(full_money, FULLMONEY);
                break;
            case R.id.bt_refence://提现

                // Withdrawing needs the current balance, so the button does nothing until a wallet
                // reply has been parsed.
                if (amount != null) {
                    Intent records = new Intent();
                    records.putExtra(Config.BALANCE, amount.balance);
                    records.putExtra("token", loginInfo.token);
                    records.setClass(this, WithdrawActivity.class);
                    startActivity(records);
                }

                break;
            case R.id.tv_deal_records://交易记录

                Intent deal_records = new Intent();
                deal_records.setClass(this, DealRecordActivity.class);
                deal_records.putExtra("token",loginInfo.token);
                startActivity(deal_records);
                break;
            case R.id.tv_records://提现记录
                Intent intent = new Intent();
                intent.setClass(this, TixianRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_chnglist://充值记录

                Intent chongzhi = new Intent(this, ChongZhiActivity.class);
                chongzhi.putExtra("token", loginInfo.token);
                startActivityForResult(chongzhi, FULLMONEY);
                break;
            case R.id.bt_bank://银行卡列表

                Intent bt_bank = new Intent(this, ChooseBankActivity.class);
                bt_bank.putExtra("type", 1);
                startActivity(bt_bank);
                break;
            case R.id.rl_titleRight:
                Intent right = new Intent();
                right.setClass(this, TixianRecordActivity.class);
                startActivity(right);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FULLMONEY) {
            // Only result code 111 from a FULLMONEY request reloads the wallet. Other results, and
            // any other request code, are ignored.
            if (resultCode == 111) {
                toRefsh();
            }
        }


    }
}
