/*
 * Holds list helpers that other tests import: a record builder, a row renderer and a scroll-to-end
 * step. It also tests the transaction record screen. Typed records get their labels and signed
 * amounts, and the first page holds ten rows. A page that fails while offline is asked for again
 * once online, and an empty third page leaves the rows as they were.
 */
package com.ixvolin.captain.activitys;

import android.support.v7.widget.RecyclerView;

import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.R;

import org.junit.Test;

import java.util.Map;

import static com.ixvolin.captain.activitys.MyWalletAccountActivityTest.later;
import static com.ixvolin.captain.activitys.MyWalletAccountActivityTest.open;
import static com.ixvolin.captain.activitys.MyWalletAccountActivityTest.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DealRecordActivityTest extends AppTest {

    /**
     * Builds a log record with a fixed add_time. Map.of makes it unmodifiable, so callers that add
     * fields copy it into a HashMap first.
     */
    static Map<String, Object> log(String type, String income, String amount, String remark) {
        return Map.of("type", type, "income", income, "amount", amount, "remark", remark, "add_time", "1500000000");
    }

    /** The rows a recycler's adapter holds, one after the other. */
    @SuppressWarnings("unchecked")
    static String rows(RecyclerView rv) {
        StringBuilder b = new StringBuilder();
        RecyclerView.Adapter a = rv.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            // Each position gets a fresh holder of its own view type and is bound directly. This
            // renders rows past the visible area too, which on-screen children alone would miss.
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            b.append(texts(h.itemView)).append('|');
        }
        return b.toString();
    }

    /** Scrolls to the last row and lets the list ask for the next page. */
    static void scrollToEnd(RecyclerView rv) {
        // Moves to the last row and lets delayed tasks run. It then reports the scroll as idle,
        // the event the list pages on, and settles the page request.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        later();
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        settle();
    }

    @Test
    public void listsTypedRecordsAndAppendsTheNextPage() {
        login();
        // Twelve records: a withdrawal, a freight income and ten others. Page one holds ten and
        // page two the last two.
        server.put("amount_log_list", log("draw_cash", "0", "50.00", ""));
        server.put("amount_log_list", log("get_freight", "1", "800.00", ""));
        for (int i = 0; i < 10; i++) {
            // Amounts run from 1.00 to 1.90 with remarks 奖励0 to 奖励9, so the last row is 奖励9 at
            // 1.90.
            server.put("amount_log_list", log("other", "1", "1." + i + "0", "奖励" + i));
        }
        DealRecordActivity a = open(wallet(), R.id.tv_deal_records, DealRecordActivity.class);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recycle_amount);
        String page1 = rows(rv);
        assertEquals(10, page1.split("\\|").length);
        assertTrue(page1, page1.startsWith("提现 ") && page1.contains("- 50.00 |获取运费 ") && page1.contains("+ 800.00 |奖励0 "));
        // After 100 ms the rows are laid out, and each must span the list's full width.
        pass(100);
        for (int i = 0; i < rv.getChildCount(); i++) {
            assertEquals(rv.getWidth(), rv.getChildAt(i).getWidth());
        }
        // Page 2 fails offline and is asked again once the phone is back online.
        InsuranceListActivityTest.online(false);
        scrollToEnd(rv);
        InsuranceListActivityTest.online(true);
        scrollToEnd(rv);
        // The latest request, the retry, asks for page 2.
        assertEquals("2", server.received("amount_log_list").get(server.received("amount_log_list").size() - 1).get("page"));
        String both = rows(rv);
        assertEquals(12, both.split("\\|").length);
        assertTrue(both, both.startsWith(page1) && both.contains("|奖励9 ") && both.endsWith(" + 1.90 |"));
        // Two more scrolls make the list ask for page 3, which is empty, and the rows must stay
        // the same.
        scrollToEnd(rv);
        scrollToEnd(rv);
        int sent = server.received("amount_log_list").size();
        assertEquals("3", server.received("amount_log_list").get(sent - 1).get("page"));
        assertEquals(both, rows(rv));
    }
}
