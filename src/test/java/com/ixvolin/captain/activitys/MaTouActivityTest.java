/*
 * Checks the wharf list and detail screens against wharves the test server returns. The list shows
 * each wharf's name, price per ton and info, and tapping a row passes that wharf as a MaTouBean to
 * the detail screen. The detail screen shows the price and address, loads the picture the server
 * serves, and dials the wharf's phone.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.widget.ImageView;

import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.R;
import com.ixvolin.captain.bean.MaTouBean;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Map;

import static com.ixvolin.captain.activitys.ShipTradingActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A very tall screen, so the RecyclerView lays out both rows and getChildAt(1) finds the second
 * wharf.
 */
@Config(qualifiers = "h2000dp")
public class MaTouActivityTest extends AppTest {

    @Test
    public void listsWharvesAndShowsOneWithPictureAndCall() {
        login();
        // Both wharves point their pic field at the string server.file returns for these bytes.
        String pic = server.file("wharf.png", PNG);
        server.put("wharf_list", Map.of("name", "城陵矶码头", "address", "岳阳", "price_ton", "3.5", "info", "24小时作业", "uphone", "073088880001", "pic", pic));
        server.put("wharf_list", Map.of("name", "阳逻码头", "address", "武汉", "price_ton", "4", "info", "可停千吨船", "uphone", "02788880003", "pic", pic));
        MaTouActivity list = start(MaTouActivity.class);
        String rows = rows(list);
        // The price is shown with a 元/吨 suffix, so 3.5 appears as 3.5元/吨.
        assertTrue(rows, rows.contains("城陵矶码头") && rows.contains("3.5元/吨") && rows.contains("阳逻码头") && rows.contains("可停千吨船"));

        assertTrue(((android.support.v7.widget.RecyclerView) list.findViewById(R.id.recycle_quote)).getChildAt(1)
                .findViewById(R.id.ll_count).performClick());
        Intent next = nextStarted(list);
        assertEquals("阳逻码头", ((MaTouBean) next.getSerializableExtra("MaTouBean")).getName());
        MaTouDetialsActivity detail = start(MaTouDetialsActivity.class, next);
        assertEquals("4元/吨", text(detail, R.id.tv_price_value));
        assertEquals("武汉", text(detail, R.id.tv_address_value));
        ImageView picture = (ImageView) detail.findViewById(R.id.ivtu);
        // The picture arrives asynchronously, so the test waits until the ImageView has a drawable
        // before going on.
        waitFor(() -> picture.getDrawable() != null);
        click(detail, R.id.iv_phone);
        assertEquals("tel:02788880003", nextStarted(detail).getDataString());
    }

    /** A 1x1 PNG. */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
}
