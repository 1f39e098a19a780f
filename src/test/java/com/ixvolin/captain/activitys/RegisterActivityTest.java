/*
 * Exercises RegisterActivity as reached from LoginActivity's register link. One test registers
 * PHONE with the code the server last issued, expects role shipoperator, a saved login_info and a
 * move to UploadAvatar, then logs in with the same password to reach MainActivity. The other walks
 * the form's checks in order (already registered number, short number, missing code, short
 * password, mismatched repeat, wrong code) and expects no user to be created.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;

import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.MainActivity;
import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.bean.LoginBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RegisterActivityTest extends AppTest {

    /**
     * Going through the login screen's tvRegister click starts the activity with the intent
     * LoginActivity actually builds.
     */
    private RegisterActivity fromLogin() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tvRegister);
        return start(RegisterActivity.class, nextStarted(login));
    }

    /**
     * settle lets the code request finish before the caller reads the countdown label or a toast.
     */
    private void sendCode(RegisterActivity activity, String phone) {
        type(activity, R.id.etPhone, phone);
        click(activity, R.id.tvCode);
        settle();
    }

    @Test
    public void registersAndTheNewUserLogsIn() {
        RegisterActivity activity = fromLogin();
        sendCode(activity, PHONE);
        assertTrue(text(activity, R.id.tvCode).endsWith("秒"));
        // Types whatever the server recorded as last sent to PHONE, so the test does not rely on a
        // fixed code.
        type(activity, R.id.etPhoneCode, server.lastCode(PHONE));
        type(activity, R.id.etPassword, PASSWORD);
        type(activity, R.id.etRePassword, PASSWORD);
        click(activity, R.id.btnSubmit);
        // A successful submit creates the user on the server with role shipoperator and also saves
        // login_info locally.
        assertEquals("shipoperator", server.user(PHONE).get("role").getAsString());
        LoginBean saved = (LoginBean) SPUtils.getObject(RuntimeEnvironment.getApplication(), "login_info");
        assertEquals(PHONE, saved.phone);
        Intent next = nextStarted(activity);
        assertEquals(UploadAvatar.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getSerializableExtra("user_info"));

        // Prepares the login screen with LoginActivityTest.phoneStateGranted before the
        // credentials just registered are used.
        LoginActivityTest.phoneStateGranted();
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.etUserName, PHONE);
        type(login, R.id.etPassword, PASSWORD);
        click(login, R.id.btnLogin);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void checksShowTheirMessages() {
        // Registering 13800000002 beforehand makes the first code request fail with 该手机号已注册.
        server.addUser("13800000002", PASSWORD);
        RegisterActivity activity = fromLogin();
        sendCode(activity, "13800000002");
        assertEquals("该手机号已注册", toast());
        sendCode(activity, "1380000");
        assertEquals("请填写完整的手机号!", toast());
        sendCode(activity, PHONE);
        click(activity, R.id.btnSubmit);
        assertEquals("请填写收到的验证码!", toast());
        // With a code present, "12345" has only five characters and trips the 6-20 length rule
        // before the code itself is checked by the server.
        type(activity, R.id.etPhoneCode, "0");
        type(activity, R.id.etPassword, "12345");
        type(activity, R.id.etRePassword, "12345");
        click(activity, R.id.btnSubmit);
        assertEquals("请输入6-20位的密码", toast());
        type(activity, R.id.etPassword, PASSWORD);
        type(activity, R.id.etRePassword, PASSWORD + "x");
        click(activity, R.id.btnSubmit);
        assertEquals("两次输入的密码不一致，请重新输入!", toast());
        type(activity, R.id.etPassword, PASSWORD);
        type(activity, R.id.etRePassword, PASSWORD);
        click(activity, R.id.btnSubmit);
        assertEquals("验证码错误", toast());
        // Every submission failed, so the server must still hold no user for PHONE.
        assertNull(server.user(PHONE));
    }
}
