/*
 * Drives the login screen against the test server. One test covers a successful login, which waits
 * for the phone-state permission before sending. The other covers the input checks and a server
 * error, neither of which stores anything. Each test registers the user first, then types and
 * taps. It then asserts on what the server received, the object saved under login_info, the toasts
 * shown and the next started activity.
 */
package com.ixvolin.captain.activitys;

import android.Manifest;
import android.content.pm.PackageManager;

import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.MainActivity;
import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.utils.MD5Util;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.bean.LoginBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    /** The phone-state permission, granted before, as for a user who has logged in on this phone. */
    static void phoneStateGranted() {
        // Granting on the application's shadow makes the permission count as held for the app,
        // whether it runs before or after an activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void logsInAndOpensMain() {
        server.addUser(PHONE, PASSWORD);
        LoginActivity activity = start(LoginActivity.class);
        type(activity, R.id.etUserName, PHONE);
        type(activity, R.id.etPassword, PASSWORD);
        click(activity, R.id.btnLogin);
        // The login goes out once, when the phone-state permission it asked for is granted.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Granting alone does not reach the activity, so its result callback is then called by
        // hand with a granted result.
        phoneStateGranted();
        activity.onRequestPermissionsResult(111, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Lets the login request and its callbacks run before the server's records and the saved
        // login are read.
        settle();
        assertEquals(1, server.received("user_login").size());
        assertTrue(server.received("user_login").get(0).containsKey("device_id"));
        // The password goes out as the upper-case MD5 hex of what was typed, not as typed.
        assertEquals(MD5Util.string2MD5(PASSWORD).toUpperCase(), server.received("user_login").get(0).get("password"));
        // After a successful login, the stored login carries the phone that was typed.
        LoginBean saved = (LoginBean) SPUtils.getObject(RuntimeEnvironment.getApplication(), "login_info");
        assertEquals(PHONE, saved.phone);
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndChecksShowTheirs() {
        server.addUser(PHONE, PASSWORD);
        // Granted up front, so no permission request stands between each tap and the check it
        // triggers.
        phoneStateGranted();
        LoginActivity activity = start(LoginActivity.class);
        // The checks come in order: first an empty phone, then a password under 6 characters, then
        // the server's own message for a wrong password.
        click(activity, R.id.btnLogin);
        assertEquals("手机号不能为空!", toast());
        type(activity, R.id.etUserName, PHONE);
        type(activity, R.id.etPassword, "123");
        click(activity, R.id.btnLogin);
        assertEquals("请填写6到20位密码!", toast());
        type(activity, R.id.etPassword, "wrongpass");
        click(activity, R.id.btnLogin);
        assertEquals("账号或密码错误", toast());
        // A failed login stores nothing under login_info.
        assertNull(SPUtils.getObject(RuntimeEnvironment.getApplication(), "login_info"));
    }
}
