/*
 * Shows a paged, pull-to-refresh list of shipping sources fetched by POST, with a filter bar for
 * start city, end city, weight and loading date. Every filter writes into the shared `params` map
 * and then calls `toRefsh`. `toRefsh` schedules an auto-refresh whose handler resets `page` to 1
 * and posts the request. Results come back through `onResponse` into `analysis`, which replaces
 * the list on page 1 and appends on later pages. City and weight choices arrive as EventBus events
 * and are accepted only when their `comefrome` matches `COMEFROM`. Opening an item requires a
 * login and two status flags equal to "1".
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
import com.ixvolin.captain.activitys.LoginActivity;
import com.ixvolin.captain.activitys.SourceDetailNoApproveActivity;
import com.ixvolin.captain.adapter.ShipSourceAdapter;
import com.ixvolin.captain.bean.ChooseCityBean;
import com.ixvolin.captain.bean.ChooseWeightBean;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.bean.NoApproveSourceBean;
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.request.PostRequest;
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

public class NoApproveSourceFragment extends BaseFragment implements IHttpCall {

    private View ic_search;//搜索布局
    LinearLayout ll_address_start;
    LinearLayout ll_address_end;
    LinearLayout ll_weight;
    LinearLayout ll_date;
    private WeightPopuView weightPopu;

    private PtrClassicFrameLayout mPtrFrame;
    private ListView lv_datas;
    private CheckBox cb_address_start;
    private CheckBox cb_address_end;
    private CheckBox cb_weight;
    private CheckBox cb_date;
    /**
     * 1-based page counter shared by refresh (reset to 1) and scroll-to-end (incremented);
     * `analysis` reads its current value to decide between clearing and appending.
     */
    private int page = 1;
    /**
     * Backing list handed to the adapter; it keeps growing as later pages are appended.
     */
    private List<NoApproveSourceBean> listdata = new ArrayList<>();
    private ShipSourceAdapter adapter;
    private LocationManager locationManager;
    private String token;
    Gson gson = new Gson();
    /**
     * A single map reused for every request, so filter keys stay in effect until overwritten;
     * `page` and `token` are rewritten on each call to `updateData`.
     */
    HashMap<String, String> params = new HashMap<>();
    /**
     * Login info reloaded on every resume; null means not logged in, which leaves `token` out of
     * the request and routes item clicks to login.
     */
    LoginBean lb;
    /**
     * Which filter popup was opened last: 1 start city, 2 end city, 3 weight, 4 date; read by
     * `poponDismissListener` to uncheck the matching box.
     */
    int showPopu = 0;
    /**
     * One city popup serves both start and end; it is built on first use and then reopened with
     * `showAs`, passing flag 0 for start or 1 for end.
     */
    ChooseCityPopuwindow cityPopu = null;

    @Override
    public View onCreateView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_ship_source, null);
    }

    /**
     * Tag given to the popups and compared with the `comefrome` of incoming events, so only
     * selections made from this fragment change its filters.
     */
    private String COMEFROM = "NoApproveSourceFragment";

    @Override
    public void onViewCreated(View view) {
        // Registration lets `onEventMainThread` receive popup selections; it is undone in
        // `onDestroy`.
        EventBus.getDefault().register(this);

        locationManager = LocationManager.getInstance(getActivity());

        ic_search = view.findViewById(R.id.ic_search);
        ll_address_start = (LinearLayout) ic_search.findViewById(R.id.ll_address_start);
        ll_address_end = (LinearLayout) ic_search.findViewById(R.id.ll_address_end);
        ll_weight = (LinearLayout) ic_search.findViewById(R.id.ll_weight);
        ll_date = (LinearLayout) ic_search.findViewById(R.id.ll_date);
        cb_address_start = (CheckBox)ic_search.findViewById(R.id.cb_address_start);
        cb_address_end = (CheckBox)ic_search.findViewById(R.id.cb_address_end);
        cb_weight = (CheckBox)ic_search.findViewById(R.id.cb_weight);
        cb_date = (CheckBox)ic_search.findViewById(R.id.cb_date);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.pcf_refresh);
        lv_datas = (ListView) view.findViewById(R.id.mListView);
        adapter = new ShipSourceAdapter(listdata, getActivity());
        lv_datas.setAdapter(adapter);
        // `setmPtrFrame` ends with `toRefsh`, and `onResume` calls it again, so both paths can
        // schedule a refresh.
        setmPtrFrame();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reread on each resume so that a login or status change made in another activity takes
        // effect here.
        lb= (LoginBean) SPUtils.getObject(getActivity(), "login_info");
        toRefsh();
    }

    private void setmPtrFrame() {
        // Resistance 1.7 slows the pull; a ratio of 1.2 means the header must be dragged to 1.2
        // times its height; with pull-to-refresh off, the refresh starts on release; the header
        // stays visible while loading.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

       toRefsh();
    }

    private void toRefsh(){
        // The auto-refresh runs 100 ms later through the view's queue. The handler below is
        // installed right after posting, so it is in place before `autoRefresh` calls
        // `onRefreshBegin`.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);

        // Reinstalled on every call; every refresh, whether pulled by hand or automatic, restarts
        // from page 1 with the current filters.
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                updateData(page);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the list content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    /**
     * Adds `token` only when login info exists, writes the page as text (page 3 becomes "3"), then
     * posts with all filters currently in `params`.
     */
    private void updateData(int page) {
        if (lb!=null){
            token=lb.token;
            params.put("token",token);
        }
        params.put("page", page + "");
        loadData(params, RequestTag.NOAPPROVE_SOURCE_LIST);
    }

    @Override
    public void setClickLister() {
        lv_datas.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page once scrolling stops with the last row in view; for example,
                // with 20 rows and last visible position 19, `page` goes from 1 to 2 and a request
                // is sent.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    page++;
                    updateData(page);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                return;
            }
        });
        lv_datas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                // Not logged in opens login. Logged in without both flags shows an auth dialog.
                // Otherwise the clicked bean is passed to the detail screen as the "noApproveData"
                // extra.
                if (lb!=null){
                    if (isAllAuth()) {
                        NoApproveSourceBean noApproveData = (NoApproveSourceBean)adapter.getItem(position);
                        if (noApproveData != null) {
                            Intent intent = new Intent(getActivity(), SourceDetailNoApproveActivity.class);
                            intent.putExtra("noApproveData", noApproveData);
                            startActivity(intent);
                        }
                    } else {
                        toAuth();
                    }
                }else {
                    toLogin();
                }
            }
        });

        ll_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before showing the picker so that its dismiss listener unchecks the date
                // box.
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
                // The weight popup is built on first click and reopened afterwards; `setComeFrome`
                // runs on every click so its events carry this fragment's tag.
                if(null!=weightPopu){
                    weightPopu.showAs(ic_search,cb_weight,1);
                }else {
                    weightPopu= new WeightPopuView(getActivity(),ic_search,cb_weight);
                }
                weightPopu.setComeFrome(COMEFROM);
            }
        });

        ll_address_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopu = 2;
                cb_address_end.setChecked(true);
                if(null!=cityPopu){
                    // The last argument 1 marks an end-city pick; it comes back as `bean.choose`
                    // in `chooseCityResfh`.
                    cityPopu.showAs(ic_search,cb_address_end,1);
                }else {
                    cityPopu= new ChooseCityPopuwindow(getActivity(),ic_search,cb_address_end,1);
                }
                cityPopu.setComeFrome(COMEFROM);
            }
        });
        ll_address_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopu = 1;
                cb_address_start.setChecked(true);
                // The same popup instance is reopened with flag 0 so the result is applied to the
                // start city.
                if(null!=cityPopu){
                    cityPopu.showAs(ic_search,cb_address_start,0);
                }else {
                    cityPopu= new ChooseCityPopuwindow(getActivity(),ic_search,cb_address_start,0);
                }
                cityPopu.setComeFrome(COMEFROM);
            }
        });
    }

    // 时间选择器
    private void showTimePopu(View search_ll) {
        // A new picker is built on each click. Its year range is 20 years either side of the
        // current year, so for a current year Y it spans Y-20 to Y+20. It opens on today's date.
        TimePickerPopuView pvTime = new TimePickerPopuView(getActivity(), Type.YEAR_MONTH_DAY);
        //控制时间范围
        Calendar calendar = Calendar.getInstance();
        pvTime.setRange(calendar.get(Calendar.YEAR)-20, calendar.get(Calendar.YEAR)+20);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);

        pvTime.setOnTimeSelectListener(new TimePickerPopuView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The date is formatted as yyyy-MM-dd for the label, then converted by
                // `TimeStringToLongUtils` into the `loading_time` parameter before refreshing.
                String time = getTime(date);
                cb_date.setText(time);
                params.put("loading_time", TimeStringToLongUtils.getTime(time));
                toRefsh();
            }
        }, new TimePickerPopuView.OnTimeCanneltListener(){

            @Override
            public void onTimeCannel() {
                // Cancel restores the default label and sends an empty `loading_time`, which
                // removes the date filter from the next request.
                cb_date.setText("装货日期");
                params.put("loading_time","");
                toRefsh();
            }
        });

        pvTime.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves touch handling to the popup itself.
                return false;
            }
        });
        // Dims the activity while the picker is open; `poponDismissListener` restores full
        // opacity.
        backgroundAlpha(0.7f);
        pvTime.setOnDismissListener(new poponDismissListener());
        pvTime.show(search_ll);
    }

    /**
     * Changes the alpha of the whole activity window, not only this fragment's view.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onResponse(
            MessageBean bean) {
        analysis(bean);
    }

    /* 解析返回的数据 */
    private void analysis(
            MessageBean bean) {
        // Only the list tag is handled. `refreshComplete` runs for any non-null bean, so the
        // header closes after success, error or a parse failure. A code of "0" means success.
        if (bean != null) {
            String tag = bean.tag;
            String code = (String) bean.code;
            if (tag != null) {
                if (tag.equals(RequestTag.NOAPPROVE_SOURCE_LIST)) {
                    if (code.equals("0")) {
                        if (bean.obj != null) {
                            try {
                                // Page 1 replaces the list and later pages append. `bean.obj` must
                                // be a JSON array string, and each element is mapped to a bean by
                                // Gson.
                                if (page == 1) {
                                    listdata.clear();
                                }
                                JSONArray jsonArray = new JSONArray((String) bean.obj);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    listdata.add(gson.fromJson(jsonArray.getString(i), NoApproveSourceBean.class));
                                }
                                adapter.setDatas(listdata);
                            } catch (JSONException e) {
                                // On a parse error the failure is only logged; on page 1 the list
                                // may already have been cleared, and `refreshComplete` still runs.
                                e.printStackTrace();
                            }

                        } else {
                            // Success with no payload leaves the current list unchanged and only
                            // shows a toast.
                            ToastUtil.showToast(getActivity(), "暂无货源");
                        }
                    } else {
                        adapter.setDatas(listdata);
                        // Code "2001" shows the server message, broadcasts "logout" and opens
                        // login; any other code goes to `showLoadError`.
                        if (bean.code.equals("2001")) {
                            ToastUtil.showToast(getActivity(), (String) bean.obj);
                            EventBus.getDefault().post("logout");
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            showLoadError(bean.code, bean.obj);
                        }
                    }
                }
            }
            mPtrFrame.refreshComplete();
        }
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Receives every event of any type posted on the bus, including the "logout" string, but acts
     * only on city and weight beans; the city tag check happens in `chooseCityResfh`.
     */
    public void onEventMainThread(Object data) {
        if (data instanceof ChooseCityBean) {
            ChooseCityBean bean = (ChooseCityBean) data;
            chooseCityResfh(bean);
        }
        else if(data instanceof ChooseWeightBean){
            ChooseWeightBean bean = (ChooseWeightBean)data;
            if(bean.comefrome.equals(COMEFROM)){
                // The weight bounds are copied into the request unchanged, and the list is
                // reloaded from page 1.
                params.put("meter_start",bean.meter_start);
                params.put("meter_end",bean.meter_end);
                toRefsh();
            }
        }
    }

    @Override
    public void loadData(
            HashMap<String, String> params, String tag) {
        if (tag != null) {
            // Registers this fragment as the callback with `OkRequest` before posting; results
            // come back through `onResponse`.
            OkRequest.setIcall(this);
            // Only the list tag is sent; any other tag does nothing.
            if (tag.equals(RequestTag.NOAPPROVE_SOURCE_LIST)) {
                String url = "https://api.shipping.example/api/split_single_list";
                PostRequest.post(getActivity(), params, url, RequestTag.NOAPPROVE_SOURCE_LIST);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    class poponDismissListener implements PopupWindow.OnDismissListener{
        @Override
        public void onDismiss() {
            // Unchecks the box recorded in `showPopu` and undims the window; here it is attached
            // only to the date picker.
            if (showPopu == 1){
                cb_address_start.setChecked(false);
            }else if(showPopu == 2){
                cb_address_end.setChecked(false);
            }else if(showPopu == 3){
                cb_weight.setChecked(false);
            }else if(showPopu == 4){
                cb_date.setChecked(false);
            }
            backgroundAlpha(1f);
        }
    }

    /**
     * 查看用户认证信息
     *
     * @return 用户是否已认证
     */
    private boolean isAllAuth() {
        // status=1为已实名认证, logistics_status=1为已公司认证
        return "1".equals(lb.status) && "1".equals(lb.logistics_status);
    }

    private void toAuth() {
        // Status "1" with `logistics_status` not "1" offers company auth. Any other status offers
        // real-name auth first. If both are "1", no dialog is shown.
        if ("1".equals(lb.status)) {
            if (!"1".equals(lb.logistics_status)) {
                String title = "未公司认证";
                DialogUtil.showNewStyleTwoButton(getActivity(), title, "取消", "去认证", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is closed before starting the company auth screen so it is
                        // not left open behind it.
                        DialogUtil.dismissDialog(DialogUtil.newStyleId);
                        // 跳转到公司认证
                        Intent intent = new Intent(getActivity(), CarCompanyAuthActivity.class);
                        startActivity(intent);
                    }
                });
            }
        } else {
            // 未实名认证
            String title = "未实名认证";
            DialogUtil.showNewStyleTwoButton(getActivity(), title, "取消", "去实名", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is closed before starting the real-name screen.
                    DialogUtil.dismissDialog(DialogUtil.newStyleId);
                    // 跳转到实名认证
                    Intent intent = new Intent(getActivity(), AuthNameActivity.class);
                    startActivity(intent);
                }
            });
        }
    }
    private void chooseCityResfh(ChooseCityBean bean){
        // A null bean, or one carrying another fragment's tag, leaves the filters and the list
        // unchanged.
        if(null==bean)return;
        if(bean.comefrome.equals(COMEFROM)){
            // The label always shows `bean.city`. A province id of -1 clears both keys. A city id
            // of -1 sends only the province; for example, a province id of 5 with a city id of -1
            // gives end_province set and end_city "". Otherwise only the city is sent and the
            // province is blanked.
            if(bean.choose==1){ //1结束地点 0起始地点

                cb_address_end.setText(bean.city);
                if(bean.proviceId==-1){//如果是全国，则都传空
                    params.put("end_province","");
                    params.put("end_city","");
                }else if(bean.cityId==-1){//如果只选择了省，没选择市，则市传空

                    params.put("end_province",bean.provice);
                    params.put("end_city","");
                }else {
                    //如果省市都选了，则传市
                    params.put("end_province","");
                    params.put("end_city",bean.city);
                }

            }else {
                // Same three cases as the end city, written to the begin_* keys.
                cb_address_start.setText(bean.city);
                if(bean.proviceId==-1){//如果是全国，则都传空
                    params.put("begin_province","");
                    params.put("begin_city","");
                }else if(bean.cityId==-1){//如果只选择了省，没选择市，则市传空

                    params.put("begin_province",bean.provice);
                    params.put("begin_city","");
                }else {
                    //如果省市都选了，则传市
                    params.put("begin_province","");
                    params.put("begin_city",bean.city);
                }
            }
            // Reloads from page 1 so the new location filter replaces the current results.
            toRefsh();
        }
    }
}
