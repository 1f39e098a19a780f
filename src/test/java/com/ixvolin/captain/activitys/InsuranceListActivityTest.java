/*
 * Tests the cargo and ship insurance lists. policy seeds a cargo policy on the fake backend, tap
 * clicks a row's count area, and online switches the shadow network, a helper
 * DealRecordActivityTest also uses. The tests cover cancelling or paying an unpaid policy and the
 * refresh when the detail returns. They also check the six status labels, paging by ten, a
 * per-order list, an expired token, a failed page asked for again, and ship policy rows and
 * detail.
 */
package com.ixvolin.captain.activitys;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.R;
import com.ixvolin.captain.bean.ChuanInsurance;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Map;

import static com.ixvolin.captain.activitys.DealRecordActivityTest.scrollToEnd;
import static com.ixvolin.captain.activitys.NewAddInsuanceSlipActivityTest.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class InsuranceListActivityTest extends AppTest {

    /**
     * Every policy gets nid "N" plus the goods name, money 25.000 and charge 10. The order value
     * groups policies for the per-order list.
     */
    private void policy(String goods, int status, int insureStatus, String order) {
        server.put("insure_list", Map.of("goods", goods, "status", status, "insure_status", insureStatus, "add_time", "1500000000",
                "nid", "N" + goods, "money", "25.000", "charge", "10", "order_number", order));
    }

    private static RecyclerView rows(android.app.Activity a) {
        return (RecyclerView) a.findViewById(R.id.recycle_quote);
    }

    private static void tap(android.app.Activity a, int i) {
        RecyclerView r = rows(a);
        // Clicks the ll_count view inside the row, not the row itself. The row must already be
        // laid out for its holder to exist.
        r.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ll_count).performClick();
        settle();
    }

    @Test
    public void unpaidPolicyIsCancelledOrPaidAndListRefreshes() {
        login();
        policy("煤炭", 0, 0, "D1");
        // One unpaid policy and one insured policy (status 4, insure_status 2), each with its own
        // label.
        policy("钢材", 4, 2, "D1");
        NewInsuranceActivity buy = start(NewInsuranceActivity.class);
        click(buy, R.id.rl_titleRight);
        InsuranceListActivity list = start(InsuranceListActivity.class, nextStarted(buy));
        String shown = texts(rows(list));
        assertTrue(shown, shown.contains("煤炭") && shown.contains("待支付") && shown.contains("已投保"));

        tap(list, 0);
        Intent detail = nextStarted(list);
        // The row's status, 0 here, is passed on to the detail screen.
        assertEquals(0, detail.getIntExtra("status", -1));
        CarInsuranceDetailActivity d = start(CarInsuranceDetailActivity.class, detail);
        // The detail shows money with its three decimals and charge 10 as 10万元.
        assertEquals("待支付 煤炭 25.000元 10万元", text(d, R.id.tv_status) + " " + text(d, R.id.tv_goods) + " "
                + text(d, R.id.tv_money) + " " + text(d, R.id.tv_charge));
        click(d, R.id.bt_pay);
        Intent pay = nextStarted(d);
        // Pay passes the nid as order number, the money unchanged and order_mode 4.
        assertEquals("N煤炭 25.000 4", pay.getStringExtra("order_number") + " " + pay.getStringExtra("pay_money") + " " + pay.getStringExtra("order_mode"));
        click(d, R.id.bt_cancel);
        assertEquals(detail.getStringExtra("insure_id"), server.received("insure_cancel").get(0).get("insure_id"));
        assertEquals("已取消", toast());
        assertTrue(d.isFinishing());
        // The list learns of the cancel only through the result code the detail screen left.
        shadowOfResult(list, detail, d);
        shown = texts(rows(list));
        assertTrue(shown, shown.contains("已取消") && !shown.contains("待支付"));
        // Two insure_list requests: the first load and the reload after the result.
        assertEquals(2, server.received("insure_list").size());
    }

    private void shadowOfResult(android.app.Activity list, Intent started, android.app.Activity child) {
        pass(1000); // the list's first refresh holds ptr's 500 ms minimum, long over before a user gets back
        org.robolectric.Shadows.shadowOf(list).receiveResult(started, org.robolectric.Shadows.shadowOf(child).getResultCode(), null);
        settle();
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void statusLabelsPagingPerOrderAndExpiredLogin() {
        String token = login().token;
        // Each pair is {status, insure_status}, and the six labels asserted below follow the same
        // order. The last two share status 4 and differ only by insure_status: 2 shows insured and
        // 1 shows failed.
        int[][] states = {{0, 0}, {1, 0}, {2, 0}, {3, 0}, {4, 2}, {4, 1}};
        for (int[] s : states) {
            policy("货" + s[0] + s[1], s[0], s[1], "D9");
        }
        // Six more policies under another order make 12 in all: 10 on page one and 2 on page two.
        for (int i = 0; i < 6; i++) {
            policy("其他" + i, 1, 0, "D8");
        }
        InsuranceListActivity list = start(InsuranceListActivity.class, new Intent().putExtra("token", token));
        RecyclerView r = rows(list);
        assertEquals("待支付 支付成功 支付异常 已取消 已投保 投保失败", String.join(" ",
                java.util.stream.IntStream.range(0, 6).mapToObj(i -> texts(r.getChildAt(i).findViewById(R.id.tv_pay_status)).trim()).toArray(String[]::new)));
        assertEquals(10, r.getAdapter().getItemCount());
        r.scrollToPosition(9);
        settle();
        r.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        settle();
        assertEquals("2", server.received("insure_list").get(1).get("page"));
        assertEquals(12, r.getAdapter().getItemCount());

        // With an order number the list uses insure_order_list and shows only that order's six
        // policies.
        InsuranceListActivity order = start(InsuranceListActivity.class, new Intent().putExtra("token", token).putExtra("order_number", "D8"));
        assertEquals("D8", server.received("insure_order_list").get(0).get("order_number"));
        assertEquals(6, rows(order).getAdapter().getItemCount());

        // An expired token makes the load show the login-expired dialog.
        start(InsuranceListActivity.class, new Intent().putExtra("token", "expired"));
        assertTrue(dialogText(), dialogText().contains("登录已失效"));
    }

    /** Takes the phone off the network or back on it. */
    static void online(boolean on) {
        // Sets the shadow's active network to a connected wifi network, or to null for none.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Scrolls to the end while offline, then online again: the page that failed comes and the list holds 12. */
    private static void pagesPastAFailedPage(RecyclerView r) {
        // The offline scroll fails and the next one fetches page two. The third finds no new rows,
        // so the count must stay at 12 rather than double up.
        online(false);
        scrollToEnd(r);
        online(true);
        scrollToEnd(r);
        scrollToEnd(r);
        assertEquals(12, r.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void perOrderPoliciesPageOnceEachAndAFailedPageComesAgain() {
        String token = login().token;
        // Twelve policies on one order: 10 on the first page and 2 on the next.
        for (int i = 0; i < 12; i++) {
            policy("货" + i, 1, 0, "D7");
        }
        InsuranceListActivity cargo = start(InsuranceListActivity.class, new Intent().putExtra("token", token).putExtra("order_number", "D7"));
        pagesPastAFailedPage(rows(cargo));
        // The title button moves from the cargo list to the ship list, where the same
        // offline-then-online paging must hold.
        click(cargo, R.id.rl_titleRight);
        ChuanInsuranceListActivity ship = start(ChuanInsuranceListActivity.class, nextStarted(cargo));
        pagesPastAFailedPage(rows(ship));
    }

    @Test
    public void shipPoliciesListAndDetail() {
        String token = login().token;
        // Two ship policies with different status, crew_type and third_type; only the first is
        // opened.
        server.put("ship_ins_list", Map.of("ship_number", "鄂A1", "tonnage", "100", "money", "3445.94", "status", "0",
                "crew_type", 2, "third_type", 3, "add_time", "1500000000"));
        server.put("ship_ins_list", Map.of("ship_number", "鄂B2", "tonnage", "50", "money", "737.1", "status", "1",
                "crew_type", 4, "third_type", 5, "add_time", "1500000000"));
        InsuranceListActivity cargo = start(InsuranceListActivity.class, new Intent().putExtra("token", token));
        click(cargo, R.id.rl_titleRight);
        // Switching to the ship list closes the cargo list.
        assertTrue(cargo.isFinishing());
        ChuanInsuranceListActivity list = start(ChuanInsuranceListActivity.class, nextStarted(cargo));
        String shown = texts(rows(list));
        assertTrue(shown, shown.contains("鄂A1  100吨") && shown.contains("鄂B2") && shown.contains("待支付") && shown.contains("支付成功"));
        tap(list, 0);
        Intent next = nextStarted(list);
        assertEquals("鄂A1", ((ChuanInsurance) next.getSerializableExtra("insurData")).ship_number);
        ChuanInsuranceDetailActivity d = start(ChuanInsuranceDetailActivity.class, next);
        // crew_type 2 and third_type 3 must show as the per-person and third-party labels asserted
        // here, and money gets a 元 suffix.
        assertEquals("鄂A1 100吨 300元/人 第三档1000元 3445.94元", String.join(" ", text(d, R.id.tv_shipnum), text(d, R.id.tv_dun),
                text(d, R.id.tv_chuanyuanxian), text(d, R.id.tv_dszzrx), text(d, R.id.tv_bfhj)));
        click(d, R.id.tv_bxtk);
        // The terms link opens a page whose title extra is 保险条款.
        assertEquals("保险条款", nextStarted(d).getStringExtra("title"));
    }
}
