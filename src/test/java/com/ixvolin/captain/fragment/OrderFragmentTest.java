/*
 * Tests the order tab's RecyclerView in MainActivity and the OrderListActivity lists. It covers
 * which supplier_order_list records are shown, the pay-bond, assign and receive buttons, the
 * reload after a returned result, the history and more lists, and a recycled row. Orders are built
 * by order() and put on the server before MainActivity starts, and pass() gives each request time
 * to finish before views are read. Position 0 of the RecyclerView is a header, so the first order
 * sits at position 1.
 */
package com.ixvolin.captain.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.MainActivity;
import com.ixvolin.captain.R;
import com.ixvolin.captain.activitys.AppointCarAcivity;
import com.ixvolin.captain.activitys.OrderDetailProceedActivity;
import com.ixvolin.captain.activitys.OrderListActivity;
import com.ixvolin.captain.activitys.SourceDetailActivity;
import com.ixvolin.captain.activitys.TopayActivity;
import com.ixvolin.captain.bean.OrderBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderFragmentTest extends AppTest {

    /** An order with a bond of 100, paid at bondTime (0: unpaid). */
    public static Map<String, String> order(String number, String status, String bondTime) {
        // Map.of rejects null values and duplicate keys, so every field here must get a non-null
        // value.
        return Map.of("order_number", number, "status", status, "driver_bond", "100", "driver_pay_bond_time", bondTime,
                "user_name", "王", "goods_name", "煤" + number);
    }

    /**
     * Returns the root view of the first OrderFragment in the activity, and fails the test if the
     * tab was never created.
     */
    private static View orders(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no OrderFragment");
    }

    /** Scrolls the order list to position (the header is 0) and taps the text there. */
    private static void tap(MainActivity main, int position, String text) {
        View root = orders(main);
        ((RecyclerView) root.findViewById(R.id.lv_lv)).scrollToPosition(position);
        pass(100);
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view whose text matches. After the scroll, that is taken to be the
        // target row's button.
        assertTrue(found.get(0).performClick());
    }

    private static String opened(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void listsOrdersPaysTheBondAssignsAndOpensTheOtherLists() {
        login();
        server.put("supplier_order_list", order("N1", "3", "0"));
        server.put("supplier_order_list", order("N2", "4", "1500000000"));
        server.put("supplier_order_list", order("N5", "5", "1500000000"));
        server.put("supplier_order_list", order("N7", "7", "1500000000"));
        // Five orders are put, but the list counts one header plus three rows. Those three rows
        // belong to the orders with status 3, 4 and 5.
        server.put("supplier_order_list", order("N9", "1", "0"));
        MainActivity main = start(MainActivity.class);
        pass(500);
        assertTrue(main.findViewById(R.id.rl_order).performClick());
        pass(1500);
        String shown = texts(orders(main));
        assertTrue(shown, shown.contains("N1 ") && shown.contains("支付保证金"));
        RecyclerView lv = orders(main).findViewById(R.id.lv_lv);
        assertEquals(1 + 3, lv.getAdapter().getItemCount());
        // Each row is as wide as the list itself, so the row fills its parent's width.
        assertEquals(lv.getWidth(), lv.findViewHolderForAdapterPosition(1).itemView.getWidth());
        int loads = server.received("supplier_order_list").size();
        // The tab's latest list request sent status 2.
        assertEquals("2", server.received("supplier_order_list").get(loads - 1).get("status"));

        tap(main, 1, "支付保证金");
        Intent pay = nextStarted(main);
        assertEquals(TopayActivity.class.getName(), opened(pay));
        assertEquals("N1", pay.getStringExtra("order_number"));
        assertEquals("100", pay.getStringExtra("pay_money"));
        // Bond payments start TopayActivity with order_mode 2, and a successful pay then finishes
        // it with 10010.
        assertEquals("2", pay.getStringExtra("order_mode"));
        TopayActivity topay = start(TopayActivity.class, new Intent(pay));
        click(topay, R.id.bt_pay);
        assertTrue(dialogText().contains("支付未完成"));
        assertFalse(topay.isFinishing());
        BackendServer.paid = true;
        click(topay, R.id.bt_pay);
        assertEquals("支付成功", toast());
        assertEquals("N1", server.received("balance_payment").get(1).get("order_number"));
        assertEquals(10010, shadowOf(topay).getResultCode());
        // Feeding the result back to MainActivity makes the tab reload the order list exactly
        // once, which the request count checks.
        shadowOf(main).receiveResult(pay, 10010, null);
        pass(1500);
        assertEquals(loads + 1, server.received("supplier_order_list").size());

        tap(main, 2, "指派载具");
        Intent appoint = nextStarted(main);
        assertEquals(AppointCarAcivity.class.getName(), opened(appoint));
        assertEquals("N2", ((OrderBean) appoint.getSerializableExtra("order_info")).order_number);
        shadowOf(main).receiveResult(appoint, 10010, null);
        pass(1500);
        assertEquals(loads + 2, server.received("supplier_order_list").size());

        // Tapping 接货 on N5 only shows a toast and starts nothing.
        tap(main, 3, "接货");
        assertEquals("接货", toast());
        assertEquals(null, nextStarted(main));

        ((RecyclerView) orders(main).findViewById(R.id.lv_lv)).scrollToPosition(0);
        pass(100);
        assertTrue(orders(main).findViewById(R.id.rl_history_order).performClick());
        // History opens the list with status 3, and more opens it with status 1. The more list
        // then shows only N9, and tapping it opens SourceDetailActivity.
        assertEquals("3", nextStarted(main).getStringExtra("status"));
        assertTrue(orders(main).findViewById(R.id.rl_more_order).performClick());
        Intent more = nextStarted(main);
        assertEquals("1", more.getStringExtra("status"));
        OrderListActivity list = start(OrderListActivity.class, new Intent(more));
        pass(1500);
        ListView rows = list.findViewById(R.id.mListView);
        assertEquals(1, rows.getCount());
        assertTrue(texts(rows).contains("N9"));
        rows.performItemClick(null, 0, 0);
        Intent detail = nextStarted(list);
        assertEquals(SourceDetailActivity.class.getName(), opened(detail));
        assertEquals("N9", detail.getStringExtra("order_number"));
    }

    @Test
    public void aRecycledRowShowsNoOtherOrdersPayLabel() {
        login();
        server.put("supplier_order_list", order("N2", "4", "1500000000"));
        server.put("supplier_order_list", order("N6", "2", "1500000000"));
        MainActivity main = start(MainActivity.class);
        pass(500);
        assertTrue(main.findViewById(R.id.rl_order).performClick());
        pass(1500);
        RecyclerView lv = orders(main).findViewById(R.id.lv_lv);
        RecyclerView.ViewHolder row = lv.findViewHolderForAdapterPosition(1);
        assertTrue(texts(row.itemView).contains("指派载具"));
        // Rebinds the holder that showed N2 with the order at position 2. The assign label from
        // the earlier bind must not remain.
        lv.getAdapter().onBindViewHolder(row, 2);
        assertFalse(texts(row.itemView).contains("指派载具"));
    }

    @Test
    public void historyRowsOpenTheProceedDetail() {
        login();
        server.put("supplier_order_list", order("N7", "7", "1500000000"));
        server.put("supplier_order_list", order("N8", "8", "1500000000"));
        server.put("supplier_order_list", order("N3", "3", "1500000000"));
        OrderListActivity list = start(OrderListActivity.class, new Intent().putExtra("status", "3"));
        pass(1500);
        ListView rows = list.findViewById(R.id.mListView);
        // Of the three history orders only N7 and N8 are listed. Position 1 is N8, so its detail
        // receives order number N8 and status 8.
        assertEquals(2, rows.getCount());
        String shown = texts(rows);
        assertTrue(shown, shown.contains("已完成") && shown.contains("违约"));
        rows.performItemClick(null, 1, 1);
        Intent detail = nextStarted(list);
        assertEquals(OrderDetailProceedActivity.class.getName(), opened(detail));
        assertEquals("N8", detail.getStringExtra("order_number"));
        assertEquals("8", detail.getStringExtra("status"));
    }
}
