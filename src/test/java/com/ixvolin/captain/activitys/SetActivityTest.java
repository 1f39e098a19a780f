/*
 * Checks SetActivity's version label and its logout button. A normal logout sends user_logout with
 * the saved token, clears login_info, sets islogin to false and moves to LoginActivity. With a
 * token the server has ended, the expiry handling shows its toast, clears login_info and also goes
 * to login. With no login at all, the button only finishes the screen.
 */
package com.ixvolin.captain.activitys;

import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.bean.LoginBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SetActivityTest extends AppTest {

    @Test
    public void showsVersionAndLogsOut() {
        LoginBean bean = login();
        SetActivity activity = start(SetActivity.class);
        assertEquals("1.1", text(activity, R.id.tvVersion));
        click(activity, R.id.OutLogin);
        assertEquals(bean.token, server.received("user_logout").get(0).get("token"));
        assertNull(SPUtils.getObject(RuntimeEnvironment.getApplication(), "login_info"));
        assertFalse(SPUtils.getBoolean(RuntimeEnvironment.getApplication(), "islogin", true));
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** BaseActivity meets a session the stand-in ended; without a login nothing is sent. */
    @Test
    public void endedSessionLogsOutAndNoLoginJustCloses() {
        // Replaces the saved token with one the server treats as ended.
        LoginBean bean = login();
        bean.token = "ended";
        SPUtils.saveObject(RuntimeEnvironment.getApplication(), "login_info", bean);
        SetActivity activity = start(SetActivity.class);
        click(activity, R.id.OutLogin);
        assertEquals("登录已失效，请重新登录", toast());
        assertNull(SPUtils.getObject(RuntimeEnvironment.getApplication(), "login_info"));
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        // login_info is gone by now, so this second screen has no token to send; the user_logout
        // count stays at the single request made with the ended token.
        activity = start(SetActivity.class);
        click(activity, R.id.OutLogin);
        assertTrue(activity.isFinishing());
        assertEquals(1, server.received("user_logout").size());
    }
}
