/*
 * Tests the ship assignment screen for an order. The fake server holds two ships and two captains,
 * and the screen lists the ships. For each row a captain is picked in MyCaptainActivity and its
 * result is handed back by hand. A ship can only be ticked once it has a captain, and submitting
 * sends the ticked ship and captain ids for the order as one JSON parameter. The second test
 * checks that captain and tick belong to the ship rather than to a recycled row view.
 */
package com.ixvolin.captain.activitys;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.R;
import com.ixvolin.captain.bean.OrderBean;

import org.junit.Test;

import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppointCarAcivityTest extends AppTest {

    /**
     * Two ships (S1, S2) and two captains (C1, C2) for the logged-in user; rows and list positions
     * follow this order.
     */
    static void putFleet(BackendServer server) {
        server.put("vehicle_ship_list", Map.of("id", "S1", "ship_number", "鄂货001", "operator", "甲"));
        server.put("vehicle_ship_list", Map.of("id", "S2", "ship_number", "鄂货002", "operator", "乙"));
        server.put("boatman_list", Map.of("id", "C1", "user_name", "张", "phone", "13900000001"));
        server.put("boatman_list", Map.of("id", "C2", "user_name", "李", "phone", "13900000002"));
    }

    /** Taps a row's captain field, picks a captain in MyCaptainActivity and hands its result back. */
    static void pickCaptain(Activity screen, ListView ships, int row, int captain) {
        assertTrue(ships.getChildAt(row).findViewById(R.id.tv_captioner).performClick());
        Intent pick = nextStarted(screen);
        assertEquals("1", pick.getStringExtra("type"));
        // A copy of the intent is launched so the original stays the request the result is
        // delivered against; the wait lets the captain list load before the given position is
        // tapped.
        MyCaptainActivity captains = launch(MyCaptainActivity.class, new Intent(pick));
        pass(1500);
        ((ListView) captains.findViewById(R.id.mListView)).performItemClick(null, captain, captain);
        shadowOf(screen).receiveResult(pick, shadowOf(captains).getResultCode(), shadowOf(captains).getResultIntent());
        pass(100);
    }

    static void assertAssigned(BackendServer server, String order, String param) {
        Map<String, String> got = server.received("vehicle_assign").get(0);
        assertEquals(order, got.get("order_number"));
        // Both sides are parsed as JSON, so key order and spacing in the sent param do not matter.
        assertEquals(JsonParser.parseString(param), JsonParser.parseString(got.get("param")));
    }

    @Test
    public void assignsThePickedCaptainToTheTickedShip() {
        login();
        putFleet(server);
        OrderBean order = new OrderBean();
        order.order_number = "N2";
        AppointCarAcivity screen = start(AppointCarAcivity.class, new Intent().putExtra("order_info", order));
        pass(1500);
        ListView ships = screen.findViewById(R.id.mListView);
        assertTrue(texts(ships).contains("鄂货001") && texts(ships).contains("鄂货002"));

        assertTrue(screen.findViewById(R.id.rl_titleRight).performClick());
        assertEquals("请选择船只", toast());
        // Ticking a ship that has no captain yet is refused and the box is left unchecked.
        CheckBox tick = ships.getChildAt(1).findViewById(R.id.cb_choose);
        tick.performClick();
        assertEquals("请选择船长", toast());
        assertFalse(tick.isChecked());

        // Row 0 gets captain 0 and row 1 gets captain 1, so the param pairs S1 with C1 and S2 with
        // C2 in row order.
        pickCaptain(screen, ships, 0, 0);
        pickCaptain(screen, ships, 1, 1);
        assertTrue(texts(ships).contains("张 13900000001") && texts(ships).contains("李 13900000002"));
        ships.getChildAt(0).findViewById(R.id.cb_choose).performClick();
        ships.getChildAt(1).findViewById(R.id.cb_choose).performClick();
        click(screen, R.id.rl_titleRight);
        assertAssigned(server, "N2", "{\"vehicle\":[{\"ship_id\":\"S1\",\"driver_id\":\"C1\"},{\"ship_id\":\"S2\",\"driver_id\":\"C2\"}]}");
        assertEquals("指派成功", toast());
        // Result code 10010 is set for the caller before the screen finishes.
        assertEquals(10010, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRecycledRowShowsItsOwnShipsCaptainAndTick() {
        login();
        putFleet(server);
        AppointCarAcivity screen = start(AppointCarAcivity.class, new Intent().putExtra("order_info", new OrderBean()));
        pass(1500);
        ListView ships = screen.findViewById(R.id.mListView);
        pickCaptain(screen, ships, 0, 0);
        View row = ships.getChildAt(0);
        row.findViewById(R.id.cb_choose).performClick();
        // Binding position 1 into row 0's view must clear row 0's captain and tick, and binding
        // position 0 again must bring both back, which shows they are kept per ship.
        ships.getAdapter().getView(1, row, ships);
        assertFalse(texts(row).contains("张"));
        assertFalse(((CheckBox) row.findViewById(R.id.cb_choose)).isChecked());
        ships.getAdapter().getView(0, row, ships);
        assertTrue(texts(row).contains("张 13900000001"));
        assertTrue(((CheckBox) row.findViewById(R.id.cb_choose)).isChecked());
    }
}
