/*
 * Tests ShipTradingActivity's trade list and ShouGouActivity's post form, and supplies view
 * helpers that other tests import. clickText and find search a view tree depth-first for a
 * TextView whose text matches exactly, click it and let pending work settle; rows joins the texts
 * of the recycle_quote list. The tests post a purchase with today's build date and see it listed
 * first after a refresh. They also check the reply that lacks its message, and walk the form's
 * checks, an expired token and the 20-per-page paging.
 */
package com.ixvolin.captain.activitys;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.R;
import com.ixvolin.captain.utils.SettingUtil;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static com.ixvolin.captain.fragment.MineFragmentTest.assertFailed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tall enough that every row of a list is laid out. */
@Config(qualifiers = "h2000dp")
public class ShipTradingActivityTest extends AppTest {

    /** Clicks the shown view whose text is text (the picker's 确定, a dialog's item). */
    static void clickText(View root, String text) {
        // Asserting both that a view was found and that performClick reported a handled click
        // makes a missing or unclickable target fail here instead of later.
        View v = find(root, text);
        assertTrue(text, v != null && v.performClick());
        settle();
    }

    private static View find(View view, String text) {
        // contentEquals compares characters with the CharSequence directly, so styled text matches
        // too; the first match in depth-first order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Children are searched in index order; null means no view under root shows the text.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View v = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    static String rows(Activity activity) {
        return texts(activity.findViewById(R.id.recycle_quote));
    }

    /**
     * Only name, trade type and ship number vary; every entry shares length 60, tonnage 900,
     * price, phone, build_time 0 and create time 1500000000.
     */
    private static Map<String, Object> ship(String name, int type, String number) {
        return Map.of("contact_name", name, "trade_type", type, "ship_number", number, "longs", "60", "tonnage", "900",
                "price", "120万", "uphone", "13900000009", "build_time", 0, "create_time", 1500000000);
    }

    @Test
    public void postsPurchaseWithBuildDateAndRefreshesList() {
        login();
        server.put("ship_trade_list", ship("王船东", 0, "鄂A1234"));
        server.put("ship_trade_list", ship("李老板", 1, "鄂B5678"));
        ShipTradingActivity list = start(ShipTradingActivity.class);
        String rows = rows(list);
        assertTrue(rows, rows.contains("王船东") && rows.contains("李老板") && rows.contains("60米") && rows.contains("无"));
        // The ship number of the trade_type 0 entry appears in the list text, while that of the
        // trade_type 1 entry does not.
        assertTrue(rows.contains("鄂A1234") && !rows.contains("鄂B5678"));

        click(list, R.id.rl_titleRight);
        Intent next = nextStarted(list);
        assertEquals(ShouGouActivity.class.getName(), next.getComponent().getClassName());
        ShouGouActivity form = start(ShouGouActivity.class, next);
        type(form, R.id.tv_lxrname, "张三");
        type(form, R.id.tv_carenum, "13700000007");
        type(form, R.id.tv_cc_cc, "55");
        type(form, R.id.tv_cc_ck, "11");
        type(form, R.id.tv_dw_dw, "800");
        type(form, R.id.tv_sj_dw, "780");
        type(form, R.id.tv_jss_wz, "后");
        type(form, R.id.tv_price, "90万");
        type(form, R.id.tv_chuan_num, "湘C0001");
        // Ticking cb_qiugou is what makes the request send trade_type "1".
        form.findViewById(R.id.cb_qiugou).performClick();
        click(form, R.id.tv_jznf_value);
        clickText(form.getWindow().getDecorView(), "确定");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        click(form, R.id.bt_next);

        Map<String, String> sent = server.received("apply_ship_trade").get(0);
        assertEquals("1", sent.get("trade_type"));
        assertEquals(today, sent.get("build_time"));
        // The server stores the post as the first ship_trade_list record for PHONE, which is why
        // it later shows above the earlier entries.
        assertEquals("张三", server.records(PHONE, "ship_trade_list").get(0).get("contact_name").getAsString());
        assertEquals("申请成功", toast());
        assertEquals(10086, shadowOf(form).getResultCode());
        assertTrue(form.isFinishing());

        // Handing 10086 back to the list and refreshing must grow it to three rows, with the new
        // post first, its build date shown and its ship number 湘C0001 absent.
        shadowOf(list).receiveResult(next, 10086, null);
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recycle_quote);
        OilCardActivityTest.refresh(list, R.id.ptr_framelayout, () -> recycler.getAdapter().getItemCount() == 3);
        rows = rows(list);
        assertTrue(rows, rows.indexOf("张三") < rows.indexOf("王船东") && rows.contains(today) && !rows.contains("湘C0001"));
    }

    @Test
    public void aListReplyWithoutItsMessageSaysItFailed() {
        login();
        // Answers the list request with a reply that holds only a code field and no message.
        server.answer("ship_trade_list", "{\"code\":\"1\"}");
        start(ShipTradingActivity.class);
        assertFailed();
    }

    @Test
    public void formChecksServerErrorAndPaging() {
        String token = login().token;
        ShouGouActivity form = start(ShouGouActivity.class);
        click(form, R.id.bt_next);
        assertEquals("请输入联系人名称", toast());
        type(form, R.id.tv_lxrname, "张三");
        type(form, R.id.tv_carenum, "137");
        type(form, R.id.tv_cc_cc, "55");
        type(form, R.id.tv_cc_ck, "11");
        type(form, R.id.tv_dw_dw, "800");
        type(form, R.id.tv_sj_dw, "780");
        click(form, R.id.bt_next);
        assertEquals("请输入驾驶室位置", toast());
        type(form, R.id.tv_jss_wz, "后");
        type(form, R.id.tv_price, "90万");
        type(form, R.id.tv_chuan_num, "湘C0001");
        // With a rejected token the post is still sent but the form stays open after the expiry
        // toast; no date was picked, so build_time is absent from that request.
        SettingUtil.saveToken(form, "expired");
        click(form, R.id.bt_next);
        assertEquals("登录已失效，请重新登录", toast());
        assertFalse(form.isFinishing());
        assertFalse(server.received("apply_ship_trade").get(0).containsKey("build_time"));

        SettingUtil.saveToken(form, token);
        // 21 entries make one full page of 20 plus a single row on page two.
        for (int i = 1; i <= 21; i++) {
            server.put("ship_trade_list", ship("船东" + i, 0, "N" + i));
        }
        ShipTradingActivity list = start(ShipTradingActivity.class);
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recycle_quote);
        assertEquals(20, recycler.getAdapter().getItemCount());
        recycler.scrollToPosition(19);
        settle();
        // Calling onScrollStateChanged directly with IDLE after scrolling to row 19 triggers the
        // load of page 2, which adds the 21st row.
        recycler.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        settle();
        assertEquals("2", server.received("ship_trade_list").get(1).get("page"));
        assertEquals(21, recycler.getAdapter().getItemCount());
    }
}
