/*
 * Drives TopayActivity through both of its ways to pay: balance payment through the
 * balance_payment request, and web payment through get_yeepay_post_data and PayWebActivity. When a
 * test sets BackendServer.paid, the stub server reports the payment as done. Without it, the
 * screen shows the unfinished-payment dialog and stays open. The result code the screen finishes
 * with depends on order_mode: 1313 for mode 7 and 10010 for mode 4.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;

import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.R;

import org.junit.Test;

import java.util.Map;

import backend.BackendServer;

import static com.ixvolin.captain.activitys.MyWalletAccountActivityTest.back;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TopayActivityTest extends AppTest {

    /** As OilCardDetailsActivity (order_mode 7) and CarInsuranceDetailActivity (4) start it. */
    private TopayActivity topay(String mode) {
        return start(TopayActivity.class, new Intent().putExtra("order_number", "NO1001").putExtra("pay_money", "300.00")
                .putExtra("order_mode", mode));
    }

    /**
     * Checks that the last intent started from `from` targets PayWebActivity, then launches it
     * with that same intent so its extras reach the web screen unchanged.
     */
    static PayWebActivity payWeb(android.app.Activity from) {
        Intent next = nextStarted(from);
        assertEquals(PayWebActivity.class.getName(), next.getComponent().getClassName());
        return launch(PayWebActivity.class, next);
    }

    @Test
    public void balancePayAnswersUnpaidAndStays() {
        login();
        TopayActivity pay = topay("7");
        assertEquals("NO1001 300.00元", text(pay, R.id.tv_ordernum) + " " + text(pay, R.id.tv_pay_money));
        click(pay, R.id.bt_pay);
        Map<String, String> sent = server.received("balance_payment").get(0);
        assertEquals("NO1001 300.00 7", sent.get("order_number") + " " + sent.get("money") + " " + sent.get("order_mode"));
        assertTrue(dialogText().contains("支付未完成"));
        assertFalse(pay.isFinishing());
        // No intent was started, so the balance path never opens the web page.
        assertNull(nextStarted(pay));
    }

    @Test
    public void paidAnswersEachCallersResultCode() {
        login();
        BackendServer.paid = true;
        TopayActivity oil = topay("7");
        click(oil, R.id.bt_pay);
        assertEquals("支付成功", toast());
        assertEquals(1313, shadowOf(oil).getResultCode());
        TopayActivity insurance = topay("4");
        // Choosing rb_webpay first sends the pay button to get_yeepay_post_data and PayWebActivity
        // instead of balance_payment.
        insurance.findViewById(R.id.rb_webpay).performClick();
        click(insurance, R.id.bt_pay);
        assertEquals("NO1001", server.received("get_yeepay_post_data").get(0).get("order_number"));
        PayWebActivity web = payWeb(insurance);
        // The page reports its outcome through the JavaScript interface, and "0" counts as a
        // failure. The screen then shows the failure toast and stays open, so the same pay button
        // can be tried again.
        web.myJavaScriptInterface.showToast("0");
        back(insurance, web);
        assertEquals("支付失败", toast());
        assertFalse(insurance.isFinishing());
        click(insurance, R.id.bt_pay);
        web = payWeb(insurance);
        // "1" counts as success, so the mode-4 caller gets result code 10010 and the payment
        // screen finishes.
        web.myJavaScriptInterface.showToast("1");
        back(insurance, web);
        assertEquals(10010, shadowOf(insurance).getResultCode());
        assertTrue(insurance.isFinishing());
    }
}
