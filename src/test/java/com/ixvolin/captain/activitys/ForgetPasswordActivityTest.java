/*
 * Covers password reset. From the login screen the forgot-password form requests a code, resets
 * with the code the fake backend issued and returns result 1001. The login screen then fills in
 * the phone and new password and logs in. A second test walks the form's checks in the order they
 * fire: empty phone, short phone, missing code, password length, mismatch, then the server's
 * wrong-code reply. A third drives the reset screen given a phone and code, and checks the
 * password hash the request sends.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;

import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.MainActivity;
import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.utils.MD5Util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForgetPasswordActivityTest extends AppTest {
    private static final String NEW_PASSWORD = "newpass88";

    @Test
    public void resetsAndLogsInWithTheFilledPassword() {
        server.addUser(PHONE, PASSWORD);
        // Grants the phone-state permission before the login screen starts.
        LoginActivityTest.phoneStateGranted();
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tvForgetPassword);
        Intent intent = nextStarted(login);
        ForgetPasswordActivity activity = start(ForgetPasswordActivity.class, intent);
        type(activity, R.id.etPhone, PHONE);
        click(activity, R.id.tvCode);
        // The code request from this form must carry verifyType 2.
        assertEquals("2", server.received("user_send_verify").get(0).get("verifyType"));
        // The code typed is the one the fake backend last issued to this phone.
        type(activity, R.id.etPhoneCode, server.lastCode(PHONE));
        type(activity, R.id.etPassword, NEW_PASSWORD);
        type(activity, R.id.etRePassword, NEW_PASSWORD);
        click(activity, R.id.btnSubmit);
        assertEquals("重设密码成功!", toast());
        assertTrue(activity.isFinishing());
        assertEquals(1001, shadowOf(activity).getResultCode());

        // Hands result 1001 back to the login screen, which must then fill in the phone and new
        // password.
        shadowOf(login).receiveResult(intent, 1001, null);
        assertEquals(PHONE, text(login, R.id.etUserName));
        assertEquals(NEW_PASSWORD, text(login, R.id.etPassword));
        click(login, R.id.btnLogin);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void checksShowTheirMessages() {
        server.addUser(PHONE, PASSWORD);
        ForgetPasswordActivity activity = start(ForgetPasswordActivity.class);
        click(activity, R.id.tvCode);
        assertEquals("手机号不能为空!", toast());
        // A seven-digit number passes the empty check but fails the length check.
        type(activity, R.id.etPhone, "1380000");
        click(activity, R.id.tvCode);
        assertEquals("请填写完整的手机号!", toast());
        type(activity, R.id.etPhone, PHONE);
        click(activity, R.id.btnSubmit);
        assertEquals("请填写收到的验证码!", toast());
        // Any non-empty code passes the local check, so this wrong code gets through to the
        // server's check at the end.
        type(activity, R.id.etPhoneCode, "0");
        // Five characters is below the six-character minimum the message names.
        type(activity, R.id.etPassword, "12345");
        click(activity, R.id.btnSubmit);
        assertEquals("请输入6-20位的密码", toast());
        type(activity, R.id.etPassword, NEW_PASSWORD);
        // The confirmation differs from the new password, so the mismatch check fires.
        type(activity, R.id.etRePassword, PASSWORD);
        click(activity, R.id.btnSubmit);
        assertEquals("两次输入的密码不一致，请重新输入!", toast());
        type(activity, R.id.etPassword, NEW_PASSWORD);
        type(activity, R.id.etRePassword, NEW_PASSWORD);
        click(activity, R.id.btnSubmit);
        // Every local check passes, so the request goes out and the server's wrong-code reply is
        // shown.
        assertEquals("验证码错误", toast());
    }

    @Test
    public void reSetPasswordResetsWithThePhoneAndCodeItIsGiven() {
        server.addUser(PHONE, PASSWORD);
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class);
        type(forget, R.id.etPhone, PHONE);
        click(forget, R.id.tvCode);
        ReSetPasswordActivity activity = start(ReSetPasswordActivity.class,
                new Intent().putExtra("phone", PHONE).putExtra("verify", server.lastCode(PHONE)));
        type(activity, R.id.etPassword, "short12");
        type(activity, R.id.etRePassword, "short12");
        click(activity, R.id.btnSubmit);
        // The first attempt must send no reset request.
        assertEquals(0, server.received("user_reset_password").size());
        type(activity, R.id.etPassword, NEW_PASSWORD);
        type(activity, R.id.etRePassword, NEW_PASSWORD);
        click(activity, R.id.btnSubmit);
        assertEquals("重设密码成功!将为您自动登陆!", toast());
        // After success the reset screen opens the login screen to sign in.
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // The sent password must equal the upper-cased result of MD5Util.string2MD5 on the new
        // password.
        assertEquals(MD5Util.string2MD5(NEW_PASSWORD).toUpperCase(),
                server.received("user_reset_password").get(0).get("password"));
    }
}
