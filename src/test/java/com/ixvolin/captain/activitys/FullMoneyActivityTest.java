/*
 * Tests the wallet top-up. An empty amount is refused, and an unpaid request shows a dialog and
 * opens nothing. Once the backend is marked paid, the request opens the web payment page. The
 * page's script callback with "1" reports success, and after backing out the wallet shows the new
 * balance.
 */
package com.ixvolin.captain.activitys;

import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.R;

import org.junit.Test;

import java.util.Map;

import backend.BackendServer;

import static com.ixvolin.captain.activitys.MyWalletAccountActivityTest.back;
import static com.ixvolin.captain.activitys.MyWalletAccountActivityTest.open;
import static com.ixvolin.captain.activitys.MyWalletAccountActivityTest.wallet;
import static com.ixvolin.captain.activitys.TopayActivityTest.payWeb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FullMoneyActivityTest extends AppTest {

    @Test
    public void rechargeGoesToWebPayAndReloadsTheWalletOnlyWhenPaid() {
        login();
        MyWalletAccountActivity wallet = wallet();
        FullMoneyActivity full = open(wallet, R.id.bt_full_money, FullMoneyActivity.class);
        click(full, R.id.bt_pay);
        assertEquals("请输入充值金额", toast());
        type(full, R.id.et_money, "100");
        click(full, R.id.bt_pay);
        Map<String, String> sent = server.received("get_yeepay_post_data").get(0);
        assertEquals("100 recharge", sent.get("money") + " " + sent.get("type"));
        assertTrue(dialogText().contains("支付未完成"));
        assertNull(nextStarted(full));
        // BackendServer.paid is a static switch that lets the next request open the payment page.
        // The balance set beside it is what the reloaded wallet must show.
        BackendServer.paid = true;
        server.wallet(PHONE).addProperty("balance", "100.00");
        click(full, R.id.bt_pay);
        PayWebActivity web = payWeb(full);
        // Calls the page's JavaScript bridge directly with "1", the value this test treats as a
        // finished payment.
        web.myJavaScriptInterface.showToast("1");
        back(full, web);
        assertEquals("充值成功", toast());
        back(wallet, full);
        assertEquals("￥100.00", text(wallet, R.id.tv_money));
    }
}
