/*
 * Opens SourceDetailActivity the way SourceFragment does and checks the shown source, the quote
 * dialog and its rules. Sources are seeded in supplier_order_list with a loading time one day
 * ahead or one day past. The quote area shows for S1 opened normally, but not for S9, whose
 * loading time has passed, nor for S1 pushed with status 2. A quote typed into the dialog is sent
 * as add_quote with a decimal amount and the token, shown on screen and kept when the detail is
 * reopened. Empty, zero and 49 are refused; a user without status 1 is then pointed to
 * AuthNameActivity.
 */
package com.ixvolin.captain.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.R;
import com.ixvolin.captain.bean.LoginBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SourceDetailActivityTest extends AppTest {

    @Test
    public void showsASourceAndQuotesOnIt() {
        LoginBean lb = login();
        server.user(PHONE).addProperty("status", "1");
        // Loading time is in seconds: now plus 86400, one day ahead, so the source is still open
        // for quotes.
        server.put("supplier_order_list", source("S1", System.currentTimeMillis() / 1000 + 86400));
        server.put("supplier_order_list", source("S2", System.currentTimeMillis() / 1000 + 86400));
        SourceDetailActivity activity = open("S1");
        assertEquals("张三", text(activity, R.id.tv_username));
        // The four begin_ fields are joined with no separator into one address line.
        assertEquals("江苏省南京市长江下关码头", text(activity, R.id.tv_begin_address));
        assertEquals("S1", text(activity, R.id.tv_ordernum));
        // meter "20" is shown as 20.0吨, so the weight is parsed as a number before formatting.
        assertEquals("20.0吨", text(activity, R.id.tv_goods_weight));
        assertEquals("1000.00元", text(activity, R.id.tv_deposit));
        // An empty message shows as 无.
        assertEquals("无", text(activity, R.id.tv_note));
        assertEquals("发货后付款", text(activity, R.id.tv_paytype));
        assertEquals("立即报价", text(activity, R.id.btn_quote));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llquote).getVisibility());

        // Typing 60 is sent as "60.0", so the amount is parsed as a number before sending.
        Dialog dialog = quote(activity, "60");
        Map<String, String> sent = server.received("add_quote").get(0);
        assertEquals("60.0", sent.get("quote"));
        assertEquals("S1", sent.get("order_number"));
        assertEquals(lb.token, sent.get("token"));
        assertEquals("60.0", server.records(PHONE, "order_quote_list").get(0).get("quote").getAsString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_successed).getVisibility());
        // After a successful quote the screen shows the amount and the button switches to 修改报价
        // without reloading.
        assertEquals("60.0", text(activity, R.id.tv_quote));
        assertEquals("修改报价", text(activity, R.id.btn_quote));
        // Reopening S1 reads the stored quote back, so the label also holds in a fresh activity.
        assertEquals("修改报价", text(open("S1"), R.id.btn_quote));
    }

    @Test
    public void quoteRulesAndTheRealNameCode() {
        login();
        server.put("supplier_order_list", source("S1", System.currentTimeMillis() / 1000 + 86400));
        // S9's loading time is a day in the past, so its detail hides the quote area.
        server.put("supplier_order_list", source("S9", System.currentTimeMillis() / 1000 - 86400));
        assertEquals(View.GONE, open("S9").findViewById(R.id.llquote).getVisibility());
        // An order under way (status 2), opened from its push, offers no quote though loading is still ahead.
        Intent pushed = new Intent().putExtra("order_number", "S1").putExtra("status", "2").putExtra("order_push", "true");
        assertEquals(View.GONE, start(SourceDetailActivity.class, pushed).findViewById(R.id.llquote).getVisibility());
        SourceDetailActivity activity = open("S1");
        // Each pair is a typed amount and its expected toast: empty, zero and 49, none of which
        // reaches the server.
        String[][] wrong = {{"", "请输入报价金额!"}, {"0", "请输入正确的金额!"}, {"49", "报价金额一定要大于预交的定金保证金!"}};
        for (String[] w : wrong) {
            quote(activity, w[0]);
            assertEquals(w[1], toast());
        }
        assertTrue(server.received("add_quote").isEmpty());
        // 50 passes the checks and is sent; this user was never given status 1, so a dialog about
        // 未实名认证 follows and its 确定 leads to AuthNameActivity.
        quote(activity, "50");
        assertEquals(1, server.received("add_quote").size());
        assertTrue(dialogText().contains("未实名认证"));
        clickDialog("确定");
        assertEquals(AuthNameActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void quoteWithoutTheDetailIsSent() {
        login();
        // S404 is not seeded, so the detail has nothing to show, yet a quote from its dialog is
        // still sent.
        SourceDetailActivity activity = open("S404");
        quote(activity, "60");
        assertEquals("60.0", server.received("add_quote").get(0).get("quote"));
    }

    /**
     * Builds a source; callers vary only the number and the loading time, which is stored as a
     * string of seconds.
     */
    private static Map<String, Object> source(String no, long loading) {
        Map<String, Object> m = new HashMap<>();
        m.put("order_number", no);
        m.put("status", "1");
        m.put("user_name", "张三");
        m.put("begin_province", "江苏省");
        m.put("begin_city", "南京市");
        m.put("begin_area", "长江");
        m.put("begin_place", "下关码头");
        m.put("end_province", "上海市");
        m.put("end_city", "上海市");
        m.put("goods_name", "煤炭");
        m.put("meter", "20");
        m.put("loading_time", String.valueOf(loading));
        m.put("deposit_amount", "1000.00");
        m.put("message", "");
        m.put("quote", "0");
        m.put("payment_method", "2");
        m.put("user_phone", "13900000000");
        return m;
    }

    /** The detail as SourceFragment opens it. */
    private SourceDetailActivity open(String orderNumber) {
        Intent intent = new Intent();
        intent.putExtra("order_number", orderNumber);
        // driver D1, status 1 and type 2 are the extras every normally opened detail in this class
        // receives.
        intent.putExtra("driver_id", "D1");
        intent.putExtra("status", "1");
        intent.putExtra("type", "2");
        return start(SourceDetailActivity.class, intent);
    }

    /** 立即报价, the amount typed, 确定. */
    private static Dialog quote(SourceDetailActivity activity, String amount) {
        click(activity, R.id.btn_quote);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_quote)).setText(amount);
        assertTrue(dialog.findViewById(R.id.tv_sure).performClick());
        // Lets the add_quote request and any reply dialog finish before the caller checks them.
        settle();
        return dialog;
    }
}
