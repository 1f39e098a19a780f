/*
 * Fills in ShenQingBuTieActivity's subsidy form and checks both the apply_plus_oil request and the
 * list in BuTieListActivity. The form checks amount, ship number, station and time in that order,
 * each with its own toast, and sends nothing until all are set. An expired token on submit leads
 * to LoginActivity. The list test refreshes until the new entry and the seeded one both show,
 * newest first.
 */
package com.ixvolin.captain.activitys;

import android.app.AlertDialog;

import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.utils.SettingUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static com.ixvolin.captain.activitys.OilCardActivityTest.refresh;
import static com.ixvolin.captain.activitys.OilCardActivityTest.rows;
import static com.ixvolin.captain.activitys.ShipTradingActivityTest.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShenQingBuTieActivityTest extends AppTest {

    @Test
    public void appliesForSubsidyAndSeesItListed() {
        login();
        server.put("plus_oil_list", Map.of("ship_number", "鄂A0001", "oil_name", "东湖加油站", "amount", "800", "rise", "120", "oil_status", 1));
        ShenQingBuTieActivity form = start(ShenQingBuTieActivity.class);
        type(form, R.id.tv_lxrnum, "1500");
        type(form, R.id.tv_carenum, "210");
        type(form, R.id.tv_jss_wz, "湘C0001");
        click(form, R.id.tv_jyz);
        // The station is chosen from an alert dialog's list; item 1 is the one sent as 南岸石化加油站.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        click(form, R.id.tv_jytime);
        // Confirming the date picker without changing it keeps today's date, which is why today is
        // computed right after and expected as oil_time.
        clickText(form.getWindow().getDecorView(), "确定");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        click(form, R.id.bt_next);

        Map<String, String> sent = server.received("apply_plus_oil").get(0);
        assertEquals("南岸石化加油站", sent.get("oil_name"));
        assertEquals(today, sent.get("oil_time"));
        assertEquals("210", sent.get("rise"));
        assertEquals("申请成功", toast());

        click(form, R.id.rl_titleRight);
        BuTieListActivity list = start(BuTieListActivity.class, nextStarted(form));
        android.widget.ListView view = (android.widget.ListView) list.findViewById(R.id.mListView);
        // Uses refresh from OilCardActivityTest with a condition of two adapter rows: the
        // submitted application plus the seeded one.
        refresh(list, R.id.pcf_refresh, () -> view.getAdapter().getCount() == 2);
        String rows = rows(view);
        // The new entry, not yet reviewed, reads 审核中, while the seeded one with oil_status 1 reads
        // 已通过.
        assertTrue(rows, rows.indexOf("湘C0001") < rows.indexOf("鄂A0001") && rows.contains("湘C0001 审核中 南岸石化加油站 1500元 210升 " + today));
        assertTrue(rows, rows.contains("800元") && rows.contains("已通过"));
    }

    @Test
    public void checksEachFieldAndLogsOutOnExpiredLogin() {
        login();
        ShenQingBuTieActivity form = start(ShenQingBuTieActivity.class);
        click(form, R.id.bt_next);
        assertEquals("请输入加油金额", toast());
        type(form, R.id.tv_lxrnum, "1500");
        type(form, R.id.tv_carenum, "210");
        click(form, R.id.bt_next);
        assertEquals("请输入船号", toast());
        type(form, R.id.tv_jss_wz, "湘C0001");
        click(form, R.id.bt_next);
        assertEquals("请选择加油站", toast());
        click(form, R.id.tv_jyz);
        // Only station and time are left, so choosing item 0 moves the failure on to the time
        // check.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        click(form, R.id.bt_next);
        assertEquals("请选择加油时间", toast());
        assertTrue(server.received("apply_plus_oil").isEmpty());

        click(form, R.id.tv_jytime);
        clickText(form.getWindow().getDecorView(), "确定");
        // Saving a token the server does not accept just before submitting makes the server's
        // expiry reply drive the logout path.
        SettingUtil.saveToken(form, "expired");
        click(form, R.id.bt_next);
        assertEquals("登录已失效，请重新登录", toast());
        assertNull(SPUtils.getObject(RuntimeEnvironment.getApplication(), "login_info"));
        assertEquals(LoginActivity.class.getName(), nextStarted(form).getComponent().getClassName());
    }
}
