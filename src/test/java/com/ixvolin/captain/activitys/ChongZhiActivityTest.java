/*
 * Checks the recharge history screen opened from the wallet. The backend holds one withdrawal and
 * eleven recharges. The screen must ask for type recharge, show ten rows on its first page with
 * the first row labelled by its payment code, and add the eleventh row after a scroll to the end.
 * The record, row and scrolling helpers come from the deal-record and wallet tests.
 */
package com.ixvolin.captain.activitys;

import android.support.v7.widget.RecyclerView;

import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.R;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static com.ixvolin.captain.activitys.DealRecordActivityTest.log;
import static com.ixvolin.captain.activitys.DealRecordActivityTest.rows;
import static com.ixvolin.captain.activitys.DealRecordActivityTest.scrollToEnd;
import static com.ixvolin.captain.activitys.MyWalletAccountActivityTest.open;
import static com.ixvolin.captain.activitys.MyWalletAccountActivityTest.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChongZhiActivityTest extends AppTest {

    @Test
    public void listsOnlyRechargesAndAppendsTheNextPage() {
        login();
        server.put("amount_log_list", log("draw_cash", "0", "50.00", "提现"));
        // Eleven recharges is one more than the ten rows of a page, so one row is left for page
        // two. The amount splices i in as text, so i=10 gives "1010.00".
        for (int i = 0; i < 11; i++) {
            Map<String, Object> r = new HashMap<>(log("recharge", "1", "10" + i + ".00", "网银充值"));
            // Only the first record gets a different payment code. The test expects that row to be
            // labelled by the code rather than by its remark.
            r.put("payment", i == 0 ? "umf_wechat" : "yeepay");
            server.put("amount_log_list", r);
        }
        ChongZhiActivity a = open(wallet(), R.id.tv_chnglist, ChongZhiActivity.class);
        assertEquals("recharge", server.received("amount_log_list").get(0).get("type"));
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recycle_quote);
        String page1 = rows(rv);
        // Every row ends in '|', so splitting gives one piece per row: 10 on the first page.
        assertEquals(10, page1.split("\\|").length);
        assertTrue(page1, page1.startsWith("微信充值 ") && page1.contains(" + 100.00 |网银充值 ") && !page1.contains("提现"));
        scrollToEnd(rv);
        String both = rows(rv);
        // Page two must keep page one unchanged and add only the last recharge, 1010.00, making 11
        // rows.
        assertTrue(both, both.startsWith(page1) && both.endsWith(" + 1010.00 |") && both.split("\\|").length == 11);
    }
}
