/*
 * Drives the bank card screens from the wallet. It lists bound cards with an add-card footer, adds
 * a card through a lookup and a confirmation screen, opens a card's detail and unbinds it. It also
 * covers the add screen's empty-input prompt and a failed lookup. The first test relies on step
 * order: the login record is saved with a name and ID number before any screen reads it, and each
 * pushed screen is backed out with back before the list is checked again.
 */
package com.ixvolin.captain.activitys;

import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.bean.LoginBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static com.ixvolin.captain.activitys.MyWalletAccountActivityTest.back;
import static com.ixvolin.captain.activitys.MyWalletAccountActivityTest.later;
import static com.ixvolin.captain.activitys.MyWalletAccountActivityTest.open;
import static com.ixvolin.captain.activitys.MyWalletAccountActivityTest.rows;
import static com.ixvolin.captain.activitys.MyWalletAccountActivityTest.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChooseBankActivityTest extends AppTest {

    @Test
    public void addsCardShowsItsDetailAndUnbindsIt() {
        LoginBean me = login();
        // The name and ID number are written into the stored login record because the confirmation
        // screen shows them and the bind request carries them, as the later asserts show.
        me.user_name = "张三丰";
        me.id_card = "420106199001011234";
        SPUtils.saveObject(RuntimeEnvironment.getApplication(), "login_info", me);
        // The lookup answer's prefix matches the first six digits of the card number typed below.
        server.put("get_bank_info", Map.of("prefix", "622588", "bank_name", "招商银行", "bank_code", "CMB", "card_type", "借记卡"));
        server.put("user_bank_list", Map.of("bank_name", "工商银行", "card_type", "借记卡", "bank_number", "6222020000001111"));
        ChooseBankActivity list = open(wallet(), R.id.tv_bank, ChooseBankActivity.class);
        ListView lv = (ListView) list.findViewById(R.id.lv_lv);
        // One bound card plus the footer row, each row's texts ending in '|'.
        assertEquals("工商银行 借记卡  尾号1111  解绑 |添加银行卡 |", rows(lv));

        // The footer is not a data row, so it is reached through the wrapping adapter at its last
        // position.
        HeaderViewListAdapter withFooter = (HeaderViewListAdapter) lv.getAdapter();
        assertTrue(withFooter.getView(withFooter.getCount() - 1, null, lv).performClick());
        AddBankActivity add = launch(AddBankActivity.class, nextStarted(list));
        type(add, R.id.tv_carenum, "6225880012345678");
        AddSecoundActivity confirm = open(add, R.id.bt_next, AddSecoundActivity.class);
        assertEquals("6225880012345678", server.received("get_bank_info").get(0).get("card_no"));
        // The confirmation keeps the ID number's first three and last four digits, and only the
        // card number's last four.
        assertEquals("张三丰 420********1234 招商银行 ************5678",
                text(confirm, R.id.tv_username) + " " + text(confirm, R.id.tv_iccard) + " " + text(confirm, R.id.tv_bankname)
                        + " " + text(confirm, R.id.tv_carenum));
        click(confirm, R.id.bt_next);
        Map<String, String> bound = server.received("user_bind_bank").get(0);
        assertEquals("6225880012345678 张三丰 420106199001011234 招商银行 CMB 借记卡", String.join(" ", bound.get("card_no"),
                bound.get("user_name"), bound.get("id_no"), bound.get("bank_name"), bound.get("bank_code"), bound.get("card_type")));
        back(add, confirm);
        back(list, add);
        // The newly bound card is listed first, above the card seeded at the start.
        assertEquals("招商银行 借记卡  尾号5678  解绑 |工商银行 借记卡  尾号1111  解绑 |添加银行卡 |", rows(lv));

        lv.performItemClick(null, 0, 0);
        BankDescActivity desc = launch(BankDescActivity.class, nextStarted(list));
        // The detail screen masks differently from the confirmation: only the first character of
        // the name is hidden, and the card keeps its first four and last three digits.
        assertEquals("招商银行 *三丰 420********1234 6225************678", text(desc, R.id.tv_cardtype) + " "
                + text(desc, R.id.tv_username) + " " + text(desc, R.id.tv_phonenum) + " " + text(desc, R.id.tv_carenum));

        // The bind id is read from the backend's stored card before unbinding, because afterwards
        // the record is gone.
        String id = server.records(PHONE, "user_bank_list").get(0).get("id").getAsString();
        assertTrue(lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_unbind).performClick());
        // Lets pending and delayed work run so the unbind request is sent and the list reloads
        // before the asserts.
        settle();
        later();
        assertEquals(id, server.received("user_relieve_bind_bank").get(0).get("bind_id"));
        // The backend holds no card for the user afterwards, while the list still shows the card
        // seeded at the start.
        assertTrue(server.records(PHONE, "user_bank_list").isEmpty());
        assertEquals("工商银行 借记卡  尾号1111  解绑 |添加银行卡 |", rows(lv));
    }

    @Test
    public void addBankShowsItsPromptAndTheLookupFailure() {
        login();
        AddBankActivity add = start(AddBankActivity.class);
        // Submitting with no card number stops at a toast.
        click(add, R.id.bt_next);
        assertEquals("请输入银行卡号", toast());
        type(add, R.id.tv_carenum, "9999000011112222");
        click(add, R.id.bt_next);
        // A number with no lookup match shows a dialog, opens no next screen and keeps this one
        // open.
        assertTrue(dialogText().contains("未查询到该银行卡信息"));
        assertEquals(null, nextStarted(add));
        assertFalse(add.isFinishing());
    }
}
