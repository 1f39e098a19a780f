/*
 * Tests withdrawing from the wallet: choosing a card in TixianChooseBankActivity, the amount
 * checks, the apply_cash request, and what the wallet and the withdrawal record show afterwards.
 * It also covers unbinding a card and bad card-list replies. withdraw() sets the balance and two
 * bound cards on the server, opens the wallet, then opens WithdrawActivity from the wallet's
 * bt_refence. The wallet is kept in a field, so tests can read it after the withdrawal screen
 * closes.
 */
package com.ixvolin.captain.activitys;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.R;

import org.junit.Test;

import java.util.Map;

import static com.ixvolin.captain.activitys.MyWalletAccountActivityTest.back;
import static com.ixvolin.captain.fragment.MineFragmentTest.ERROR_PAGE;
import static com.ixvolin.captain.fragment.MineFragmentTest.assertFailed;
import static com.ixvolin.captain.activitys.MyWalletAccountActivityTest.open;
import static com.ixvolin.captain.activitys.MyWalletAccountActivityTest.rows;
import static com.ixvolin.captain.activitys.MyWalletAccountActivityTest.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WithdrawActivityTest extends AppTest {

    /**
     * The first card put on the server; apply_cash must send its id as bind_id.
     */
    private JsonObject card;
    /**
     * Kept so tests can check the wallet's amounts after WithdrawActivity finishes.
     */
    private MyWalletAccountActivity wallet;

    /**
     * Each test calls this first, because it logs in and sets the server state that the wallet
     * reads when it opens.
     */
    private WithdrawActivity withdraw(String balance) {
        login();
        server.wallet(PHONE).addProperty("balance", balance);
        // server.put returns the stored record, and its id field is read later to check bind_id.
        card = server.put("user_bank_list", Map.of("bank_name", "招商银行", "card_type", "借记卡", "card_no", "6225880012345678"));
        server.put("user_bank_list", Map.of("bank_name", "工商银行", "card_type", "借记卡", "card_no", "6222020000001111"));
        wallet = wallet();
        return open(wallet, R.id.bt_refence, WithdrawActivity.class);
    }

    /**
     * Clicking position 0 picks 招商银行, the first card put. Handing the chooser back to the
     * withdrawal screen makes tv_card show that bank.
     */
    private void chooseFirstCard(WithdrawActivity w) {
        TixianChooseBankActivity choose = open(w, R.id.tv_card, TixianChooseBankActivity.class);
        ((ListView) choose.findViewById(R.id.lv_lv)).performItemClick(null, 0, 0);
        back(w, choose);
    }

    @Test
    public void withdrawsToChosenCardThenRecordAndWalletShowIt() {
        WithdrawActivity w = withdraw("500.00");
        assertEquals("500.00元", text(w, R.id.tv_balance));
        chooseFirstCard(w);
        assertEquals("招商银行", text(w, R.id.tv_card));
        type(w, R.id.et_money, "200");
        click(w, R.id.bt_withdraw);
        Map<String, String> sent = server.received("apply_cash").get(0);
        assertEquals("200 " + card.get("id").getAsString(), sent.get("money") + " " + sent.get("bind_id"));
        assertEquals("提现申请已提交", toast());
        assertTrue(w.isFinishing());
        // After MyWalletAccountActivityTest.later(), the wallet shows the balance minus the
        // withdrawal: 500.00 − 200 = 300.00 available, with 200.00 frozen.
        MyWalletAccountActivityTest.later();
        assertEquals("￥300.00", text(wallet, R.id.tv_money));
        assertEquals("￥200.00", text(wallet, R.id.tv_frost_tixian));
        TixianRecordActivity records = open(wallet, R.id.tv_records, TixianRecordActivity.class);
        assertEquals("招商银行 - 200.00 申请提现 |", rows((ListView) records.findViewById(R.id.mListView)).replaceAll("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d ", ""));
    }

    @Test
    public void aBadCardListReplySaysItFailed() {
        WithdrawActivity w = withdraw("500.00");
        // Both a proxy error page and a reply with code "1" must end in the failure dialog.
        // assertFailed closes the dialog before the next round.
        for (String body : new String[]{ERROR_PAGE, "{\"code\":\"1\"}"}) {
            server.answer("user_bank_list", body);
            open(w, R.id.tv_card, TixianChooseBankActivity.class);
            assertFailed();
        }
    }

    @Test
    public void unbindsACardFromTheChooser() {
        WithdrawActivity w = withdraw("100.00");
        JsonObject own = new JsonObject();
        own.addProperty("id", "90");
        own.addProperty("bank_name", "建设银行");
        own.addProperty("card_type", "借记卡");
        // A card added straight to the user's records with id 90 ends up at row 0, the row whose
        // unbind is clicked.
        server.records(PHONE, "user_bank_list").add(own);
        TixianChooseBankActivity choose = open(w, R.id.tv_card, TixianChooseBankActivity.class);
        ListView lv = choose.findViewById(R.id.lv_lv);
        assertTrue(lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_unbind).performClick());
        MyWalletAccountActivityTest.later();
        assertEquals("90", server.received("user_relieve_bind_bank").get(0).get("bind_id"));
        // After unbinding, the list holds the two cards put by withdraw() and a final add-card
        // row.
        assertEquals("招商银行 借记卡  解绑 |工商银行 借记卡  解绑 |添加银行卡 |", rows(lv));
    }

    @Test
    public void refusesWithoutCardOrAmountAndAboveBalance() {
        WithdrawActivity w = withdraw("100.00");
        // With no card chosen, the card toast comes before any check on the amount.
        type(w, R.id.et_money, "50");
        click(w, R.id.bt_withdraw);
        assertEquals("请选择银行卡", toast());
        chooseFirstCard(w);
        type(w, R.id.et_money, "");
        click(w, R.id.bt_withdraw);
        assertEquals("请输入提现金额", toast());
        // 100.01 exceeds the 100.00 balance by one cent and is refused on the screen, so
        // apply_cash is never sent by any of these three tries.
        type(w, R.id.et_money, "100.01");
        click(w, R.id.bt_withdraw);
        assertEquals("提现金额不能大于余额", toast());
        assertTrue(server.received("apply_cash").isEmpty());
        // Lowering the server balance after the screen loaded lets 50 pass the local check against
        // 100.00. The server then refuses it: the over-balance dialog shows, the screen stays
        // open, and no cash_list entry is recorded.
        server.wallet(PHONE).addProperty("balance", "10.00");
        type(w, R.id.et_money, "50");
        click(w, R.id.bt_withdraw);
        assertTrue(dialogText().contains("提现金额超出可用余额"));
        assertFalse(w.isFinishing());
        assertTrue(server.records(PHONE, "cash_list").isEmpty());
    }
}
