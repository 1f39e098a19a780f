/*
 * Checks how the app's JPush receiver turns a notification's JSON extras into a started screen.
 * push broadcasts a JPush action to the app's own package, runs the main looper, and returns the
 * Intent of the next started activity. The tests cover order pushes opening
 * OrderDetailProceedActivity, source pushes opening SourceDetailActivity, and the logged-out case
 * opening LoginActivity. A received notification that was not opened is expected to start nothing.
 */
package com.ixvolin.captain.receiver;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.MainActivity;
import com.ixvolin.captain.activitys.LoginActivity;
import com.ixvolin.captain.activitys.OrderDetailProceedActivity;
import com.ixvolin.captain.activitys.SourceDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyReceiverTest extends AppTest {

    /** Sends a JPush broadcast to the app as JPush does and answers the screen it started, if any. */
    private static Intent push(String action, String extras) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits delivery to receivers in the app.
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extras));
        // Delivery runs on the main looper, so it must idle before any started activity can be
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the receiver started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    private static String order(String transportMode, String pushType, String status) {
        // Plain concatenation with no escaping, so the values must not contain quotes.
        // order_number is always P7.
        return "{\"transport_mode\":\"" + transportMode + "\",\"push_type\":\"" + pushType + "\",\"order_status\":\""
                + status + "\",\"order_number\":\"P7\"}";
    }

    @Test
    public void anOpenedOrderPushOpensItsDetailAndBackLeadsToMain() {
        login();
        Intent open = push(JPushInterface.ACTION_NOTIFICATION_OPENED, order("2", "", "5"));
        assertEquals(OrderDetailProceedActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("P7", open.getStringExtra("order_number"));
        assertEquals("5", open.getStringExtra("status"));
        assertEquals("true", open.getStringExtra("order_push"));
        // A receiver's context is not an activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        OrderDetailProceedActivity detail = start(OrderDetailProceedActivity.class, new Intent(open));
        // With order_push "true", back is expected to open MainActivity and finish the detail
        // screen.
        assertTrue(detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(MainActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void sourcePushesOpenTheSourceDetailAndNoLoginOpensLogin() {
        // Still logged out here, so the opened push is expected to lead to login.
        Intent open = push(JPushInterface.ACTION_NOTIFICATION_OPENED, order("1", "1", "1"));
        assertEquals(LoginActivity.class.getName(), open.getComponent().getClassName());
        login();
        // A notification that only arrives, without being opened, is expected to start nothing.
        assertNull(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, order("1", "1", "1")));
        open = push(JPushInterface.ACTION_NOTIFICATION_OPENED, order("1", "1", "1"));
        assertEquals(SourceDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("P7", open.getStringExtra("order_number"));
        assertEquals("1", open.getStringExtra("status"));
        assertEquals("true", open.getStringExtra("order_push"));
        // transport_mode 2 with order_status 1 is also expected to open the source detail.
        open = push(JPushInterface.ACTION_NOTIFICATION_OPENED, order("2", "", "1"));
        assertEquals(SourceDetailActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void anOrderPushOpensTheOrderDetail() {
        login();
        // Adds a type_mode field by replacing the closing brace of the extras.
        Intent open = push(JPushInterface.ACTION_NOTIFICATION_OPENED, order("1", "2", "4").replace("}", ",\"type_mode\":\"1\"}"));
        assertEquals(OrderDetailProceedActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("P7", open.getStringExtra("order_number"));
        assertEquals("4", open.getStringExtra("status"));
    }
}
