/*
 * Hosts five bottom tabs and swaps one fragment per tab inside content_frame. Each tab click opens
 * one FragmentTransaction in the static field tr, hides every fragment already created, then adds
 * or shows the chosen one and commits. setFragment and hideFragment only queue steps on tr, so
 * they must run between beginTransaction and commit. Every tab except the first needs a user
 * loaded from preferences in onResume; without one a login dialog appears. The activity finishes
 * on session-ending EventBus strings, and a second back press within two seconds exits the
 * process.
 */
package com.ixvolin.captain;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.fragment.CarServiceFragment;
import com.ixvolin.captain.fragment.MineFragment;
import com.ixvolin.captain.fragment.OrderFragment;
import com.ixvolin.captain.fragment.ShipReportedragment;
import com.ixvolin.captain.fragment.ShipSourceFragment;
import com.tandong.sa.eventbus.EventBus;

import java.util.HashMap;

public class MainActivity extends BaseActivity {
    /**
     * Number of the last opened tab, 1 to 5. It is static, so the value stays across activity
     * instances in the process.
     */
    private static int pager = 1;
    private RelativeLayout rl_source, rl_baoemaple, rl_order, rl_insure, rl_mine;
    private CheckBox rb_source, rb_baoemaple, rb_order, rb_insure, rb_mine,
            tv_baoemaple;
    private FragmentManager manager;
    /**
     * Time in ms of the last back press that showed the exit toast; 0 means there has been none
     * yet.
     */
    private long exitTime = 0;
    private ShipSourceFragment source_fragment;
    private ShipReportedragment shipUpFragment;
    private OrderFragment order_fragment;
    private CarServiceFragment insurance_fragment;
    private MineFragment mine_fragment;
    private String TOOTHER_DUAN = "other_ship";// 在其他地方登录事件
    /**
     * 当前全局的登录用户
     */
    private LoginBean userInfo;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected View onCreateView(LayoutInflater inflaster, Bundle savedInstanceState) {
        return inflaster.inflate(R.layout.activity_mainpage, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each resume. After returning from the login screen the guarded tabs see the
        // new user, and after cleanCache they see null again.
        userInfo = (LoginBean) SPUtils.getObject(this, "login_info");
    }

    @Override
    protected void finView() {
        // Registered here and unregistered in onDestroy; onEventMainThread receives the posted
        // strings.
        EventBus.getDefault().register(this);
        iv_mainTitle.setVisibility(View.GONE);
        // 获取到每个选项卡控件
        tv_baoemaple = (CheckBox) findViewById(R.id.tv_baoemaple);
        tv_baoemaple.setText("空船上报");
        rl_source = (RelativeLayout) findViewById(R.id.rl_source);
        rl_baoemaple = (RelativeLayout) findViewById(R.id.rl_baoemaple);
        rl_order = (RelativeLayout) findViewById(R.id.rl_order);
        rl_insure = (RelativeLayout) findViewById(R.id.rl_insure);
        rl_mine = (RelativeLayout) findViewById(R.id.rl_mine);

        rl_source.setOnClickListener(onClickListener);
        rl_baoemaple.setOnClickListener(onClickListener);
        rl_order.setOnClickListener(onClickListener);
        rl_insure.setOnClickListener(onClickListener);
        rl_mine.setOnClickListener(onClickListener);

        rb_source = (CheckBox) findViewById(R.id.tv_source);
        rb_baoemaple = (CheckBox) findViewById(R.id.tv_baoemaple);
        rb_order = (CheckBox) findViewById(R.id.tv_order);
        rb_insure = (CheckBox) findViewById(R.id.tv_insure);
        rb_mine = (CheckBox) findViewById(R.id.tv_mine);
        if (manager == null)
            manager = getSupportFragmentManager();
        // First transaction. Fragments restored after a recreation are in no field below, so they
        // are removed and the tabs start again as on a first start; nothing else needs hiding.
        tr = manager.beginTransaction();
        for (Fragment f : manager.getFragments()) {
            tr.remove(f);
        }
        // Tab 0 is added without a login check, the same as a click on the first tab.
        setFragment(0);
        changeTabsState(rl_source);
        tr.commit();

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void loadData(HashMap<String, String> headparams, String type) {

    }

    /**
     * Shared by onClickListener, setFragment and hideFragment, and holds the open transaction
     * between beginTransaction and commit. Being static, it is a single slot for the whole
     * process.
     */
    public static FragmentTransaction tr;
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (manager == null)
                manager = getSupportFragmentManager();
            // A new transaction is opened on every click, because a committed one cannot be
            // reused. It is committed at the end even when only the login dialog was shown, and in
            // that case it is empty.
            tr = manager.beginTransaction();
            if (view == rl_source) {
                pager = 1;
                // 在选项卡切换时，首先应该隐藏起所有的界面
                hideFragment(tr);
                setFragment(0);
                changeTabsState(rl_source);
            } else if (view == rl_baoemaple) {
                // Tabs 2 to 5 need a logged-in user. Without one, the visible fragment and the
                // checkbox states stay unchanged and the login dialog appears.
                if (userInfo != null) {
                    pager = 2;
                    hideFragment(tr);
                    setFragment(1);
                    changeTabsState(rl_baoemaple);
                } else {
                    toLogin();
                }

            } else if (view == rl_order) {
                if (userInfo != null) {
                    pager = 3;
                    hideFragment(tr);
                    setFragment(2);
                    changeTabsState(rl_order);
                } else {
                    toLogin();
                }

            } else if (view == rl_insure) {
                if (userInfo != null) {
                    pager = 4;
                    // The order against hideFragment does not matter: checkbox changes apply at
                    // once, while fragment changes only take effect at commit.
                    changeTabsState(rl_insure);
                    hideFragment(tr);
                    setFragment(3);
                } else {
                    toLogin();
                }

            } else if (view == rl_mine) {
                if (userInfo != null) {
                    pager = 5;
                    changeTabsState(rl_mine);
                    hideFragment(tr);
                    setFragment(4);
                } else {
                    toLogin();
                }

            }
            tr.commit();
        }
    };

    /**
     * 系统返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held key counts, so holding back does not exit.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // With exitTime 0, a press at 10000 ms gives 10000 > 2000, so it shows the toast and
            // stores 10000. A press at 11500 ms gives 1500, not above 2000, so the app exits; a
            // gap of exactly 2000 also exits.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                String msg = "再按一次返回键退出程序";
                ToastUtil.showToast(MainActivity.this, msg);
                exitTime = System.currentTimeMillis();
            } else {
                // Ends the whole process, not just this activity.
                System.exit(0);
            }
            // Returning true consumes the back press, so the default handling does not finish the
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 设置fragment的具体逻辑
    private void setFragment(int index) {
        // The first call for an index creates the fragment and adds it; later calls only show the
        // kept instance, so each fragment keeps its state while hidden. Indexes outside 0 to 4
        // queue nothing.
        switch (index) {
            case 0:
                if (source_fragment == null) {
                    source_fragment = new ShipSourceFragment();
                    tr.add(R.id.content_frame, source_fragment);
                } else {
                    tr.show(source_fragment);
                }
                break;
            case 1:
                if (shipUpFragment == null) {
                    shipUpFragment = new ShipReportedragment();
                    tr.add(R.id.content_frame, shipUpFragment);
                } else {
                    tr.show(shipUpFragment);
                }
                break;
            case 2:
                if (order_fragment == null) {
                    order_fragment = new OrderFragment();
                    tr.add(R.id.content_frame, order_fragment);
                } else {
                    tr.show(order_fragment);
                }
                break;
            case 3:
                if (insurance_fragment == null) {
                    insurance_fragment = new CarServiceFragment();
                    tr.add(R.id.content_frame, insurance_fragment);
                } else {
                    tr.show(insurance_fragment);
                }
                break;
            case 4:
                if (mine_fragment == null) {
                    mine_fragment = new MineFragment();
                    tr.add(R.id.content_frame, mine_fragment);
                } else {
                    tr.show(mine_fragment);
                }
                break;
        }
    }

    /**
     * Checks only the checkbox whose container is passed and unchecks the other four; passing null
     * unchecks all five.
     */
    private void changeTabsState(RelativeLayout relativeLayout) {
        rb_source.setChecked(rl_source == relativeLayout);
        rb_baoemaple.setChecked(rl_baoemaple == relativeLayout);
        rb_order.setChecked(rl_order == relativeLayout);
        rb_insure.setChecked(rl_insure == relativeLayout);
        rb_mine.setChecked(rl_mine == relativeLayout);
    }

    // 将所有的fragment都置为隐藏状态
    protected void hideFragment(FragmentTransaction tr) {
        if (source_fragment != null) {
            tr.hide(source_fragment);
        }
        if (shipUpFragment != null) {
            tr.hide(shipUpFragment);
        }
        if (order_fragment != null) {
            tr.hide(order_fragment);
        }
        if (insurance_fragment != null) {
            tr.hide(insurance_fragment);
        }
        if (mine_fragment != null) {
            tr.hide(mine_fragment);
        }
    }

    /**
     * 未登录情况去登录
     */
    private void toLogin() {
        IxvoLinApplication.toLogin(this);
    }


    /**
     * Called by EventBus on the main thread for each posted String. Any of the four listed events
     * finishes this activity, and any other string is ignored. "logout" is posted by
     * IxvoLinApplication.logout.
     */
    public void onEventMainThread(String event) {
        if ("logout".equals(event)) {
            finish();
        } else if (TOOTHER_DUAN.equals(event)) {
            finish();
        } else if ("uploadsuccess".equals(event)) {
            finish();
        } else if ("authSuccess".equals(event)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in finView, so the bus drops its reference to this
        // activity.
        EventBus.getDefault().unregister(this);
    }

}
