/*
 * Checks ReceiverOrderActivity's paged list and how it reacts to an expired login. Twelve orders
 * split into a first page of 10 and a second page of 2, which loads once the list is scrolled to
 * its last row and goes idle. Both requests send status "2" for type "1", and clicking a row opens
 * OrderDetailProceedActivity with that order's number and status.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.bean.LoginBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import static com.ixvolin.captain.fragment.OrderFragmentTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ReceiverOrderActivityTest extends AppTest {

    @Test
    public void pagesTheReceiverOrdersUnderOneStatusAndOpensTheDetail() {
        login();
        for (int i = 1; i <= 12; i++) {
            server.put("receiver_order_list", order("R" + i, "6", "1500000000"));
        }
        ReceiverOrderActivity screen = start(ReceiverOrderActivity.class, new Intent().putExtra("type", "1"));
        pass(1500);
        ListView rows = screen.findViewById(R.id.lv_datas);
        assertEquals(10, rows.getCount());
        // Scrolling to the last row is not enough on its own: the listener is fetched by
        // reflection and told the scroll went idle, and that is when page 2 is requested.
        rows.setSelection(rows.getCount() - 1);
        pass(100);
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(rows, "mOnScrollListener");
        scroll.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        pass(500);
        assertEquals(12, rows.getCount());
        List<Map<String, String>> got = server.received("receiver_order_list");
        assertEquals("2", got.get(1).get("page"));
        // Both pages ask with status "2", though the seeded orders carry status "6"; the second
        // request also sends transport_mode water.
        assertEquals("2", got.get(0).get("status"));
        assertEquals("2", got.get(1).get("status"));
        assertEquals("water", got.get(1).get("transport_mode"));

        // Position 11 is the twelfth row, the one that came with page two, so R12 shows that
        // appended rows keep the right click mapping.
        rows.performItemClick(null, 11, 11);
        Intent open = nextStarted(screen);
        assertEquals(OrderDetailProceedActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("R12", open.getStringExtra("order_number"));
        assertEquals("6", open.getStringExtra("status"));
    }

    @Test
    public void anExpiredLoginLeadsToTheLoginScreen() {
        LoginBean bean = login();
        // A saved token the server rejects makes the first list request end with the 登录已失效 toast,
        // a cleared login_info and a jump to LoginActivity.
        bean.token = "expired";
        SPUtils.saveObject(RuntimeEnvironment.getApplication(), "login_info", bean);
        ReceiverOrderActivity screen = start(ReceiverOrderActivity.class, new Intent().putExtra("type", "1"));
        pass(1500);
        assertEquals("登录已失效，请重新登录", toast());
        assertNull(SPUtils.getObject(RuntimeEnvironment.getApplication(), "login_info"));
        assertEquals(LoginActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
