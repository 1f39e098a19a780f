/*
 * Drives the ship report list in MainActivity against the test server. It seeds twelve ships,
 * opens the list from the rl_baoemaple entry, and checks the first page of ten and the first row's
 * text. It then triggers the end-of-scroll load of page two, cancels the first ship's report, and
 * expects the list to reload from page one.
 */
package com.ixvolin.captain.fragment;

import android.widget.AbsListView;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.MainActivity;
import com.ixvolin.captain.R;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShipReportedragmentTest extends AppTest {

    @Test
    public void listsShipsPageByPageAndCancelsAReport() {
        login();
        JsonObject first = null;
        for (int i = 1; i <= 12; i++) {
            JsonObject ship = server.put("vehicle_ship_list", Map.of("ship_number", "SHIP" + i, "type", "散货船", "cab", "middle",
                    "longs", "50", "width", "10", "tonnage", "800", "deep", "3", "manufacturing_date", "20150102",
                    "empty_ship_start", "武汉", "real_status", "0"));
            // Keeps the first ship put in. Row 0 is expected to show it, and its delete icon
            // cancels it later.
            first = first == null ? ship : first;
        }
        MainActivity main = start(MainActivity.class);
        pass(2000);
        click(main, R.id.rl_baoemaple);
        pass(2000);
        ListView lv = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShipReportedragment) {
                lv = f.getView().findViewById(R.id.mListView);
            }
        }
        assertEquals(10, lv.getCount());
        assertTrue(texts(lv.getAdapter().getView(0, null, lv)).contains("SHIP1 "));
        // The row is expected to render cab "middle" as 中间 and manufacturing_date 20150102 as
        // 2015-01-02.
        assertTrue(texts(lv.getAdapter().getView(0, null, lv)).contains("中间 长 50米 宽 10米 载重 800吨 吃水 3米 建造时间 2015-01-02 空船地点 武汉"));

        // Scrolling to the end asks for page 2 and appends it.
        lv.setSelection(9);
        pass(100);
        // setSelection only moves the list. The private scroll listener is told the list came to
        // rest, which is the step expected to request the next page.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(lv, "mOnScrollListener");
        scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        pass(2000);
        // Index 1 is the second vehicle_ship_list request; index 0 was the initial page 1 load.
        assertEquals("2", server.received("vehicle_ship_list").get(1).get("page"));
        assertEquals(12, lv.getCount());

        lv.setSelection(0);
        pass(100);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_delete).performClick();
        pass(2000);
        assertEquals("取消成功", toast());
        assertEquals(first.get("id").getAsString(), server.received("ship_empty_cancel").get(0).get("ship_id"));
        // first is the object server.put returned, so this only passes if the cancel updated that
        // same object.
        assertEquals("3", first.get("real_status").getAsString());
        // The list is loaded again from page 1.
        assertEquals("1", server.received("vehicle_ship_list").get(2).get("page"));
        // Only page 1 is held after the reload, so the count drops from 12 back to 10.
        assertEquals(10, lv.getCount());
    }
}
