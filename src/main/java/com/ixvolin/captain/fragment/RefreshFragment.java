/*
 * Builds a fragment's view once and runs a pull-to-refresh frame, with shared handling of server
 * error codes, logout and auth prompts. onCreateView inflates the subclass's setLayout() on the
 * first call only, then runs initViews() before initFrameLayout(). initFrameLayout looks up
 * R.id.empty and R.id.ptr_framelayout, so the layout must contain both. Its refresh handler calls
 * the subclass's beginRefresh(), and autoRefresh() starts one refresh right after setup.
 * showLoadError and toAuth route to dialogs, and confirming logout clears stored login data
 * through cleanCache before the login screen opens.
 */
package com.ixvolin.captain.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ixvolin.captain.IxvoLinApplication;
import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseFragment;
import com.ixvolin.captain.abaseShelf.utils.DialogUtil;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.activitys.AuthNameActivity;
import com.ixvolin.captain.activitys.CarCompanyAuthActivity;
import com.ixvolin.captain.activitys.LoginActivity;
import com.ixvolin.captain.bean.LoginBean;
import com.tandong.sa.eventbus.EventBus;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class RefreshFragment extends Fragment {

    /**
     * Cached view tree, kept for the life of this instance so later onCreateView calls reuse it
     * instead of inflating again.
     */
    protected View root;
    protected PtrClassicFrameLayout ptrFrame;
    /**
     * Set only in initFrameLayout, so showEmpty and dismissEmpty need that call to have run first.
     */
    protected View empty;

    /**
     * 动态弹窗id
     */
    public int oneButtonId = 10086;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Because root survives view destruction, initViews and initFrameLayout run only once per
        // fragment instance, not once per view creation.
        if (root == null) {
            root = inflater.inflate(setLayout(), container, false);
            initViews();
            initFrameLayout();
        } else {
            // A reused root may still be attached to its old parent, and Android throws when a
            // view that already has a parent is added again. Clearing that parent detaches root,
            // along with any sibling views.
            ViewGroup p = (ViewGroup) root.getParent();
            if (p != null) {
                p.removeAllViewsInLayout();
            }
        }
        return root;
    }

    /**
     * 初始化view和监听
     * */
    protected abstract void initViews();
    /**
     * 布局ID
     * */
    protected abstract int setLayout();
    protected abstract void beginRefresh();
    /**
     * Runs after initViews, so subclass views already exist here. A layout without ptr_framelayout
     * leaves ptrFrame null, and setPtrHandler then throws.
     */
    protected void initFrameLayout() {
        empty = root.findViewById(R.id.empty);
        ptrFrame = (PtrClassicFrameLayout) root.findViewById(R.id.ptr_framelayout);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                beginRefresh();
            }
        });
        ptrFrame.setLastUpdateTimeRelateObject(this);
        // autoRefresh triggers onRefreshBegin, so beginRefresh runs as soon as the view is first
        // built, without any pull by the user.
        ptrFrame.autoRefresh();
    }

    protected void showEmpty(){
        empty.setVisibility(View.VISIBLE);
    }

    protected void dismissEmpty(){
        empty.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports BaseFragment's simple name, so every subclass is logged under that one page
        // name. This onPageStart must stay paired with the onPageEnd in onPause.
        MobclickAgent.onPageStart(BaseFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(BaseFragment.class.getSimpleName());
    }

    /*********************************
     * 错误码处理
     *****************************/

    protected void showLoadError(Object code,final Object msg){
        // The code is compared with String values, so it must be a String to match. Codes 2001 and
        // 401 lead to the logout dialog. Code 1042 asks for real-name auth and 2005 for company
        // auth. Code -111 shows nothing, and any other code shows msg as the message. Any exception,
        // such as a null code or a msg that is not a String, is swallowed and no dialog appears.
        try {
            if (code.equals("2001")) {
                logout(msg);
            } else if (code.equals("1042")) {
                String tip = "未实名认证";
                DialogUtil.showNewStyleTwoButton(getActivity(), tip, "取消", "去实名", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.dismissDialog(DialogUtil.newStyleId);
                        Intent auth = new Intent(getActivity(), AuthNameActivity.class);
                        startActivity(auth);
                    }
                });
            } else if (code.equals("2005")) {
                String tip = "未公司认证";
                DialogUtil.showNewStyleTwoButton(getActivity(), tip, "取消", "去认证", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.dismissDialog(DialogUtil.newStyleId);
                        Intent auth = new Intent(getActivity(), CarCompanyAuthActivity.class);
                        startActivity(auth);
                    }
                });
            } else if (code.equals("401")) {
                logout(msg);
            } else if (code.equals("-111")) {
                // 不弹窗
            } else {
                    DialogUtil.showForOneButton(getActivity(), (String) msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.dismissDialog(oneButtonId);
                        }
                    });
            }
        }catch (Exception e){

        }
    }

    /**
     * Creates a new SimpleDateFormat on each call, using the default locale and time zone. The
     * result is a four-digit year, two-digit month and two-digit day joined by hyphens.
     */
    public String getTime(Date date){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Shows msg in a one-button dialog, and acts only when the user taps the button. The tap
     * clears stored login data, opens the login screen with type "1" and posts the string "logout"
     * on the EventBus for String-event subscribers.
     */
    private void logout(Object msg) {
        // A msg that is not a String throws a ClassCastException here. showLoadError catches it,
        // so no dialog appears.
        String tip = (String) msg;
        DialogUtil.showForOneButton(getActivity(), tip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login data is cleared before the login screen starts, so that screen already
                // sees the logged-out state.
                cleanCache();
                DialogUtil.dismissDialog(oneButtonId);
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("type","1");
                startActivity(intent);
                EventBus.getDefault().post("logout");
                getActivity();
            }
        });
    }
    /**
     * Resets three stored keys: login_info to null, islogin to false and pay_band to an empty
     * string.
     */
    protected void cleanCache(){
        SPUtils.saveObject(getActivity(),"login_info",null);
        SPUtils.saveBoolean(getActivity(), "islogin", false);
        SPUtils.saveString(getActivity(), "pay_band", "");
    }

    //透明度
    public void backgroundAlpha(float bgAlpha)
    {
        // Changes the alpha of the whole host window, and the change lasts until it is set again.
        // For example, 0.5f dims the window to half and 1f restores it.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }
    protected void toLogin(){
        IxvoLinApplication.toLogin(getActivity());
    }

    /**
     * Returns true only when both fields equal "1". Since equals is called on the literal, a null
     * field gives false rather than throwing.
     */
    protected boolean isAllAuth(LoginBean lb){
        return "1".equals(lb.status)&&"1".equals(lb.logistics_status);
    }
    protected void toAuth(LoginBean lb){
        // Real-name status is checked first. If status is not "1", the real-name dialog shows
        // whatever logistics_status holds. If status is "1" but logistics_status is not, the
        // company dialog shows. If both are "1", nothing happens.
        if ("1".equals(lb.status)){
            if (!"1".equals(lb.logistics_status)){
                    String tip = "未公司认证";
                    DialogUtil.showNewStyleTwoButton(getActivity(), tip, "取消", "去认证", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.dismissDialog(DialogUtil.newStyleId);
                            Intent auth = new Intent(getActivity(), CarCompanyAuthActivity.class);
                            startActivity(auth);
                        }
                    });
            }
        }else{
                String tip = "未实名认证";
                DialogUtil.showNewStyleTwoButton(getActivity(), tip, "取消", "去实名", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.dismissDialog(DialogUtil.newStyleId);
                        Intent auth = new Intent(getActivity(), AuthNameActivity.class);
                        startActivity(auth);
                    }
                });
        }
    }
}
