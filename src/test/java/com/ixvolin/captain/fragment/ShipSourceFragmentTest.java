/*
 * Tests the cargo-source tab through two lists: open sources, reached by tapping
 * rl_source_approve, and unapproved sources, shown when MainActivity starts. Each test puts
 * records on the test server with source, starts MainActivity and lets two seconds pass for
 * requests to finish. It then checks the params the list sent (through last) and what its rows
 * show. Filters are driven through popup windows with pick, paging with scrollToEnd, and taps are
 * judged by the Intent they start. auth sets login and authentication states on both the server
 * and the stored LoginBean.
 */
package com.ixvolin.captain.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.MainActivity;
import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.activitys.AuthNameActivity;
import com.ixvolin.captain.activitys.CarCompanyAuthActivity;
import com.ixvolin.captain.activitys.LoginActivity;
import com.ixvolin.captain.activitys.SourceDetailActivity;
import com.ixvolin.captain.activitys.SourceDetailNoApproveActivity;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.bean.NoApproveSourceBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tab 1 (货源): open sources (SourceFragment) and unapproved ones (NoApproveSourceFragment). */
public class ShipSourceFragmentTest extends AppTest {
    /**
     * Seconds since the epoch, fixed when the class loads. source derives every add_time from it.
     */
    private static final long NOW = System.currentTimeMillis() / 1000;
    /**
     * Today's midnight plus three days, in epoch seconds; the default loading_time.
     */
    private static final long IN3DAYS = day(3);

    @Test
    public void listsOpenSourcesAndOpensOne() {
        LoginBean lb = auth("1", "1");
        server.put("supplier_order_list", source("S1", "江苏省", "南京市", "上海市", "上海市", "800", IN3DAYS));
        server.put("supplier_order_list", source("S2", "北京市", "市辖区", "湖北省", "武汉市", "3000", IN3DAYS));
        // S3 gets status 4. The list asks for status 1, and the count below expects only S1 and
        // S2.
        server.put("supplier_order_list", source("S3", "江苏省", "南京市", "上海市", "上海市", "900", IN3DAYS)).addProperty("status", "4");
        MainActivity main = openOpenSources();
        Map<String, String> sent = last("supplier_order_list");
        assertEquals("1", sent.get("page"));
        assertEquals("1", sent.get("status"));
        assertEquals(lb.token, sent.get("token"));
        ListView list = list(main, SourceFragment.class);
        assertEquals(2, list.getCount());
        String row = texts(row(list, 0));
        // add_time is NOW minus 2·3600+300 s (2 h 5 min), so the row should say 发布于2小时前. The
        // loading date appears as date(IN3DAYS) in yyyy-MM-dd form.
        for (String s : new String[]{"南京市", "上海市", "煤炭S1", "800吨", "发布于2小时前", date(IN3DAYS), "急走S1"}) {
            assertTrue(row + " lacks " + s, row.contains(s));
        }
        // S2's begin city is 市辖区, and the row is expected to show its province 北京市 in its place.
        assertTrue(texts(row(list, 1)).contains("北京市 → 武汉市"));
        // source gives 市辖区 records logistics_status 0, and such a row is expected to hide the
        // ic_gongsi badge.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.ic_gongsi).getVisibility());
        assertTrue(row(list, 0).findViewById(R.id.ib_callone).performClick());
        // The dial Intent carries "1390000" plus the order number, the phone that source set.
        assertEquals("tel:1390000S1", nextStarted(main).getDataString());
        list.performItemClick(row(list, 0), 0, 0);
        Intent detail = nextStarted(main);
        assertEquals(SourceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("S1", detail.getStringExtra("order_number"));
        // source sets driver_id to "D-" plus the order number.
        assertEquals("D-S1", detail.getStringExtra("driver_id"));
        assertEquals("1", detail.getStringExtra("status"));
        assertEquals("2", detail.getStringExtra("type"));
    }

    @Test
    public void pagesAndFiltersOpenSources() {
        auth("1", "1");
        for (int i = 0; i < 12; i++) {
            // Even i start in 南京市 and odd i in 武汉市, all under 湖北省. meter is 100·(i+1), so S0..S11
            // weigh 100..1200. Only S4 loads today; the rest load in three days.
            server.put("supplier_order_list", source("S" + i, "湖北省", i % 2 == 0 ? "南京市" : "武汉市", "上海市", "上海市",
                    String.valueOf(100 * (i + 1)), i == 4 ? day(0) : IN3DAYS));
        }
        MainActivity main = openOpenSources();
        ListView list = list(main, SourceFragment.class);
        assertEquals(10, list.getCount());
        scrollToEnd(list);
        assertEquals("2", last("supplier_order_list").get("page"));
        assertEquals(12, list.getCount());

        View filters = fragment(main, SourceFragment.class).getView();
        filters.findViewById(R.id.ll_address_start).performClick();
        // The popup shows 江苏省 first, yet six rows are expected: S0, S2 … S10. All of them are
        // under 湖北省, so only begin_city is expected to narrow the list.
        pick("江苏省");
        pick("南京市");
        pass(2000);
        assertEquals("南京市", last("supplier_order_list").get("begin_city"));
        // A filter change restarts paging at page 1.
        assertEquals("1", last("supplier_order_list").get("page"));
        assertEquals(6, list.getCount());
        assertEquals("南京市", ((TextView) filters.findViewById(R.id.cb_address_start)).getText().toString());

        filters.findViewById(R.id.ll_weight).performClick();
        // The even sources weigh 100, 300, 500, 700, 900 and 1100. The 500–1000 range keeps S4, S6
        // and S8, giving three rows.
        pick("500-1000吨");
        pass(2000);
        assertEquals("500", last("supplier_order_list").get("meter_start"));
        assertEquals("1000", last("supplier_order_list").get("meter_end"));
        assertEquals(3, list.getCount());

        filters.findViewById(R.id.ll_date).performClick();
        // Confirming the date picker without changing it sends today's midnight, day(0). Only S4
        // loads that day.
        pick("确定");
        pass(2000);
        assertEquals(String.valueOf(day(0)), last("supplier_order_list").get("loading_time"));
        assertEquals(1, list.getCount());
        assertEquals("S4", ((NoApproveSourceBean) list.getItemAtPosition(0)).order_number);

        filters.findViewById(R.id.ll_date).performClick();
        // 取消 is expected to send an empty loading_time and reset the label to 装货日期. That brings
        // back the three weight-filtered rows.
        pick("取消");
        pass(2000);
        assertEquals("", last("supplier_order_list").get("loading_time"));
        assertEquals("装货日期", ((TextView) filters.findViewById(R.id.cb_date)).getText().toString());
        assertEquals(3, list.getCount());

        filters.findViewById(R.id.ll_address_end).performClick();
        // 全国 at both levels is expected to set no destination filter, so the three rows remain.
        pick("全国");
        pick("全国");
        pass(2000);
        assertEquals(3, list.getCount());
    }

    @Test
    public void openingASourceNeedsLoginAndBothAuthentications() {
        server.put("supplier_order_list", source("S1", "江苏省", "南京市", "上海市", "上海市", "800", IN3DAYS));
        // Each case gives the real-name status, the company status, how the dialog text starts,
        // which dialog button to press, and the activity that press should open. The logged-out
        // case (null) must come first, because later iterations log in and nothing logs out again.
        String[][] cases = {{null, null, "未登录", "去登录", LoginActivity.class.getName()},
                {"0", "1", "未实名认证", "去实名", AuthNameActivity.class.getName()},
                {"1", "0", "未公司认证", "去认证", CarCompanyAuthActivity.class.getName()}};
        for (String[] c : cases) {
            if (c[0] != null) {
                auth(c[0], c[1]);
            }
            MainActivity main = openOpenSources();
            ListView list = list(main, SourceFragment.class);
            list.performItemClick(row(list, 0), 0, 0);
            assertTrue(dialogText().startsWith(c[2]));
            clickDialog(c[3]);
            assertEquals(c[4], nextStarted(main).getComponent().getClassName());
        }
    }

    @Test
    public void listsUnapprovedSourcesAndOpensOne() {
        auth("1", "1");
        server.put("split_single_list", source("U1", "江苏省", "南京市", "上海市", "上海市", "800", IN3DAYS));
        server.put("split_single_list", source("U2", "湖北省", "武汉市", "重庆市", "重庆市", "300", IN3DAYS));
        // The unapproved list is shown at startup, so no sub-tab tap precedes it.
        MainActivity main = start(MainActivity.class);
        pass(2000);
        Map<String, String> sent = last("split_single_list");
        assertEquals("1", sent.get("page"));
        // Unlike the open list, this request is expected to carry no status param.
        assertFalse(sent.containsKey("status"));
        ListView list = list(main, NoApproveSourceFragment.class);
        assertEquals(2, list.getCount());
        assertTrue(texts(row(list, 1)).contains("武汉市 → 重庆市"));
        list.performItemClick(row(list, 1), 1, 1);
        Intent intent = nextStarted(main);
        assertEquals(SourceDetailNoApproveActivity.class.getName(), intent.getComponent().getClassName());
        // The started Intent is replayed into a real SourceDetailNoApproveActivity to check what
        // the detail screen shows.
        SourceDetailNoApproveActivity detail = start(SourceDetailNoApproveActivity.class, intent);
        // Expected address = begin_province + begin_city + begin_area (长江, from source).
        assertEquals("湖北省武汉市长江", text(detail, R.id.tv_begin_address));
        assertEquals("码头U2", text(detail, R.id.tv_begin_place));
        assertEquals("煤炭U2", text(detail, R.id.tv_goos_name));
        assertEquals(date(IN3DAYS), text(detail, R.id.tv_makedate));
        click(detail, R.id.iv_phone);
        assertEquals("tel:1390000U2", nextStarted(detail).getDataString());

        View filters = fragment(main, NoApproveSourceFragment.class).getView();
        filters.findViewById(R.id.ll_weight).performClick();
        pick("500-1000吨");
        pass(2000);
        assertEquals("500", last("split_single_list").get("meter_start"));
        // Of U1 (800) and U2 (300), only U1 is within 500–1000.
        assertEquals(1, list.getCount());

        filters.findViewById(R.id.ll_address_start).performClick();
        // A province-wide pick (湖北省, 全部) is made first. The next pick should replace it:
        // begin_city becomes 南京市, and U1 still passes the weight filter.
        pick("湖北省");
        pick("全部");
        pass(2000);
        filters.findViewById(R.id.ll_address_start).performClick();
        pick("江苏省");
        pick("南京市");
        pass(2000);
        assertEquals("南京市", last("split_single_list").get("begin_city"));
        assertEquals(1, list.getCount());
    }

    @Test
    public void unapprovedListLogsOutOnAnExpiredLogin() {
        auth("1", "1");
        // Replaces the stored token with one the server never issued. The startup list request
        // should then be refused as an expired login.
        LoginBean stale = (LoginBean) SPUtils.getObject(RuntimeEnvironment.getApplication(), "login_info");
        stale.token = "expired";
        SPUtils.saveObject(RuntimeEnvironment.getApplication(), "login_info", stale);
        MainActivity main = start(MainActivity.class);
        pass(2000);
        assertEquals("登录已失效，请重新登录", toast());
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    // ---------------------------------------------------------------- helpers

    /** Logs PHONE in with the given real-name and company authentication states. */
    private LoginBean auth(String status, String logisticsStatus) {
        // login() runs first. The server's user record and the stored LoginBean are then given the
        // same two states, so the app and the server agree.
        LoginBean lb = login();
        server.user(PHONE).addProperty("status", status);
        server.user(PHONE).addProperty("logistics_status", logisticsStatus);
        lb.status = status;
        lb.logistics_status = logisticsStatus;
        // Stored under "login_info", the key unapprovedListLogsOutOnAnExpiredLogin reads back and
        // rewrites.
        SPUtils.saveObject(RuntimeEnvironment.getApplication(), "login_info", lb);
        return lb;
    }

    private static Map<String, Object> source(String no, String beginProvince, String beginCity, String endProvince,
                                              String endCity, String meter, long loading) {
        Map<String, Object> m = new HashMap<>();
        m.put("order_number", no);
        m.put("driver_id", "D-" + no);
        m.put("status", "1");
        m.put("goods_name", "煤炭" + no);
        m.put("meter", meter);
        m.put("begin_province", beginProvince);
        m.put("begin_city", beginCity);
        m.put("begin_area", "长江");
        m.put("begin_place", "码头" + no);
        m.put("end_province", endProvince);
        m.put("end_city", endCity);
        m.put("add_time", String.valueOf(NOW - 2 * 3600 - 300));
        m.put("loading_time", String.valueOf(loading));
        m.put("message", "急走" + no);
        m.put("phone", "1390000" + no);
        // logistics_status is 0 only when the begin city is 市辖区, and 1 otherwise.
        m.put("logistics_status", beginCity.equals("市辖区") ? "0" : "1");
        return m;
    }

    /**
     * Midnight of today plus days in the JVM's default zone, as epoch seconds; day(0) is today's
     * midnight.
     */
    private static long day(int days) {
        return LocalDate.now().plusDays(days).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    private static String date(long secs) {
        // Formats in the default zone, the same zone day uses, so date(day(n)) gives that day's
        // calendar date.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(secs * 1000));
    }

    /** Main, then the sub-tab 已审核货源 as the user taps it. */
    private MainActivity openOpenSources() {
        MainActivity main = start(MainActivity.class);
        pass(2000);
        // performClick returns true only if a click listener handled the tap.
        assertTrue(main.findViewById(R.id.rl_source_approve).performClick());
        pass(2000);
        return main;
    }

    private Map<String, String> last(String path) {
        List<Map<String, String>> all = server.received(path);
        // The most recent request to path. It throws IndexOutOfBoundsException if that path was
        // never requested.
        return all.get(all.size() - 1);
    }

    private static Fragment fragment(Activity activity, Class<? extends Fragment> cls) {
        // Returns the first attached fragment of that class and fails the test if there is none.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(cls + " not added");
    }

    private static ListView list(Activity activity, Class<? extends Fragment> cls) {
        return (ListView) fragment(activity, cls).getView().findViewById(R.id.mListView);
    }

    private static View row(ListView list, int i) {
        // Builds a fresh row view from the adapter instead of reading an on-screen child, so rows
        // that were never laid out can still be checked.
        return list.getAdapter().getView(i, null, list);
    }

    /** The user's scroll to the last row, ending when the list comes to rest. */
    private static void scrollToEnd(ListView list) {
        // The listener is read from ListView's private mOnScrollListener field and told the list
        // came to rest, the point at which the next page is expected to load.
        list.setSelection(list.getCount() - 1);
        pass(2000);
        AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        pass(2000);
    }

    /** Taps the row or button with that text in the latest popup. */
    private static void pick(String text) {
        // Looks in the popup window the application most recently showed.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue("no " + text, tap(content, text));
    }

    /**
     * Depth-first search. A ListView is matched by String.valueOf of each adapter item, and the
     * matching item is clicked; its row views are not searched. A TextView, which includes
     * buttons, is clicked when its text equals the target. Any other ViewGroup is searched child
     * by child. Returns false when nothing matches.
     */
    private static boolean tap(View v, String text) {
        if (v instanceof ListView) {
            ListView l = (ListView) v;
            for (int i = 0; i < l.getCount(); i++) {
                if (text.equals(String.valueOf(l.getItemAtPosition(i)))) {
                    l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
                    return true;
                }
            }
        } else if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            // Gives performClick's result, so a view with no click listener counts as not tapped.
            return v.performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tap(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
