/*
 * Tests the goods trading screens. The market list requests trade_type 1 and shows the seeded
 * goods. The title button opens the sell form, and a filled form is sent with trade_type 0 and
 * leads to the user's own listings. There, confirming a sale updates the backend record and
 * disables the button. The second test checks two of the form's prompts, and that a confirm with a
 * replaced token fails without changing the record.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.widget.Button;

import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.R;
import com.ixvolin.captain.utils.SettingUtil;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Map;

import static com.ixvolin.captain.activitys.ShipTradingActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Tall enough that every row of a list is laid out. */
@Config(qualifiers = "h2000dp")
public class HuowuTradingActivityTest extends AppTest {

    /**
     * Fills every field of the sell form with valid values; tests then blank one field to hit a
     * single check.
     */
    private static void fill(ShellActivity form) {
        type(form, R.id.tv_hwname, "河沙");
        type(form, R.id.tv_lxrdh, "13700000007");
        type(form, R.id.tv_hwsl, "500");
        type(form, R.id.tv_qgwz, "岳阳");
        type(form, R.id.tv_hwjg, "60");
        type(form, R.id.tv_xtbz, "含税");
    }

    @Test
    public void sellsGoodsAndConfirmsSold() {
        login();
        server.put("goods_trade_list", Map.of("goods_name", "碎石", "trade_type", 1, "trade_num", "300", "address", "九江", "price", "80"));
        server.put("goods_trade_list", Map.of("goods_name", "水泥", "trade_type", 1, "trade_num", "200", "address", "武汉", "price", "400"));
        HuowuTradingActivity list = start(HuowuTradingActivity.class);
        // The market list asks for trade_type 1, the same type as the seeded records.
        assertEquals("1", server.received("goods_trade_list").get(0).get("trade_type"));
        String rows = rows(list);
        assertTrue(rows, rows.contains("碎石") && rows.contains("水泥") && rows.contains("300吨") && rows.contains("九江"));

        click(list, R.id.rl_titleRight);
        Intent next = nextStarted(list);
        assertEquals(ShellActivity.class.getName(), next.getComponent().getClassName());
        ShellActivity form = start(ShellActivity.class, next);
        fill(form);
        click(form, R.id.bt_next);
        Map<String, String> sent = server.received("apply_goods_trade").get(0);
        assertEquals("0", sent.get("trade_type"));
        // The remark field is sent under the key remak.
        assertEquals("含税", sent.get("remak"));
        assertEquals("申请成功", toast());
        next = nextStarted(form);
        assertEquals(MyShellActivity.class.getName(), next.getComponent().getClassName());

        MyShellActivity mine = start(MyShellActivity.class, next);
        // The user's own list is the second goods_trade_list request and asks for trade_type 0.
        assertEquals("0", server.received("goods_trade_list").get(1).get("trade_type"));
        rows = rows(mine);
        // The market's goods must not appear among the user's own listings.
        assertTrue(rows, rows.contains("河沙") && rows.contains("确认售出") && !rows.contains("碎石"));
        click(mine, R.id.bt_sold);
        // The record is read back from the backend to match the id sent with the state update.
        String id = server.records(PHONE, "goods_trade_list").get(0).get("id").getAsString();
        assertEquals(id, server.received("update_goods_trade_state").get(0).get("trade_id"));
        // trade_status goes from 0 to 1 on the backend, and the row then shows it as sold.
        assertEquals(1, server.records(PHONE, "goods_trade_list").get(0).get("trade_status").getAsInt());
        assertTrue(rows(mine).contains("已售出"));
        assertFalse(((Button) mine.findViewById(R.id.bt_sold)).isEnabled());
    }

    @Test
    public void formChecksAndFailedConfirm() {
        login();
        ShellActivity form = start(ShellActivity.class);
        click(form, R.id.bt_next);
        assertEquals("请输入货物名称", toast());
        fill(form);
        type(form, R.id.tv_qgwz, "");
        click(form, R.id.bt_next);
        // With every other field filled, a blank destination gives its own prompt and nothing is
        // sent.
        assertEquals("请输入求购目的的", toast());
        assertTrue(server.received("apply_goods_trade").isEmpty());

        type(form, R.id.tv_qgwz, "岳阳");
        // This valid submit creates the record the sold button acts on next.
        click(form, R.id.bt_next);
        MyShellActivity mine = start(MyShellActivity.class);
        // Replacing the saved token makes the confirm fail, so the toast reports failure and
        // trade_status stays 0.
        SettingUtil.saveToken(mine, "expired");
        click(mine, R.id.bt_sold);
        assertEquals("确认失败", toast());
        assertEquals(0, server.records(PHONE, "goods_trade_list").get(0).get("trade_status").getAsInt());
    }
}
