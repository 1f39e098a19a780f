/*
 * Shows a paged list of captains tied to the logged-in user and lets the user add one by phone
 * number, delete one, call one, or, when opened with type "1", pick one and hand it back to the
 * caller. A pull-to-refresh frame calls autoRefresh 100 ms after it is set up. That resets page to
 * 1 and calls InitData, and scrolling to the last row increments page and fetches more. All three
 * requests go through loadData with a RequestTag, and onResponse dispatches on the tag of the
 * returned MessageBean. The token cached by InitData is reused by the add and delete requests.
 */
package com.ixvolin.captain.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.utils.DialogUtil;
import com.ixvolin.captain.abaseShelf.utils.PUB;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.adapter.MyCaptainAdapter;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.bean.MyCaptainBean;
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

public class MyCaptainActivity extends BaseActivity implements IHttpCall,View.OnClickListener{

    private ListView mListView;
    private MyCaptainAdapter adapter;
    private PtrClassicFrameLayout mPtrFrame;
    private ProgressBar pb;
    private RelativeLayout rl_add;
    /**
     * Set only in InitData from the saved login_info object; it stays null until a list request
     * has been built, and deleteShip and the add popup send whatever it holds.
     */
    private String token;
    /**
     * The same list object is handed to MyCaptainAdapter, and onResponse clears and fills it in
     * place before notifying the adapter, so the field must not be reassigned.
     */
    private List<MyCaptainBean.MyCaptain> data=new ArrayList<>();
    private RelativeLayout rl_titleRight;
    private ImageView iv_add;
    /**
     * 1-based page number: the refresh handler resets it to 1, and reaching the last row
     * increments it. When it is 1, the next list response replaces the rows instead of appending
     * them.
     */
    private int page=1;
    /**
     * Read from the launching Intent; "1" selects pick mode (title "指派船长", tap returns the
     * captain), and any other value or null gives the plain list with tap-to-call.
     */
    private String type;
    /**
     * Id passed to DialogUtil.dismissDialog to close the confirmation dialog opened by a long
     * press.
     */
    private int twoButtonId = 10001;
    
    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Kept for setTitleMsg and the item click handler, which branch on it.
        type = getIntent().getStringExtra("type");
        return inflater.inflate(R.layout.ativity_my_captain,null);
    }

    @Override
    protected void finView() {
        mListView=(ListView) findViewById(R.id.mListView);
        mPtrFrame=(PtrClassicFrameLayout) findViewById(R.id.pcf_refresh);
        // Besides the title text, this looks up rl_titleRight and adds an "添加" label to it;
        // setListener later makes that view open the add popup.
        setTitleMsg(iv_mainTitle);
        pb=(ProgressBar) findViewById(R.id.pb);
        // The adapter receives lister, which deletes the captain at the position stored in the
        // clicked view's tag, with no confirmation dialog.
        adapter=new MyCaptainAdapter(data, this, lister);
        mListView.setAdapter(adapter);
        setmPtrFrame();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String tell = data.get(position).phone;
                MyCaptainBean.MyCaptain captain = adapter.getItem(position);
                if (captain!=null) {
                    // In pick mode the chosen captain goes back under extra "captain" with result
                    // code 10010 and the screen closes; otherwise its phone number is dialed
                    // through PUB.CallPhone.
                    if ("1".equals(type)) {
                        Intent intetn = new Intent();
                        intetn.putExtra("captain",captain);
                        setResult(10010,intetn);
                        finish();
                    }else {
                        PUB.CallPhone(MyCaptainActivity.this, tell);
                    }
                }
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View itemView, int position, long itemId) {
                final MyCaptainBean.MyCaptain captain = adapter.getItem(position);
                String title = "提示\n确定要删除船长吗?";
                // Only the confirm button gets a listener: it closes the dialog by twoButtonId and
                // then sends the delete request.
                DialogUtil.showForTwoButton(MyCaptainActivity.this, title, "取消", "确定",new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        DialogUtil.dismissDialog(twoButtonId);
                        deleteShip(captain);
                    }
                });
                // Returning true consumes the long press, so the normal item click is not fired as
                // well.
                return true;
            }
        });
    }

    /**
     * Sends the captain's id with the cached token; the answer arrives in onResponse under
     * DELET_MYCAPTAIN, which hides pb and, on success, reloads through setmPtrFrame.
     */
    private void deleteShip(MyCaptainBean.MyCaptain myCaptain) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("id", myCaptain.id);
        showProgress(pb);
        loadData(params, RequestTag.DELET_MYCAPTAIN);
    }

    @Override
    protected void setListener() {
        rl_titleRight.setOnClickListener(this);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Loads the next page only when scrolling stops with the last row visible; e.g.
                // with 20 rows loaded, last visible position 19 equals count 20 minus 1, so page
                // goes from 1 to 2.
                if(scrollState == SCROLL_STATE_IDLE){
                    // 判断滚动到底部
                    if(view.getLastVisiblePosition() == (view.getCount() - 1)){
                        page++;
                        InitData(page);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void InitData(int page) {
        // Reads the token from the saved login object on every call and caches it in the token
        // field; if nothing is stored, no request is sent.
        LoginBean lb = (LoginBean) SPUtils.getObject(this,"login_info");
        if(lb!=null){
            token = lb.token.toString();
            HashMap<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("page", page + "");
            loadData(params,RequestTag.MY_CAPTAIN);
        }
    }

    private View.OnClickListener lister = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Relies on the adapter having stored the row position as an Integer tag on the
            // clicked view.
            int position = (Integer) v.getTag();
            MyCaptainBean.MyCaptain captain = adapter.getItem(position);
            deleteShip(captain);
        }

    };

    private void setTitleMsg(View iv_mainTitle) {
        if ("1".equals(type)) {
            setTitle(iv_mainTitle, "指派船长");
        }else {
            setTitle(iv_mainTitle, "我的船长");
        }
        rl_titleRight = (RelativeLayout) iv_mainTitle.findViewById(R.id.rl_titleRight);
        TextView tv = new TextView(this);
        tv.setText("添加");
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setTextSize(16);
        rl_titleRight.addView(tv);
    }

    /**
     * Configures the refresh frame and posts autoRefresh 100 ms later, which fires onRefreshBegin
     * and so the first page load. A successful delete calls this again to reload, which also
     * installs a new handler.
     */
    private void setmPtrFrame() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With false, the refresh starts when the user releases the pull, once it has reached 1.2
        // times the header height, not while still pulling.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);

        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts at page 1, so the response clears data before adding rows.
                page=1;
                InitData(page);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the list content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }
    
    /**
     * Kept so onResponse can dismiss the popup after a successful add.
     */
    PopupWindow window;
    private void showPopwindow(){
        //加载布局
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowlayout, null);
        window = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        //设置popwindow可以点击
        window.setFocusable(true);
        //设置popwindow的背景
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        window.setBackgroundDrawable(dw);

        //设置变暗的背景颜色
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity to 0.8 alpha while the popup shows; the dismiss listener below
        // restores 1.0.
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);

        //设置popWindow的进入和退出动画
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        //设置popwindow的位置
        window.showAsDropDown(iv_mainTitle);

        final EditText etTell =(EditText)view.findViewById(R.id.etTell);
        Button btnSure =(Button)view.findViewById(R.id.btnSure);
        btnSure.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tell = etTell.getEditableText().toString();
                // Empty input shows a toast and sends nothing; any non-empty text is sent as the
                // phone with the cached token.
                if(!TextUtils.isEmpty(tell)){
                    showProgress(pb);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("phone", tell);
                    params.put("token", token);
                    loadData(params,RequestTag.ADD_MY_CAPTAIN);
                }else{
                    ToastUtil.showToast(MyCaptainActivity.this, "请输入已注册为船长的手机号!");
                }
            }
        });

        //设置popwindow消失时进行的操作
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置回来
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

    }

    @Override
    public void onResponse(MessageBean bean) {
        // Every request shares this one callback, so the branches below select by bean.tag;
        // refreshComplete at the end runs for any non-null bean, whichever request it answers.
        if (bean != null) {
            String tag = bean.tag;
            String code = (String) bean.code;
            if (tag != null) {
                String res = (String) bean.obj;
                if (tag.equals(RequestTag.MY_CAPTAIN)) {
                    // Code "0" marks success; any other code is passed to showLoadError with the
                    // response body.
                    if (code.equals("0")) {
                        Gson gson = new Gson();
                        MyCaptainBean myCaptainBean = gson.fromJson(res, MyCaptainBean.class);
                        if (myCaptainBean.getData() !=null) {
                            // Page 1 replaces the rows and later pages append; e.g. after a
                            // refresh returning 20 rows, a page-2 response of 20 rows leaves 40.
                            if(page==1){
                                data.clear();
                            }
                            data.addAll(myCaptainBean.getData());
                            adapter.notifyDataSetChanged();
                        }else{
                            // A null data field shows a hint toast and leaves the current rows
                            // unchanged.
                            ToastUtil.showToast(this, "暂无我的船长，请添加!");
                        }
                    } else {
                        showLoadError(bean.code, bean.obj);
                    }

                }
            }
            if (tag.equals(RequestTag.ADD_MY_CAPTAIN)) {
                if(code.equals("0")){
                    // A successful add clears the rows and requests page 1 directly with InitData.
                    data.clear();
                    InitData(1);
                    // The progress bar is hidden and the success toast shown only while the popup
                    // is still open; closing it then restores the window alpha.
                    if(window!=null&&window.isShowing()){
                        dissProgressBar();
                        ToastUtil.showToast(this, "添加成功");
                        window.dismiss();
                    }
                }else{
                    dissProgressBar();
                    showLoadError(bean.code,bean.obj);
                }
            }
            if (tag.equals(RequestTag.DELET_MYCAPTAIN)) {
                dissProgressBar();
                if(code.equals("0")){
                    ToastUtil.showToast(this, "删除成功!");
                    // Reloads by re-running setmPtrFrame, whose delayed autoRefresh fetches page
                    // 1.
                    setmPtrFrame();
                }else{
                    showLoadError(bean.code,bean.obj);
                }
            }
            mPtrFrame.refreshComplete();
        }
    }

    @Override
    protected void loadData(HashMap<String, String> params, String tag) {
        if (tag != null) {
            // Registers this activity as the receiver before each request, so the answer is
            // delivered to onResponse.
            OkRequest.setIcall(this);
            if (tag.equals(RequestTag.MY_CAPTAIN)) {
                // The list uses postResultStrData, while add and delete use post; onResponse casts
                // bean.obj to String only for the list tag.
                String url = "https://api.shipping.example/api/boatman_list";
                PostRequest.postResultStrData(this, params, url, tag);
            }
            if (tag.equals(RequestTag.ADD_MY_CAPTAIN)) {
                String url = "https://api.shipping.example/api/boatman_add";
                PostRequest.post(this, params, url, tag);
            }
            if (tag.equals(RequestTag.DELET_MYCAPTAIN)) {
                String url = "https://api.shipping.example/api/boatman_del";
                PostRequest.post(this, params, url, tag);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
        // Only rl_titleRight is registered with this listener, and it opens the add popup.
        case R.id.rl_titleRight:
            showPopwindow();
            break;
          default:
              break;
        }
    }
}
