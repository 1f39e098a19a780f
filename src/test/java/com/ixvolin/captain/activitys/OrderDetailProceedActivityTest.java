/*
 * Follows orders from their lists into OrderDetailProceedActivity and checks that the action
 * button both labels and performs the next step for the order's status. The first test reaches the
 * detail by an item click on AssignOrderActivity and reuses that launch intent. It then confirms
 * pickup, which sends status 6 through order_change_status and makes the assigned list reload. The
 * second test opens the detail directly by order number: N1 is offered bond payment through
 * TopayActivity, while N4 goes to AssignShipActivity, whose 1001 result makes the detail fetch
 * supplier_order_details again.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.widget.ListView;

import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.R;
import com.ixvolin.captain.bean.OrderBean;

import org.junit.Test;

import static com.ixvolin.captain.fragment.OrderFragmentTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderDetailProceedActivityTest extends AppTest {

    @Test
    public void confirmingPickupChangesTheOrderAndReloadsTheAssignedList() {
        login();
        // Seeds two orders in status 5 and 6; the list's first request carries status "0" and
        // still shows both.
        server.put("supplier_assign_order_list", order("N5", "5", "1500000000"));
        server.put("supplier_assign_order_list", order("N6", "6", "1500000000"));
        AssignOrderActivity list = start(AssignOrderActivity.class, new Intent().putExtra("type", "1"));
        pass(1500);
        ListView rows = list.findViewById(R.id.lv_datas);
        assertEquals(2, rows.getCount());
        assertEquals("0", server.received("supplier_assign_order_list").get(0).get("status"));
        rows.performItemClick(null, 0, 0);
        Intent open = nextStarted(list);
        assertEquals("N5", open.getStringExtra("order_number"));
        assertEquals("5", open.getStringExtra("status"));

        // Starting the detail with a copy of the captured intent passes exactly the order_number
        // and status extras the list sent.
        OrderDetailProceedActivity detail = start(OrderDetailProceedActivity.class, new Intent(open));
        assertEquals("N5", text(detail, R.id.tv_ordernum));
        assertEquals("煤N5", text(detail, R.id.tv_goods_name));
        assertEquals("确认接货", text(detail, R.id.bt_action));
        // Counts the list loads so far, so the check below proves the button press caused one more
        // load, which refreshed the row still held in rows to show 运输中.
        int loads = server.received("supplier_assign_order_list").size();
        assertTrue(detail.findViewById(R.id.bt_action).performClick());
        pass(1500);
        assertEquals("6", server.received("order_change_status").get(0).get("status"));
        assertEquals("确认送达", text(detail, R.id.bt_action));
        assertEquals(loads + 1, server.received("supplier_assign_order_list").size());
        assertTrue(texts(rows).contains("运输中"));
    }

    @Test
    public void assignsShipsFromTheDetailAndAnUnpaidBondLeadsToPay() {
        login();
        // Seeds the fleet data that AssignShipActivity lists further down.
        AppointCarAcivityTest.putFleet(server);
        server.put("supplier_order_list", order("N4", "4", "1500000000"));
        // N1 has the same status 4 as N4 but "0" as its third field, and its button reads 支付保证金
        // instead of 指派载具.
        server.put("supplier_order_list", order("N1", "4", "0"));
        OrderDetailProceedActivity unpaid = start(OrderDetailProceedActivity.class, new Intent().putExtra("order_number", "N1"));
        assertEquals("支付保证金", text(unpaid, R.id.bt_action));
        click(unpaid, R.id.bt_action);
        Intent pay = nextStarted(unpaid);
        assertEquals(TopayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("2", pay.getStringExtra("order_mode"));

        OrderDetailProceedActivity detail = start(OrderDetailProceedActivity.class, new Intent().putExtra("order_number", "N4"));
        assertEquals("指派载具", text(detail, R.id.bt_action));
        click(detail, R.id.bt_action);
        Intent assign = nextStarted(detail);
        assertEquals("N4", ((OrderBean) assign.getSerializableExtra("order_info")).order_number);
        AssignShipActivity screen = start(AssignShipActivity.class, new Intent(assign));
        pass(1500);
        ListView ships = screen.findViewById(R.id.mListView);
        assertEquals(2, ships.getCount());
        // Picks the first captain for the first ship, then ticks that ship's checkbox; submitting
        // with the title's right button must send ship S1 with driver C1.
        AppointCarAcivityTest.pickCaptain(screen, ships, 0, 0);
        ships.getChildAt(0).findViewById(R.id.cb_choose).performClick();
        click(screen, R.id.rl_titleRight);
        AppointCarAcivityTest.assertAssigned(server, "N4", "{\"vehicle\":[{\"ship_id\":\"S1\",\"driver_id\":\"C1\"}]}");
        assertEquals(1001, shadowOf(screen).getResultCode());
        // Handing the assign intent's 1001 result back to the detail must cause one more
        // supplier_order_details request, which reloads the order.
        int loads = server.received("supplier_order_details").size();
        shadowOf(detail).receiveResult(assign, 1001, null);
        settle();
        assertEquals(loads + 1, server.received("supplier_order_details").size());
    }
}
