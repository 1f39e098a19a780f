/*
 * Tests real-name authentication. The name and ID number are checked for emptiness on the device,
 * then sent to the fake server. On success they are stored in the saved login with status "1", and
 * the screen opens MainActivity and finishes. Reopening shows the stored values read-only. Failure
 * tests use the shared helpers from MineFragmentTest to check how a refused number and a reply
 * without data end the wait.
 */
package com.ixvolin.captain.activitys;

import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.MainActivity;
import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.bean.LoginBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static com.ixvolin.captain.fragment.MineFragmentTest.NO_DATA;
import static com.ixvolin.captain.fragment.MineFragmentTest.assertFailed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AuthNameActivityTest extends AppTest {
    /**
     * An 18-character ID number ending in X, which the fake server accepts in the first test.
     */
    private static final String ID_CARD = "42010119900101123X";

    @Test
    public void nameAndIdAreValidatedAndStoredAsAuthenticated() {
        login();
        AuthNameActivity activity = start(AuthNameActivity.class);
        type(activity, R.id.etName, "张三");
        type(activity, R.id.etIdCard, ID_CARD);
        click(activity, R.id.btnAuth);
        Map<String, String> sent = server.received("user_validate").get(0);
        assertEquals("张三", sent.get("user_name"));
        assertEquals(ID_CARD, sent.get("id_card"));
        LoginBean saved = (LoginBean) SPUtils.getObject(RuntimeEnvironment.getApplication(), "login_info");
        assertEquals("1", saved.status);
        assertEquals(ID_CARD, saved.id_card);
        // The server's own user record is updated as well as the local copy.
        assertEquals("1", server.user(PHONE).get("status").getAsString());
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // An authenticated user sees the saved name, a disabled ID field and no submit button.
        AuthNameActivity again = start(AuthNameActivity.class);
        assertEquals("张三", text(again, R.id.etName));
        assertFalse(again.findViewById(R.id.etIdCard).isEnabled());
        assertFalse(again.findViewById(R.id.btnAuth).isShown());
    }

    @Test
    public void backClosesTheScreenWithNoFieldFocused() {
        login();
        AuthNameActivity activity = start(AuthNameActivity.class);
        if (activity.getCurrentFocus() != null) {
            activity.getCurrentFocus().clearFocus();
        }
        click(activity, R.id.rl_titleLeft);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyFieldsAndRefusedNumberShowTheirMessages() {
        login();
        AuthNameActivity activity = start(AuthNameActivity.class);
        // The name is checked before the ID number.
        click(activity, R.id.btnAuth);
        assertEquals("姓名不能为空!", toast());
        type(activity, R.id.etName, "张三");
        click(activity, R.id.btnAuth);
        assertEquals("身份证号不能为空!", toast());
        type(activity, R.id.etIdCard, "12345");
        click(activity, R.id.btnAuth);
        // The server refuses "12345"; the screen shows a dialog, leaves the saved status at "0"
        // and stays open.
        assertTrue(dialogText().contains("认证失败！请填写正确的信息！"));
        assertEquals("0", ((LoginBean) SPUtils.getObject(RuntimeEnvironment.getApplication(), "login_info")).status);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aReplyWithoutItsDataEndsTheWaitWithAFailure() {
        login();
        AuthNameActivity activity = start(AuthNameActivity.class);
        type(activity, R.id.etName, "张三");
        type(activity, R.id.etIdCard, ID_CARD);
        // The next user_validate reply is replaced by a body without its data.
        server.answer("user_validate", NO_DATA);
        click(activity, R.id.btnAuth);
        assertFailed();
        // The progress bar is hidden once the failure is handled.
        assertFalse(activity.findViewById(R.id.pb).isShown());
    }
}
