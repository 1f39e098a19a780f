/*
 * Checks the withdrawal record screen in two states: with no cash_list records it shows the
 * rl_nothing placeholder, and with one record per status it lists each bank and amount with that
 * status's label. Each call to records() opens a new screen, so the second one sees the records
 * put on the server after the first one opened.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static com.ixvolin.captain.activitys.MyWalletAccountActivityTest.rows;
import static com.ixvolin.captain.activitys.MyWalletAccountActivityTest.show;
import static org.junit.Assert.assertEquals;

public class TixianRecordActivityTest extends AppTest {

    /**
     * Builds the explicit intent here and hands it to MyWalletAccountActivityTest.show, so every
     * call opens its own instance.
     */
    private static TixianRecordActivity records() {
        return show(TixianRecordActivity.class, new Intent(RuntimeEnvironment.getApplication(), TixianRecordActivity.class));
    }

    @Test
    public void showsEachStatusOrNothing() {
        login();
        TixianRecordActivity empty = records();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.rl_nothing).getVisibility());
        for (String status : new String[]{"0", "1", "2", "9"}) {
            server.put("cash_list", Map.of("status", status, "bank", "银行" + status, "money", status + "0.00", "add_time", "1500000000"));
        }
        // Strips the date-time prefix rendered from add_time, so the expected text does not depend
        // on how the timestamp is formatted.
        String rows = rows((ListView) records().findViewById(R.id.mListView)).replaceAll("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d ", "");
        // Rows are joined with " |", and the statuses appear in the order they were put: 0, 1, 2,
        // 9.
        assertEquals("银行0 - 00.00 申请提现 |银行1 - 10.00 提现成功 |银行2 - 20.00 提现撤回 |银行9 - 90.00 提现处理中 |", rows);
    }
}
