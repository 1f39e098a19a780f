/*
 * Tests the ship insurance form reached from row 2 of the insurance list. It checks how the
 * tv_hjbf total follows tonnage, crew, collision and third-party choices, and what goes to
 * ship_ins_create. addCard taps the add button, fills name and ID on the card screen and taps its
 * title-bar button. answer then hands the card back to the form. With bad input the card screen
 * shows a toast and stays open.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;

import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.R;

import org.junit.Test;

import java.util.Map;

import static com.ixvolin.captain.activitys.NewAddInsuanceSlipActivityTest.answer;
import static com.ixvolin.captain.activitys.NewAddInsuanceSlipActivityTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NewInsuanceSlipActivityTest extends AppTest {

    private AddCardActivity addCard(NewInsuanceSlipActivity form, String name, String card) {
        click(form, R.id.tv_add);
        return answer(form, i -> {
            AddCardActivity a = start(AddCardActivity.class, i);
            type(a, R.id.et_name, name);
            type(a, R.id.et_card, card);
            // The title bar's right button saves the card; the screen finishes only when both
            // fields pass its checks.
            click(a, R.id.rl_titleRight);
            return a;
        });
    }

    @Test
    public void shipPolicyIsPricedAndCreatedWithCrew() {
        login();
        NewInsuranceActivity list = start(NewInsuranceActivity.class);
        tapRow(list, R.id.lv_insurances, 2);
        Intent next = nextStarted(list);
        assertEquals(NewInsuanceSlipActivity.class.getName(), next.getComponent().getClassName());
        NewInsuanceSlipActivity form = start(NewInsuanceSlipActivity.class, next);
        type(form, R.id.et_shipnum, "鄂A1234");
        type(form, R.id.et_zhs, "100");
        // With only tonnage set, the total is 100 × 14.742 = 1474.2.
        assertEquals("1474.2", text(form, R.id.tv_hjbf));
        click(form, R.id.ll_cyx2);
        addCard(form, "张三", "42010119900101123X");
        addCard(form, "李四", "420101199001011234");
        click(form, R.id.ll_zrx3);
        form.findViewById(R.id.cb_snst).performClick();
        form.findViewById(R.id.cb_pzx).performClick();
        // 100 t x 14.742 x 1.2 = 1769.04, +10 % collision 176.90, crew 2 x 300, third tier 3 900
        assertEquals("3445.94", text(form, R.id.tv_hjbf));
        assertTrue(texts(form.findViewById(R.id.ll_shiper)).contains("李四"));
        click(form, R.id.tv_commit);

        Map<String, String> sent = server.received("ship_ins_create").get(0);
        // The option codes sent follow the taps above.
        assertEquals("鄂A1234 100 3445.94 1 1 2 3", String.join(" ", sent.get("ship_number"), sent.get("tonnage"), sent.get("money"),
                sent.get("ship_age_type"), sent.get("collision"), sent.get("crew_type"), sent.get("third_type")));
        // Crew goes out as a JSON array in users_content, in the order the cards were added.
        assertEquals("[{\"user_name\":\"张三\",\"id_card\":\"42010119900101123X\"},{\"user_name\":\"李四\",\"id_card\":\"420101199001011234\"}]",
                sent.get("users_content"));
        assertEquals(1, server.records(PHONE, "ship_ins_list").size());
        assertEquals("报单创建成功", toast());
        assertTrue(form.isFinishing());
    }

    @Test
    public void crewAndFormChecks() {
        login();
        NewInsuanceSlipActivity form = start(NewInsuanceSlipActivity.class);
        click(form, R.id.tv_commit);
        // Checks come in order: ship number, tonnage, then a tonnage that is no number, here "."
        // alone.
        assertEquals("请输入船舶号", toast());
        type(form, R.id.et_shipnum, "鄂A1");
        click(form, R.id.tv_commit);
        assertEquals("请输入总吨数", toast());
        type(form, R.id.et_zhs, ".");
        click(form, R.id.tv_commit);
        assertEquals("请输入正确的吨数", toast());
        // Each bad card gives its toast: no name, no ID, then a 10-character ID. Valid IDs seen
        // here have 15 or 18 characters, the latter ending in X.
        String[][] cards = {{"", "1", "请输入姓名"}, {"王五", "", "请输入身份证号"}, {"王五", "4201011990", "请输入正确的身份证号"}};
        for (String[] c : cards) {
            AddCardActivity a = addCard(form, c[0], c[1]);
            assertEquals(c[2], toast());
            assertFalse(a.isFinishing());
        }
        addCard(form, "王五", "420101900101123");
        click(form, R.id.ll_cyx1);
        type(form, R.id.et_zhs, "10");
        // 10 t costs 147.42. ll_cyx1 with one crew member gives 547.42, so each member adds 400 in
        // this tier, against 300 in the other test.
        assertEquals("547.42", text(form, R.id.tv_hjbf));
        form.findViewById(R.id.ll_shiper).findViewById(R.id.iv_del).performClick();
        // Deleting the only crew member drops the total back to the tonnage part alone.
        assertEquals("147.42", text(form, R.id.tv_hjbf));
        click(form, R.id.ll_zrx1);
        // Third-party tier 1 adds 2700, against 900 for tier 3 in the other test.
        assertEquals("2847.42", text(form, R.id.tv_hjbf));
        assertTrue(server.received("ship_ins_create").isEmpty());
    }
}
