/*
 * Exercises MainActivity's bottom tabs through the views a user would tap. tabs counts only
 * fragments placed in content_frame, and shown asserts that at most one is visible, so the tests
 * can check that each tab's fragment is added once and then shown or hidden. Without a stored
 * login, the other tabs must open a login dialog instead. Further tests cover recreation, the back
 * key and a session the server rejects.
 */
package com.ixvolin.captain;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.activitys.LoginActivity;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.fragment.CarServiceFragment;
import com.ixvolin.captain.fragment.MineFragment;
import com.ixvolin.captain.fragment.OrderFragment;
import com.ixvolin.captain.fragment.ShipReportedragment;
import com.ixvolin.captain.fragment.ShipSourceFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {

    /** The tab fragments (ShipSourceFragment adds its sub-tabs to the same manager). */
    private static List<Fragment> tabs(MainActivity activity) {
        List<Fragment> tabs = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.content_frame) {
                tabs.add(f);
            }
        }
        return tabs;
    }

    private static Fragment shown(MainActivity activity) {
        Fragment visible = null;
        for (Fragment f : tabs(activity)) {
            if (f.isVisible()) {
                // A second visible tab fails the test at once.
                assertNull("two tabs shown", visible);
                visible = f;
            }
        }
        return visible;
    }

    /** Clicks a tab of the bottom bar (ShipSourceFragment's sub-tabs reuse rl_source and come first in the tree). */
    private static void tab(MainActivity activity, int id) {
        // Searching from the parent of rl_mine finds the bottom bar's own view for id, not a
        // sub-tab with the same id.
        assertTrue(((View) activity.findViewById(R.id.rl_mine).getParent()).findViewById(id).performClick());
        settle();
    }

    @Test
    public void tabsAddTheirFragmentOnceThenShowAndHide() {
        login();
        MainActivity activity = start(MainActivity.class);
        assertTrue(shown(activity) instanceof ShipSourceFragment);
        // Parallel arrays: clicking the tab at index i must show the fragment class at index i.
        int[] tabs = {R.id.rl_baoemaple, R.id.rl_order, R.id.rl_insure};
        Class<?>[] fragments = {ShipReportedragment.class, OrderFragment.class, CarServiceFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            tab(activity, tabs[i]);
            assertTrue(fragments[i].isInstance(shown(activity)));
        }
        // Index 2 is taken as the order fragment, since source, report and order were added in
        // that order.
        Fragment order = tabs(activity).get(2);
        tab(activity, R.id.rl_order);
        // Selecting the tab again must show the same instance, not a new fragment.
        assertTrue(shown(activity) == order);
        assertTrue(((CheckBox) activity.findViewById(R.id.tv_order)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.tv_insure)).isChecked());
        tab(activity, R.id.rl_source);
        assertTrue(shown(activity) instanceof ShipSourceFragment);
        tab(activity, R.id.rl_mine);
        assertTrue(shown(activity) instanceof MineFragment);
        // Five tab fragments, each added once: source, report, order, service and mine.
        assertEquals(5, tabs(activity).size());
    }

    @Test
    public void tabsWithoutLoginAskToLogIn() {
        MainActivity activity = start(MainActivity.class);
        int[] tabs = {R.id.rl_baoemaple, R.id.rl_order, R.id.rl_insure, R.id.rl_mine};
        for (int i = 0; i < tabs.length; i++) {
            tab(activity, tabs[i]);
            // Each click opens a further dialog, so after the tab at index i, i + 1 dialogs have
            // been shown.
            assertEquals(i + 1, ShadowDialog.getShownDialogs().size());
            assertTrue(dialogText().contains("未登录"));
            // The source tab stays shown while the login dialog is up.
            assertTrue(shown(activity) instanceof ShipSourceFragment);
        }
        clickDialog("去登录");
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // Only the first tab's fragment was ever added.
        assertEquals(1, tabs(activity).size());
    }

    @Test
    public void aRecreatedMainShowsOneCopyOfTheFirstTab() {
        login();
        // Built directly so that recreate can be called on the controller.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        tab(main.get(), R.id.rl_order);
        // After recreation, only one tab fragment may exist and it must be the source tab, even
        // though order was selected before.
        main.recreate();
        settle();
        assertEquals(1, tabs(main.get()).size());
        assertTrue(shown(main.get()) instanceof ShipSourceFragment);
    }

    @Test
    public void firstBackOnlyWarns() {
        MainActivity activity = start(MainActivity.class);
        // The first back press must be consumed and leave the activity running.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次返回键退出程序", toast());
        assertFalse(activity.isFinishing());
    }

    /** BaseFragment (tab 2) meets a session the stand-in ended: logged out, "logout" closes the main screen. */
    @Test
    public void endedSessionLogsOutAndClosesMain() {
        LoginBean bean = login();
        MainActivity activity = start(MainActivity.class);
        // Only the stored login gets the changed token, and the server is expected to treat it as
        // a session ended elsewhere.
        bean.token = "ended";
        SPUtils.saveObject(RuntimeEnvironment.getApplication(), "login_info", bean);
        click(activity, R.id.rl_baoemaple);
        // 1.5 seconds of app time for the tab's request and its reply to be handled.
        pass(1500);
        // The request must carry the token saved after start, so the token is read from storage
        // when the request is made.
        assertEquals("ended", server.received("vehicle_ship_list").get(0).get("token"));
        assertEquals("您的账号在其他地方登录", toast());
        // The stored login must be cleared, LoginActivity started and the main screen finished.
        assertNull(SPUtils.getObject(RuntimeEnvironment.getApplication(), "login_info"));
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
