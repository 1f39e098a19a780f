/*
 * Tests the ship list of VehicleActivity opened with type 1: rows built from vehicle_ship_list
 * records, deleting a ship and reloading, reusing a recycled row, and an expired token sending the
 * user back to login. Records are added to server.records(PHONE, ...) as Gson JSON objects before
 * the screen starts. pass(2000) gives the list request time to finish before the list is read.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.bean.VehicleBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class VehicleActivityTest extends AppTest {

    @Test
    public void listsMyShipsDeletesOneAndReloads() {
        login();
        // The ships are added in reverse order, and the checks below show the list is not in
        // insertion order. Row 1 shows 鄂A2, and after it is deleted, row 1 is 鄂A3.
        for (String number : new String[]{"鄂A3", "鄂A2", "鄂A1"}) {
            server.records(PHONE, "vehicle_ship_list").add(new Gson().toJsonTree(Map.of("id", number, "ship_number", number,
                    "type", "集装箱船", "cab", "front", "longs", "60", "width", "12", "tonnage", "900", "deep", "4",
                    "manufacturing_date", "20160304")).getAsJsonObject());
        }
        VehicleActivity activity = start(VehicleActivity.class, new Intent().putExtra("type", "1"));
        pass(2000);
        ListView lv = activity.findViewById(R.id.mListView);
        assertEquals(3, lv.getCount());
        assertTrue(texts(lv.getAdapter().getView(1, null, lv)).contains("鄂A2"));
        // cab "front" is shown as 前置, and manufacturing_date 20160304 is shown as 2016-03-04 in
        // the row's summary.
        assertTrue(texts(lv.getAdapter().getView(1, null, lv)).contains("前置 长 60米 宽 12米 载重 900吨 吃水 4米 建造时间 2016-03-04"));

        // Clicking delete on a freshly built view for row 1 removes that ship, and the list then
        // reloads with two left.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.iv_delete).performClick();
        pass(2000);
        assertEquals("删除成功", toast());
        assertEquals(2, lv.getCount());
        assertEquals("鄂A3", ((VehicleBean) lv.getAdapter().getItem(1)).ship_number);

        click(activity, R.id.rl_titleRight);
        assertEquals(AddVehicleActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void aRecycledRowShowsNoOtherShipsBuildDate() {
        login();
        server.records(PHONE, "vehicle_ship_list").add(new Gson().toJsonTree(Map.of("id", "1", "ship_number", "鄂A1",
                "manufacturing_date", "20160304")).getAsJsonObject());
        server.records(PHONE, "vehicle_ship_list").add(new Gson().toJsonTree(Map.of("id", "2", "ship_number", "鄂A2")).getAsJsonObject());
        VehicleActivity activity = start(VehicleActivity.class, new Intent().putExtra("type", "1"));
        pass(2000);
        ListView lv = activity.findViewById(R.id.mListView);
        // Looks up which position holds the dated ship rather than assuming an order.
        int dated = "鄂A1".equals(((VehicleBean) lv.getAdapter().getItem(0)).ship_number) ? 0 : 1;
        View row = lv.getAdapter().getView(dated, null, lv);
        assertTrue(texts(row).contains("2016-03-04"));
        // Passing the dated row as the convertView makes the adapter reuse it. The undated ship
        // must not keep 2016-03-04 from the earlier bind.
        assertFalse(texts(lv.getAdapter().getView(1 - dated, row, lv)).contains("2016-03-04"));
    }

    @Test
    public void anExpiredLoginLogsOutToLogin() {
        LoginBean bean = login();
        // The saved login now carries the token "expired". Loading the list with it ends with
        // login_info cleared and LoginActivity started.
        bean.token = "expired";
        SPUtils.saveObject(RuntimeEnvironment.getApplication(), "login_info", bean);
        VehicleActivity activity = start(VehicleActivity.class, new Intent().putExtra("type", "1"));
        pass(2000);
        assertNull(SPUtils.getObject(RuntimeEnvironment.getApplication(), "login_info"));
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
