/*
 * Checks the insurance home screen's two links. The details link opens the policy detail screen
 * without fetching anything. The add link opens the policy list, which shows the seeded policies.
 * Tapping the first policy opens its detail with status and applicant shown and the pay area
 * hidden.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;

import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.R;

import org.junit.Test;

import java.util.Map;

import static com.ixvolin.captain.activitys.NewAddInsuanceSlipActivityTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class InsuranceActivityTest extends AppTest {

    @Test
    public void unreachedScreensListAndShowPolicies() {
        login();
        server.put("insure_list", Map.of("goods", "煤炭", "status", 1, "insure_status", 0, "add_time", "1500000000", "applicant", "甲公司"));
        server.put("insure_list", Map.of("goods", "钢材", "status", 0, "insure_status", 0, "add_time", "1500000000"));
        InsuranceActivity home = start(InsuranceActivity.class);
        click(home, R.id.tv_details__insurance_slip);
        start(DetailsInsuanceSlipActivity.class, nextStarted(home));
        // Opened with no policy chosen, the detail screen sends no insure_get request.
        assertTrue(server.received("insure_get").isEmpty());

        click(home, R.id.tv_add_insurance_slip);
        ListInsuanceSlipActivity list = start(ListInsuanceSlipActivity.class, nextStarted(home));
        // Lets a second pass so the list's first load finishes before its rows are read.
        pass(1000);
        String shown = texts(list.findViewById(R.id.mListView));
        assertTrue(shown, shown.contains("货物名称: 煤炭") && shown.contains("钢材") && shown.contains("支付成功"));
        tapRow(list, R.id.mListView, 0);
        Intent next = nextStarted(list);
        assertEquals(DetailsInsuanceSlipActivity.class.getName(), next.getComponent().getClassName());
        DetailsInsuanceSlipActivity d = start(DetailsInsuanceSlipActivity.class, next);
        assertEquals("支付成功 甲公司", text(d, R.id.tv_status) + " " + text(d, R.id.tv_applicant));
        // The first policy has status 1 and shows as paid, so its pay area is gone.
        assertEquals(android.view.View.GONE, d.findViewById(R.id.ll_pay).getVisibility());
    }
}
