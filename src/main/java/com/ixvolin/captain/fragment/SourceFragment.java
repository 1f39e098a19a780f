/*
 * Shows a pull-to-refresh, paged list of cargo source orders fetched by GET request and filtered
 * by origin, destination, weight range and loading date picked in popups. Every filter writes its
 * keys into the shared params map and calls toRefsh, which schedules an auto refresh; that resets
 * page to 1 and calls updateData, which adds token, page and status and hands the map to loadData.
 * Replies come back through onResponse, which replaces or extends listdata and closes the refresh
 * header. City and weight picks arrive as EventBus events tagged with COMEFROM, and item taps are
 * gated on login and two authentication flags before the detail screen opens.
 */
package com.ixvolin.captain.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseFragment;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.timewheel.Type;
import com.ixvolin.captain.abaseShelf.utils.DialogUtil;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.abaseShelf.utils.TimeStringToLongUtils;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.activitys.AuthNameActivity;
import com.ixvolin.captain.activitys.CarCompanyAuthActivity;
import com.ixvolin.captain.activitys.SourceDetailActivity;
import com.ixvolin.captain.adapter.ShipSourceAdapter;
import com.ixvolin.captain.bean.ChooseCityBean;
import com.ixvolin.captain.bean.ChooseWeightBean;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.bean.NoApproveSourceBean;
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.request.GetRequest;
import com.ixvolin.captain.utils.LocationManager;
import com.ixvolin.captain.view.ChooseCityPopuwindow;
import com.ixvolin.captain.view.TimePickerPopuView;
import com.ixvolin.captain.view.WeightPopuView;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.json.Gson;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/*
 * 货源
 */
public class SourceFragment extends BaseFragment implements IHttpCall {

    private PtrClassicFrameLayout mPtrFrame;
    private ListView lv_datas;
    /**
     * Current page sent as the "page" parameter; each refresh resets it to 1 and scrolling to the
     * last row at rest increments it, and page 1 tells onResponse to drop the old rows.
     */
    private int page = 1;
    private String token;
    /**
     * Login info reread from SPUtils on every onResume so login or authentication done on other
     * screens is seen; null means not logged in, which leaves the token out of requests and sends
     * item taps to toLogin.
     */
    LoginBean lb;
    private LocationManager locationManager;
    private ShipSourceAdapter adapter;
    private View ic_search;
    LinearLayout ll_address_start, ll_address_end, ll_weight, ll_date;
    private CheckBox cb_address_start, cb_address_end, cb_weight, cb_date;
    /**
     * Sent as the "status" parameter on every list request; nothing in this class changes it.
     */
    private String status = "1";
    /**
     * Same list instance the adapter was built with; onResponse appends to it and hands it back
     * through setDatas.
     */
    private List<NoApproveSourceBean> listdata = new ArrayList<NoApproveSourceBean>();
    Gson gson = new Gson();
    /**
     * Reused by every request, so a key stays in force until a handler overwrites it; filters are
     * cleared by putting an empty string rather than removing the key, e.g. a chosen
     * begin_province stays set for every later page load.
     */
    HashMap<String, String> params = new HashMap<String, String>();
    //    1--起始地 2--目的地 3--重量 4--日期
    int showPopu = 0;
    /**
     * One popup serves both origin and destination; it is built on the first click and reshown
     * afterwards with showAs, passing 0 for origin and 1 for destination.
     */
    ChooseCityPopuwindow cityPopu = null;
    private WeightPopuView weightPopu;
    /**
     * 表示从哪个页面过来
     */
    private String COMEFROM = "SourceFragment";

    @Override
    public View onCreateView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_ship_source,
                null);
    }

    /**
     * Looks up the four filter rows and checkboxes inside the ic_search include, binds the adapter
     * to listdata and ends in setmPtrFrame, which starts the first load.
     */
    @Override
    public void onViewCreated(View view) {
        // Registration lets onEventMainThread receive popup results; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        locationManager = LocationManager.getInstance(getActivity());
        ic_search = view.findViewById(R.id.ic_search);
        ll_address_start = (LinearLayout) ic_search.findViewById(R.id.ll_address_start);
        ll_address_end = (LinearLayout) ic_search.findViewById(R.id.ll_address_end);
        ll_weight = (LinearLayout) ic_search.findViewById(R.id.ll_weight);
        ll_date = (LinearLayout) ic_search.findViewById(R.id.ll_date);
        cb_address_start = (CheckBox) ic_search.findViewById(R.id.cb_address_start);
        cb_address_end = (CheckBox) ic_search.findViewById(R.id.cb_address_end);
        cb_weight = (CheckBox) ic_search.findViewById(R.id.cb_weight);
        cb_date = (CheckBox) ic_search.findViewById(R.id.cb_date);

        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.pcf_refresh);
        lv_datas = (ListView) view.findViewById(R.id.mListView);

        adapter = new ShipSourceAdapter(listdata, getActivity());
        lv_datas.setAdapter(adapter);
        setmPtrFrame();
    }

    public void onResume() {
        super.onResume();
        lb = (LoginBean) SPUtils.getObject(getActivity(), "login_info");
    }

    /**
     * Resistance 1.7 slows the pull, and a refresh triggers once the header is pulled to 1.2 times
     * its height; with pull-to-refresh off, the refresh starts on release rather than on reaching
     * that height.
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

    /**
     * Posts autoRefresh 100 ms later, which runs onRefreshBegin below, and installs the refresh
     * handler again on each call; every filter change and the detail-screen return come through
     * here.
     */
    private void toRefsh() {
        /**
         * 自动刷新
         */
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {// 下拉刷新
                // Back to page 1 so onResponse clears the earlier rows instead of appending to
                // them.
                page = 1;
                updateData(page);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only while the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    /**
     * The token is put only when logged in; a token put by an earlier call stays in params because
     * the map is never cleared. Page 3 is sent as the string "3".
     */
    private void updateData(int page) {
        if (lb != null) {
            token = lb.token.toString();
            params.put("token", token);
        }
        params.put("page", page + "");
        params.put("status", status);
        loadData(params, RequestTag.SOURCE_LIST);
    }

    @Override
    public void setClickLister() {
        lv_datas.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当不滚动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 判断是否滚动到底部
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        //加载更多功能的代码
                        page++;
                        // Fires when scrolling stops with the final row visible: with 20 rows the
                        // last visible position 19 equals count minus 1, so page becomes 2 and its
                        // rows are appended.
                        updateData(page);
                    }
                }

            }
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        /*
         * Item点击监听
         */
        lv_datas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Not logged in goes to toLogin; logged in without both authentication flags opens
                // an authentication dialog; only then is the tapped order opened.
                if (lb != null) {
                    if (isAllAuth()) {
                        NoApproveSourceBean order = (NoApproveSourceBean) adapter.getItem(position);
                        if(order!=null){
                            toDetials(order);
                        }
                    } else {
                        toAuth();
                    }
                } else {
                    toLogin();
                }
            }
        });

        /**
         * 装货日期
         */
        ll_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the popup shows so poponDismissListener knows to uncheck cb_date.
                showPopu = 4;
                cb_date.setChecked(true);
                showTimePopu(ic_search);
            }
        });
        ll_weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopu = 3;
                cb_weight.setChecked(true);
                if (weightPopu != null) {
                   weightPopu.showAs(ic_search, cb_weight,1);
                } else {
                    // Built once on the first click; later clicks reshow the same popup through
                    // showAs.
                    weightPopu = new WeightPopuView(getActivity(), ic_search, cb_weight);
                }
                // Tags the popup so its weight event carries COMEFROM and passes the check in
                // onEventMainThread.
                weightPopu.setComeFrome(COMEFROM);
            }
        });
        ll_address_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopu = 2;
                cb_address_end.setChecked(true);
                if (cityPopu != null) {
                    cityPopu.showAs(ic_search, cb_address_end,  1);
                } else {
                    cityPopu = new ChooseCityPopuwindow(getActivity(), ic_search, cb_address_end,1);
                }
                cityPopu.setComeFrome(COMEFROM);
            }
        });
        ll_address_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopu = 1;
                cb_address_start.setChecked(true);
                if (cityPopu != null) {
                    cityPopu.showAs(ic_search, cb_address_start, 0);
                } else {
                    cityPopu = new ChooseCityPopuwindow(getActivity(), ic_search, cb_address_start, 0);
                }
                cityPopu.setComeFrome(COMEFROM);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // toDetials starts the detail screen with request code 1003; a matching result code 1003
        // on return reloads the list from page 1.
        if (requestCode == 1003&&resultCode == 1003) {
            toRefsh();
        }
    }

    /**
     * 选择日期
     *
     * @param mView
     */
    private void showTimePopu(View mView) {

        // 时间选择器
        TimePickerPopuView pvTime = new TimePickerPopuView(getActivity(), Type.YEAR_MONTH_DAY);
        // 控制时间范围

        Calendar calendar = Calendar.getInstance();
        // Years offered run from 20 before to 20 after the current year, starting at today.
        pvTime.setRange(calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.YEAR) + 20);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setOnTimeSelectListener(new TimePickerPopuView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String time = getTime(date);
                cb_date.setText(time);
                // The chosen day, formatted by getTime, is converted by TimeStringToLongUtils into
                // the loading_time filter before the list is reloaded.
                params.put("loading_time", TimeStringToLongUtils.getTime(time));
                toRefsh();
            }
        }, new TimePickerPopuView.OnTimeCanneltListener() {
            @Override
            public void onTimeCannel() {
                cb_date.setText("装货日期");
                // Cancelling clears the date filter with an empty value and restores the
                // placeholder label.
                params.put("loading_time", "");
                toRefsh();
            }
        });
        pvTime.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Dims the activity window while the picker is open; poponDismissListener sets it back to
        // 1.
        backgroundAlpha(0.7f);
        pvTime.setOnDismissListener(new poponDismissListener());
        pvTime.show(mView);

    }

    /**
     * Registers this fragment as the OkRequest callback before each request so the reply reaches
     * onResponse; any tag other than SOURCE_LIST sends nothing.
     */
    @Override
    public void loadData(HashMap<String, String> params, String tag) {
        if (tag != null) {
            OkRequest.setIcall(this);
            if (tag.equals(RequestTag.SOURCE_LIST)) {//货源
                String url = "https://api.cargo-app.example/api/supplier_order_list";
                GetRequest.get(getActivity(), params, url, RequestTag.SOURCE_LIST);
            }
        }
    }

    @Override
    public void onResponse(MessageBean bean) {
        if (bean != null) {
            String tag = bean.tag;
            String code = (String) bean.code;
            if (tag != null && tag.equals(RequestTag.SOURCE_LIST)) {
                // Code "0" means success; obj is then a JSON array string whose elements Gson
                // turns into NoApproveSourceBean rows.
                if (code.equals("0")) {//成功
                    if (bean.obj != null) {
                        try{
                            // Page 1 replaces the list; any later page appends to it.
                            if (page == 1) {
                                listdata.clear();
                            }
                            JSONArray jsonArray = new JSONArray((String) bean.obj);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                listdata.add(gson.fromJson(jsonArray.getString(i), NoApproveSourceBean.class));
                            }
                            adapter.setDatas(listdata);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A success with no payload only shows a toast, leaving the current rows
                        // untouched.
                        ToastUtil.showToast(getActivity(), "暂无货源");
                    }
                } else {

                    // Any other code is passed with its payload to showLoadError.
                    showLoadError(bean.code, bean.obj);
                }
            }
            // Runs for every non-null reply, whatever its tag or code, so the refresh header
            // always closes.
            mPtrFrame.refreshComplete();
        }
    }

    /**
     * 时间转字符串
     *
     * @param date
     * @return
     */
    public String getTime(Date date) {
        // Four-digit year, two-digit month and two-digit day joined by dashes, the form
        // TimeStringToLongUtils receives.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Changes the alpha of the whole activity window, from 0.0 transparent to 1.0 opaque.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * EventBus calls this on the main thread; city and weight events whose comefrome differs from
     * COMEFROM are ignored, so popups opened by other screens do not change this list.
     */
    public void onEventMainThread(Object data) {//eventbus事情处理
        if (data instanceof ChooseCityBean) {
            ChooseCityBean bean = (ChooseCityBean) data;
            chooseCityResfh(bean);

        } else if (data instanceof ChooseWeightBean) {
            // Weight picks set meter_start and meter_end together and reload from page 1.
            ChooseWeightBean bean = (ChooseWeightBean) data;
            if (bean.comefrome.equals(COMEFROM)) {
                params.put("meter_start", bean.meter_start);
                params.put("meter_end", bean.meter_end);
                toRefsh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Attached to the date picker; unchecks the checkbox that showPopu names and restores full
     * window alpha.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
//                        1--起始地 2--目的地 3--重量 4--日期
            if (showPopu == 1) {
                cb_address_start.setChecked(false);
            } else if (showPopu == 2) {
                cb_address_end.setChecked(false);
            } else if (showPopu == 3) {
                cb_weight.setChecked(false);
            } else if (showPopu == 4) {
                cb_date.setChecked(false);
            }
            backgroundAlpha(1f);
        }
    }

    /**
     * True only when both status and logistics_status are "1"; it reads lb, so it is called only
     * after the null check in the item click handler.
     */
    private boolean isAllAuth() {
        if ("1".equals(lb.status) && "1".equals(lb.logistics_status)) {//车队也要
            return true;
        } else {
            return false;
        }
    }

    /**
     * A status other than "1" offers real-name authentication; a status of "1" with
     * logistics_status not "1" offers company authentication. Each dialog closes the newStyleId
     * dialog before starting its activity.
     */
    private void toAuth() {
        if ("1".equals(lb.status)) {//实名认证后
            if (!"1".equals(lb.logistics_status)) {//未公司认证
                String title = "未公司认证";
                DialogUtil.showNewStyleTwoButton(getActivity(), title, "取消", "去认证", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtil.dismissDialog(DialogUtil.newStyleId);
                        Intent intent = new Intent(getActivity(), CarCompanyAuthActivity.class);
                        startActivity(intent);
                    }
                });
            }
        } else {

            String title = "未实名认证";
            DialogUtil.showNewStyleTwoButton(getActivity(), title, "取消", "去实名", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtil.dismissDialog(DialogUtil.newStyleId);
                    Intent intent = new Intent(getActivity(), AuthNameActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * The status check leads to SourceDetailActivity in all three branches; order_number,
     * driver_id, status and type "2" go along as extras.
     */
    private void toDetials(NoApproveSourceBean order) {
        Intent intent = new Intent();
        String status = order.status;
        intent.putExtra("order_number", order.order_number);
        if ("1".equals(status)) {
            intent.setClass(getActivity(), SourceDetailActivity.class);
        } else if (!"0".equals(status) && !"7".equals(status) && !"8".equals(status)) {
            intent.setClass(getActivity(), SourceDetailActivity.class);
        } else {
            intent.setClass(getActivity(), SourceDetailActivity.class);
        }
        intent.putExtra("driver_id",order.driver_id);
        intent.putExtra("status",status);
        intent.putExtra("type","2");//2表示从货源页面过来的
        // Request code 1003 is what onActivityResult checks for before refreshing.
        startActivityForResult(intent, 1003);
    }
    /**
     * choose 1 sets the destination keys, anything else the origin keys. A proviceId of -1 clears
     * province and city, a cityId of -1 filters by province only, and otherwise only the city is
     * sent with the province cleared; e.g. picking a city for origin puts begin_province "" and
     * begin_city set to that city.
     */
    private void chooseCityResfh(ChooseCityBean bean) {
        if (bean != null && bean.comefrome.equals(COMEFROM)) {
            if (bean.choose == 1) {//目的地
                cb_address_end.setText(bean.city);
                if (bean.proviceId == -1) {//全部
                    params.put("end_province", "");
                    params.put("end_city", "");
                } else {
                    if (bean.cityId == -1) {//省
                        params.put("end_province", bean.provice);
                        params.put("end_city", "");
                    } else {//市
                        params.put("end_province", "");
                        params.put("end_city",bean.city);
                    }
                }

            } else {//起始地
                cb_address_start.setText(bean.city);
                if (bean.proviceId == -1) {//全部
                    params.put("begin_province", "");
                    params.put("begin_city", "");
                } else {
                    if (bean.cityId == -1) {//省
                        params.put("begin_province", bean.provice);
                        params.put("begin_city", "");
                    } else {//市
                        params.put("begin_province", "");
                        params.put("begin_city",bean.city);
                    }
                }
            }
            //选中后的回调
            toRefsh();
        }
    }
}
