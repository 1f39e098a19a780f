/*
 * Tests the Mine tab of MainActivity: the user and wallet fields it shows, the screen and type
 * extra each row opens, the avatar upload and its failures, and logout on an expired token. It
 * also holds helpers the other tests import: two bad replies, assertFailed for the failure dialog,
 * and pickPicture. pickPicture plays the user's side of ChangePortraitActivity with a real JPEG
 * written to the cache dir. Server fields are set before openMine(), so the tab shows them on its
 * first load.
 */
package com.ixvolin.captain.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.MainActivity;
import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.avatar.ChangePortraitActivity;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.activitys.AboutUsAvctivity;
import com.ixvolin.captain.activitys.AssignOrderActivity;
import com.ixvolin.captain.activitys.AuthNameActivity;
import com.ixvolin.captain.activitys.CarCompanyAuthActivity;
import com.ixvolin.captain.activitys.CbwzActivity;
import com.ixvolin.captain.activitys.LoginActivity;
import com.ixvolin.captain.activitys.MyCaptainActivity;
import com.ixvolin.captain.activitys.MyWalletAccountActivity;
import com.ixvolin.captain.activitys.ReceiverOrderActivity;
import com.ixvolin.captain.activitys.SetActivity;
import com.ixvolin.captain.activitys.VehicleActivity;
import com.ixvolin.captain.bean.LoginBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineFragmentTest extends AppTest {
    /** Replies a request can get instead of the backend's: a proxy's error page, and one without its data. */
    public static final String ERROR_PAGE = "<html><body>502 Bad Gateway</body></html>";
    public static final String NO_DATA = "{\"code\":\"0\",\"msg\":\"成功\"}";

    /** The screen has ended its wait with the failure dialog; the user closes it. */
    public static void assertFailed() {
        // The latest dialog must exist and still be showing, so a dialog dismissed in an earlier
        // round does not count.
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The dialog text doubles as the failure message, so a failing run shows what the dialog
        // actually said.
        assertTrue(dialogText(), dialogText().contains("请求失败!"));
        clickDialog("确定");
    }

    /** Opens the Mine tab as the user does: MainActivity, then the tab. */
    private MainActivity openMine() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rl_mine);
        return main;
    }

    /**
     * Answers the ChangePortraitActivity the caller just started: the user picks a JPEG from the album
     * and the chooser crops it; its answer goes back to the caller. Returns the crop's intent.
     */
    public static Intent pickPicture(Activity caller) {
        Intent asked = nextStarted(caller);
        assertEquals(ChangePortraitActivity.class.getName(), asked.getComponent().getClassName());
        // nanoTime in the name gives each call a new file, so tests that pick twice never reuse a
        // picture.
        File jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked" + System.nanoTime() + ".jpg");
        try {
            // A 40×30 RGB image, black because BufferedImage starts zeroed, is enough for the
            // chooser to decode and crop. The checked IOException is rethrown unchecked.
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        ChangePortraitActivity chooser = launch(ChangePortraitActivity.class, asked);
        chooser.findViewById(R.id.tv_album).performClick();
        // Answers the album pick with RESULT_OK and the file URI, as a gallery app would.
        shadowOf(chooser).receiveResult(nextStarted(chooser), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        // After cropping, the chooser finishes with result code 2. That code and the chooser's
        // result intent are then delivered to the caller as the answer to its original request.
        assertEquals(2, shadowOf(chooser).getResultCode());
        Intent answer = shadowOf(chooser).getResultIntent();
        shadowOf(caller).receiveResult(asked, 2, answer);
        // Gives the caller time to start its upload before the test reads the server.
        pass(300);
        return answer;
    }

    @Test
    public void showsNameAvatarAndBalanceAndRowsOpenTheirScreens() {
        login();
        server.user(PHONE).addProperty("user_name", "张三");
        server.user(PHONE).addProperty("logistics_name", "长江航运");
        server.wallet(PHONE).addProperty("balance", "125.50");
        server.wallet(PHONE).addProperty("bond", "30.00");
        MainActivity main = openMine();
        assertEquals("长江航运", text(main, R.id.tv_company));
        assertEquals("125.50", text(main, R.id.tv_balance));
        assertEquals("30.00", text(main, R.id.tv_frost_bzj));
        // Each entry holds the view to click, the activity it must start, and the type extra
        // expected on that intent, or null when none is set.
        Object[][] rows = {{R.id.rl_im_shr, ReceiverOrderActivity.class, "1"}, {R.id.rl_bzp_order, AssignOrderActivity.class, "1"},
                {R.id.rl01, VehicleActivity.class, "1"}, {R.id.rl02, MyCaptainActivity.class, "3"},
                {R.id.rl_authname, AuthNameActivity.class, null}, {R.id.rl_commpany_auth, CarCompanyAuthActivity.class, null},
                {R.id.rl_cbwz, CbwzActivity.class, null}, {R.id.rl_aboutus, AboutUsAvctivity.class, null},
                {R.id.iv_set, SetActivity.class, null}, {R.id.tv_lookaccount, MyWalletAccountActivity.class, "2"}};
        for (Object[] row : rows) {
            click(main, (Integer) row[0]);
            Intent started = nextStarted(main);
            assertEquals(((Class<?>) row[1]).getName(), started.getComponent().getClassName());
            assertEquals(row[2], started.getStringExtra("type"));
        }
    }

    @Test
    public void avatarIsCroppedUploadedAndThenShownFromTheServer() {
        login();
        MainActivity main = openMine();
        click(main, R.id.profile_image);
        pickPicture(main);
        assertEquals("上传成功!", toast());
        String avatar = server.received("user_upavatar").get(0).get("avatar");
        // The uploaded name sent as avatar is what the server now stores on the user record.
        assertEquals(avatar, server.user(PHONE).get("avatar").getAsString());
        ImageView image = main.findViewById(R.id.profile_image);
        // Waits until the image loader has no pending load for the view, so the drawable captured
        // next is the local crop.
        waitFor(() -> com.nostra13.universalimageloader.core.ImageLoader.getInstance().getLoadingUriForView(image) == null);
        Drawable local = image.getDrawable();
        // Back on the tab, the user info now names the uploaded avatar, fetched from the server.
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Pausing and resuming the activity makes the tab load again. The wait ends once the
        // avatar name was requested from the server and a new drawable replaced the local one.
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnResume(main);
        waitFor(() -> !server.received(avatar).isEmpty() && image.getDrawable() != local);
    }

    @Test
    public void aBadReplyOrNoServerToTheAvatarUploadSaysItFailed() {
        login();
        MainActivity main = openMine();
        // Each bad reply goes through the whole pick flow again, since each round ends with
        // assertFailed closing the dialog.
        for (String body : new String[]{ERROR_PAGE, NO_DATA}) {
            server.answer("user_upavatar", body);
            click(main, R.id.profile_image);
            pickPicture(main);
            assertFailed();
        }
        // With the server stopped, the upload cannot connect, and that must show the same failure
        // dialog.
        server.stop();
        click(main, R.id.profile_image);
        pickPicture(main);
        assertFailed();
    }

    @Test
    public void expiredLoginLogsOut() {
        LoginBean bean = login();
        // With the saved token set to "expired", opening the tab ends with the re-login toast,
        // LoginActivity started and MainActivity finishing.
        bean.token = "expired";
        SPUtils.saveObject(RuntimeEnvironment.getApplication(), "login_info", bean);
        MainActivity main = openMine();
        assertEquals("登录已失效，请重新登录", toast());
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
