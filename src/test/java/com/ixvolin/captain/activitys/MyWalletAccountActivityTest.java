package com.ixvolin.captain.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.bean.LoginBean;
import com.tandong.sa.eventbus.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyWalletAccountActivityTest extends AppTest {

    /** Lets the screens' delayed auto-refresh run and come back, and its header close (at least 500 ms after it opened). */
    static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        settle();
    }

    /**
     * Sets up a screen and lets its delayed auto-refresh come back. Its pull-to-refresh header moves
     * at once: the frozen test clock would keep an animated move running for ever.
     */
    static <T extends Activity> T show(Class<T> cls, Intent intent) {
        T a = launch(cls, intent);
        quick(a.getWindow().getDecorView());
        later();
        return a;
    }

    private static void quick(View v) {
        if (v instanceof PtrFrameLayout) {
            ((PtrFrameLayout) v).setDurationToCloseHeader(0);
            ((PtrFrameLayout) v).setDurationToClose(0);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            quick(((ViewGroup) v).getChildAt(i));
        }
    }

    /** The wallet as MineFragment starts it, loaded. */
    static MyWalletAccountActivity wallet() {
        return show(MyWalletAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyWalletAccountActivity.class).putExtra("type", "2"));
    }

    /** Clicks id on from and starts the screen it asked for, with its intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        click(from, id);
        Intent next = nextStarted(from);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return show(cls, next);
    }

    /** Hands callee's result to caller, as Android does when callee finishes. */
    static void back(Activity caller, Activity callee) {
        assertTrue(callee.isFinishing());
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        later();
    }

    /** Every row of a list, one after the other (built by its adapter). */
    static String rows(ListView lv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            b.append(texts(lv.getAdapter().getView(i, null, lv))).append('|');
        }
        return b.toString();
    }

    @Test
    public void showsAmountsAndReloadsOnWithdrawSuccess() {
        login();
        JsonObject w = server.wallet(PHONE);
        w.addProperty("balance", "520.50");
        w.addProperty("bond", "100.00");
        w.addProperty("freeze", "30.00");
        w.addProperty("freeze_cash", "8.00");
        MyWalletAccountActivity a = wallet();
        assertEquals("￥520.50", text(a, R.id.tv_money));
        assertEquals("￥100.00", text(a, R.id.tv_frost_baozheng));
        assertEquals("￥30.00", text(a, R.id.tv_frost_yunfei));
        assertEquals("￥8.00", text(a, R.id.tv_frost_tixian));
        w.addProperty("balance", "20.50");
        EventBus.getDefault().post("withdraw_success");
        later();
        assertEquals("￥20.50", text(a, R.id.tv_money));
    }

    @Test
    public void expiredLoginGoesBackToLogin() {
        LoginBean bean = login();
        bean.token = "expired";
        SPUtils.saveObject(RuntimeEnvironment.getApplication(), "login_info", bean);
        MyWalletAccountActivity a = wallet();
        assertEquals("登录已失效，请重新登录", toast());
        assertTrue(a.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }
}
