/*
 * Drives OilCardDetailsActivity with a BuyOilCradBean under the "BuyOilCrad" extra plus a token,
 * and checks what the detail shows for unpaid and paid orders. For an unpaid order it follows 立即支付
 * into TopayActivity, then takes the cancel path through a 确定 dialog to the oilcard_cancel
 * request. The first test seeds a matching oilcard_list record for the logged-in phone, so its
 * cancel deletes that record and closes the screen. The second test opens N8 with no such record
 * and expects the server's 记录不存在 message while the screen stays open.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.R;
import com.ixvolin.captain.bean.BuyOilCradBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.ixvolin.captain.activitys.ShipTradingActivityTest.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OilCardDetailsActivityTest extends AppTest {

    /**
     * Builds an order with a fixed amount of 5000, 10 periods and create time 1500000000; only nid
     * and pay_status vary. Here "0" is the unpaid case that shows the bottom bar and "1" is the
     * paid case that hides it.
     */
    private static BuyOilCradBean order(String nid, String payStatus) {
        BuyOilCradBean b = new BuyOilCradBean();
        b.nid = nid;
        b.amount = "5000";
        b.pay_period = "10";
        b.pay_status = payStatus;
        b.create_time = "1500000000";
        b.contact_name = "张三";
        return b;
    }

    private OilCardDetailsActivity open(BuyOilCradBean b, String token) {
        return start(OilCardDetailsActivity.class, new Intent().putExtra("BuyOilCrad", b).putExtra("token", token));
    }

    @Test
    public void cancelsOrPaysUnpaidOrder() {
        String token = login().token;
        JsonObject card = new JsonObject();
        card.addProperty("nid", "N100");
        // Seeds an oilcard_list record with the same nid so the later cancel has a record to
        // delete; the emptiness check after cancelling depends on it.
        server.records(PHONE, "oilcard_list").add(card);
        OilCardDetailsActivity detail = open(order("N100", "0"), token);
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("立即支付") && shown.contains("5000元 分10期返还") && shown.contains("¥300.00") && shown.contains("N100"));

        click(detail, R.id.tv_paynow);
        Intent pay = nextStarted(detail);
        assertEquals(TopayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("7", pay.getStringExtra("order_mode"));
        assertEquals("N100", pay.getStringExtra("order_number"));
        assertEquals("5000", pay.getStringExtra("pay_money"));
        // Returning result code 1313 from the pay screen must hide the bottom bar, as the next
        // line asserts.
        shadowOf(detail).receiveResult(pay, 1313, null);
        assertEquals(View.GONE, detail.findViewById(R.id.ll_bottom).getVisibility());

        click(detail, R.id.tv_cannel);
        // Cancelling first asks for confirmation in a dialog; only its 确定 sends oilcard_cancel,
        // after which the activity sets result 111 and finishes.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("N100", server.received("oilcard_cancel").get(0).get("nid"));
        assertTrue(server.records(PHONE, "oilcard_list").isEmpty());
        assertEquals(111, shadowOf(detail).getResultCode());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void paidOrderHasNoBarAndUnknownOrderShowsServerMessage() {
        String token = login().token;
        OilCardDetailsActivity paid = open(order("N7", "1"), token);
        assertTrue(texts(paid.getWindow().getDecorView()).contains("记录详情"));
        assertEquals(View.GONE, paid.findViewById(R.id.ll_bottom).getVisibility());

        // N8 has no seeded oilcard_list record, so the cancel reaches the server but the activity
        // stays open and shows the server's reply in a dialog.
        OilCardDetailsActivity unknown = open(order("N8", "0"), token);
        click(unknown, R.id.tv_cannel);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(dialogText(), dialogText().contains("记录不存在"));
        assertTrue(!unknown.isFinishing());
    }
}
