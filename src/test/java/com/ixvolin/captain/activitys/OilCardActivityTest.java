/*
 * Tests the gas station screen. Without a login no request goes out. After login, the list shows
 * the server's stations with cost and sale price per litre, a row's phone icon opens a dial
 * intent, and the title bar opens the subsidy screen. refresh steps the main looper and clock by
 * hand until the pull-to-refresh load is done and no OkHttp call is left.
 */
package com.ixvolin.captain.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.example.xiaoping.okhttputil.OkHttpUtils;
import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import in.srain.cube.views.ptr.PtrFrameLayout;
import okhttp3.Dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OilCardActivityTest extends AppTest {

    /**
     * Runs the main looper one task per 5 ms of its clock until loaded holds and ptr's refresh and
     * header scroll are over (with the clock standing still that scroll never ends).
     */
    static void refresh(Activity activity, int frameId, BooleanSupplier loaded) {
        PtrFrameLayout frame = (PtrFrameLayout) activity.findViewById(frameId);
        // The OkHttp dispatcher shows whether any request is still running or queued.
        Dispatcher d = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Wall-clock time bounds the wait to 10 s, since the looper clock only moves when the loop
        // advances it.
        long end = System.currentTimeMillis() + 10000;
        // Keeps stepping while the data is missing, ptr is still refreshing, its content is off
        // top 0, or a call is running or queued.
        while (!loaded.getAsBoolean() || frame.isRefreshing() || frame.getContentView().getTop() != 0
                || d.runningCallsCount() + d.queuedCallsCount() > 0) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowSystemClock.advanceBy(Duration.ofMillis(5));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // 400 more 5 ms steps (2 s of looper time) let delayed tasks left after the load run.
        for (int i = 0; i < 400; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(5));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** The rows of a list as its adapter draws them. */
    static View row(ListView list, int i) {
        // Builds the row afresh from the adapter with no view to reuse, so rows not on screen can
        // be read and clicked.
        return list.getAdapter().getView(i, null, list);
    }

    static String rows(ListView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            b.append(texts(row(list, i)));
        }
        return b.toString();
    }

    @Test
    public void listsGasStationsWithPricesAndCalls() {
        start(OilCardActivity.class);
        // Lets 200 ms of looper time pass, so a delayed request would have gone out by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue("no login, no request", server.received("gas_station_list").isEmpty());

        login();
        server.put("gas_station_list", Map.of("name", "东湖加油站", "address", "东湖路1号", "cost_price", "7.20", "price", "6.90", "tel", "02788880001"));
        server.put("gas_station_list", Map.of("name", "南岸石化加油站", "address", "南岸码头", "cost_price", "7.30", "price", "7.00", "tel", "02788880002"));
        OilCardActivity activity = start(OilCardActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.mListView);
        refresh(activity, R.id.pcf_refresh, () -> list.getAdapter().getCount() == 2);
        String rows = rows(list);
        // Both prices show with a 元/升 suffix.
        assertTrue(rows, rows.contains("东湖加油站") && rows.contains("7.20元/升") && rows.contains("6.90元/升") && rows.contains("南岸石化加油站"));
        assertTrue(row(list, 1).findViewById(R.id.iv_phone).performClick());
        Intent dial = nextStarted(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02788880002", dial.getDataString());

        assertTrue(activity.findViewById(R.id.rl_titleRight).performClick());
        assertEquals(ShenQingBuTieActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
