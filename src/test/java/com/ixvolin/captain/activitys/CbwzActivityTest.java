/*
 * Tests the ship tracking map screen. Typed ship numbers are added to the user's watch list on the
 * fake server, shown in a grid with delete buttons, and drawn as markers from the ship_position
 * records. Online ships get one icon and offline ships another. A marker tap shows a popup with
 * the number and a phone button that dials the driver. A main-looper timer asks for show_ship_map
 * every sixty seconds while the activity lives.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapView;
import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CbwzActivityTest extends AppTest {

    /** The icons of the markers now on the map, in the order they were added. */
    private static List<BitmapDescriptor> icons(CbwzActivity activity, int count) {
        BaiduMap map = ((MapView) activity.findViewById(R.id.bmapView)).getMap();
        List<BitmapDescriptor> icons = new ArrayList<>();
        // The map's marker tap listener is replaced by one that records each tapped marker's icon,
        // so after this call the screen's own popup no longer opens on a tap.
        map.setOnMarkerClickListener(marker -> icons.add(marker.getIcon()));
        for (int i = 0; i < count; i++) {
            // Markers are tapped by index, giving their icons in that order.
            map.performMarkerClick(i);
        }
        return icons;
    }

    @Test
    public void showsWatchedShipsAddsOneAndTapShowsItsNumberAndCall() {
        login();
        server.put("ship_position", Map.of("ship_number", "A100", "lat", "30.5", "lng", "114.3", "online", "1", "driver_phone", "13900000001"));
        server.put("ship_position", Map.of("ship_number", "B200", "lat", "31.2", "lng", "121.4", "online", "0", "driver_phone", "13900000002"));
        CbwzActivity activity = start(CbwzActivity.class, new Intent());
        type(activity, R.id.et_shipnum, "A100");
        click(activity, R.id.bt_add);
        assertEquals("添加成功", toast());
        type(activity, R.id.et_shipnum, "B200");
        click(activity, R.id.bt_add);
        // Only the first add is checked on the server; both numbers end up in the grid, each
        // followed by a space in the joined text.
        assertEquals("A100", server.received("add_show_ship").get(0).get("ship_number"));
        GridView grid = activity.findViewById(R.id.gv_gridview);
        assertEquals("A100 B200 ", texts(grid));

        MapView mapView = activity.findViewById(R.id.bmapView);
        // Tapping marker 1 (B200) shows its popup as the map view's first child, holding the
        // number and the phone button.
        mapView.getMap().performMarkerClick(1);
        assertEquals("B200", texts(mapView).trim());
        mapView.getChildAt(0).findViewById(R.id.iv_phone).performClick();
        assertEquals("tel:13900000002", nextStarted(activity).getDataString());
        // A100 is online and gets marktcar, while B200 is offline and gets huimarktcar; icons is
        // called last because it replaces the tap listener.
        assertEquals(List.of(activity.marktcar, activity.huimarktcar), icons(activity, 2));
    }

    @Test
    public void removesAShipRefreshesEveryMinuteAndChecksTheNumber() {
        login();
        server.put("ship_position", Map.of("ship_number", "A100", "lat", "30.5", "lng", "114.3", "online", "1"));
        CbwzActivity activity = start(CbwzActivity.class);
        click(activity, R.id.bt_add);
        assertEquals("请输入船舶号", toast());
        assertEquals(0, server.received("add_show_ship").size());
        for (String number : new String[]{"A100", "B200"}) {
            type(activity, R.id.et_shipnum, number);
            click(activity, R.id.bt_add);
        }
        GridView grid = activity.findViewById(R.id.gv_gridview);
        // Deleting the grid's second cell removes B200 both from the grid and from the user's
        // show_ship_map records on the server.
        grid.getChildAt(1).findViewById(R.id.iv_delete).performClick();
        settle();
        assertEquals("B200", server.received("del_show_ship").get(0).get("ship_number"));
        assertEquals("A100 ", texts(grid));
        assertEquals(1, server.records(PHONE, "show_ship_map").size());

        // A minute later the list comes again, now with the ship gone offline.
        server.put("ship_position", Map.of("ship_number", "A100", "online", "0"));
        int asked = server.received("show_ship_map").size();
        // Idling the main looper for sixty seconds fires the refresh timer once, which sends
        // exactly one more show_ship_map request, naming A100.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        settle();
        assertEquals(asked + 1, server.received("show_ship_map").size());
        assertEquals("A100", server.received("show_ship_map").get(asked).get("ship_number"));
        assertEquals(List.of(activity.huimarktcar), icons(activity, 1));
    }

    @Test
    public void minuteRefreshOutlivesADeletedOrLostSelectionAndEndsWithTheScreen() {
        login();
        server.put("ship_position", Map.of("ship_number", "B200", "lat", "31.2", "lng", "121.4", "online", "1"));
        server.put("ship_position", Map.of("ship_number", "C300", "lat", "32.0", "lng", "118.8", "online", "1"));
        // The controller is kept so the activity can be paused, stopped and destroyed later.
        ActivityController<CbwzActivity> controller = Robolectric.buildActivity(CbwzActivity.class).setup();
        CbwzActivity activity = controller.get();
        settle();
        for (String number : new String[]{"A100", "B200", "C300"}) {
            type(activity, R.id.et_shipnum, number);
            click(activity, R.id.bt_add);
        }
        GridView grid = activity.findViewById(R.id.gv_gridview);
        // The third cell is selected and then deleted, so the refresh must still run after its
        // selected ship is gone.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        grid.getChildAt(2).findViewById(R.id.iv_delete).performClick();
        settle();
        assertEquals("A100 B200 ", texts(grid));
        // The next minute's refresh still goes out; then B200 is removed on another phone.
        int asked = server.received("show_ship_map").size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        settle();
        assertEquals(asked + 1, server.received("show_ship_map").size());
        // Removing B200 from the server's records drops it from the grid on the next refresh.
        server.records(PHONE, "show_ship_map").removeIf(o -> o.get("ship_number").getAsString().equals("B200"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        settle();
        assertEquals("A100 ", texts(grid));

        // Once the screen is closed its minute refresh stops.
        asked = server.received("show_ship_map").size();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        settle();
        assertEquals(asked, server.received("show_ship_map").size());
    }
}
