/*
 * Exercises the captain list screen. Captains are added by phone through a popup, listed by name
 * and phone, then called or deleted. In picker mode, a tap instead answers the caller with the
 * chosen captain. The add helper opens the popup from the title bar's right button, fills the
 * phone, confirms, and lets 2000 ms pass for the reply. Each test logs in and registers the
 * captains on the server first, so an add by phone can find them.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.R;
import com.ixvolin.captain.bean.MyCaptainBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyCaptainActivityTest extends AppTest {

    private static void add(MyCaptainActivity activity, String phone) {
        click(activity, R.id.rl_titleRight);
        // The popup is the latest one the application shadow saw, so this must run right after the
        // click that shows it.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) popup.findViewById(R.id.etTell)).setText(phone);
        popup.findViewById(R.id.btnSure).performClick();
        pass(2000);
    }

    @Test
    public void addsCaptainsByPhoneListsAndDeletesThem() {
        login();
        server.addUser("13900000001", "pw123456").addProperty("user_name", "张船长");
        server.addUser("13900000002", "pw123456").addProperty("user_name", "李船长");
        // The type extra sets the behaviour: with "3" a row tap dials, while with "1" (second
        // test) it answers the caller.
        MyCaptainActivity activity = start(MyCaptainActivity.class, new Intent().putExtra("type", "3"));
        pass(2000);
        // An empty phone is refused with a toast.
        add(activity, "");
        assertEquals("请输入已注册为船长的手机号!", toast());
        add(activity, "13900000001");
        assertEquals("添加成功", toast());
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A successful add closes the popup.
        assertTrue(!window.isShowing());
        add(activity, "13900000002");
        ListView lv = activity.findViewById(R.id.mListView);
        assertEquals(2, lv.getCount());
        // The newest captain comes first: after adding 张船长 then 李船长, row 0 is 李船长, which is why
        // the dial below goes to 13900000002.
        assertTrue(texts(lv).contains("李船长 13900000002") && texts(lv).contains("张船长 13900000001"));

        lv.performItemClick(lv.getChildAt(0), 0, 0);
        assertEquals("tel:13900000002", nextStarted(activity).getDataString());

        // Deletes row 0 (李船长). The server then keeps one boatman_list record for the logged-in
        // phone, and the list shrinks to one row.
        lv.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        pass(3000);
        assertEquals("删除成功!", toast());
        assertEquals(1, server.records(PHONE, "boatman_list").size());
        assertEquals(1, lv.getCount());
        assertTrue(texts(lv).contains("张船长"));
    }

    @Test
    public void asAPickerATapAnswersTheCaptain() {
        login();
        server.addUser("13900000001", "pw123456").addProperty("user_name", "张船长");
        MyCaptainActivity activity = start(MyCaptainActivity.class, new Intent().putExtra("type", "1"));
        pass(2000);
        add(activity, "13900000001");
        ListView lv = activity.findViewById(R.id.mListView);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        // In picker mode the tap finishes the screen with result code 10010 and the chosen captain
        // under the captain extra.
        assertEquals(10010, shadowOf(activity).getResultCode());
        MyCaptainBean.MyCaptain captain = (MyCaptainBean.MyCaptain) shadowOf(activity).getResultIntent().getSerializableExtra("captain");
        assertEquals("13900000001", captain.phone);
        assertTrue(activity.isFinishing());
    }
}
