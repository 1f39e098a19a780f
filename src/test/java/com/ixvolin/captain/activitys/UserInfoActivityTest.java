/*
 * Covers the profile screens: UserInfoActivity showing the server's user fields with the ID number
 * masked, opening the company and name screens, uploading a crew certificate and an avatar, and
 * logging out. It also covers MyaccountActivity uploading an avatar, and the skip and commit paths
 * of UploadAvatar. Every picture pick goes through MineFragmentTest.pickPicture, which answers the
 * ChangePortraitActivity that the click started and returns the cropped picture to the caller.
 */
package com.ixvolin.captain.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.MainActivity;
import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.bean.LoginBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.ixvolin.captain.fragment.MineFragmentTest.pickPicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserInfoActivityTest extends AppTest {

    @Test
    public void showsTheUserUploadsCertificateAndAvatarAndLogsOut() {
        login();
        // The fields are set on the server's user record before the screen starts, so its first
        // load already has them.
        server.user(PHONE).addProperty("user_name", "张三");
        server.user(PHONE).addProperty("id_card", "42010119900101123X");
        server.user(PHONE).addProperty("status", "1");
        server.user(PHONE).addProperty("logistics_name", "长江航运");
        server.user(PHONE).addProperty("logistics_business_license", "files/1_business_license");
        UserInfoActivity activity = start(UserInfoActivity.class);
        assertEquals(PHONE, text(activity, R.id.tvPhone));
        assertEquals("张三", text(activity, R.id.tvUserName));
        // Only the first three and the last three characters of the ID number stay visible, with
        // asterisks in between.
        assertEquals("420***********23X", text(activity, R.id.tvIdCard));
        // With these fields set, the company and licence rows read 已认证, while the signboard and
        // crew rows read 未认证.
        assertEquals("已认证", text(activity, R.id.tvCompanyName));
        assertEquals("已认证", text(activity, R.id.tvLicense));
        assertEquals("未认证", text(activity, R.id.tvSignboard));
        assertEquals("未认证", text(activity, R.id.tv_crew));
        click(activity, R.id.rlLicense);
        Intent company = nextStarted(activity);
        assertEquals(CompanyMsgActivity.class.getName(), company.getComponent().getClassName());
        // The company screen is started from a copy of the captured intent and closed at once,
        // which only shows that it opens with that intent.
        start(CompanyMsgActivity.class, new Intent(company)).finish();

        click(activity, R.id.rl_crew);
        // pickPicture completes the picker for the crew row. The file goes to user_upfile as
        // service_department, and the crew label turns to 已认证.
        pickPicture(activity);
        assertTrue(server.received("user_upfile").get(0).get("service_department").endsWith("_service_department"));
        assertEquals("已认证", text(activity, R.id.tv_crew));
        click(activity, R.id.profile_image);
        pickPicture(activity);
        assertEquals("上传成功!", toast());
        assertTrue(server.received("user_upavatar").get(0).get("avatar").endsWith("_avatar"));
        // The cropped picture's local file URI is saved under user_portarit, and the screen sets
        // result code 1001 for whoever opened it.
        assertTrue(SPUtils.getString(RuntimeEnvironment.getApplication(), "user_portarit", null).startsWith("file://"));
        assertEquals(1001, shadowOf(activity).getResultCode());

        click(activity, R.id.rlUserName);
        assertEquals(AuthNameActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // Logging out sends user_logout, clears login_info and starts MainActivity.
        click(activity, R.id.tb_out_login);
        assertEquals(1, server.received("user_logout").size());
        assertNull(SPUtils.getObject(RuntimeEnvironment.getApplication(), "login_info"));
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void myaccountShowsTheLoginAndTheCroppedAvatarWhileUploading() {
        LoginBean bean = login();
        // UserInfoActivity stays open underneath, so the test can check that an avatar changed
        // from MyaccountActivity sets no result on it.
        UserInfoActivity info = start(UserInfoActivity.class);
        MyaccountActivity activity = start(MyaccountActivity.class);
        assertEquals(PHONE, text(activity, R.id.tvPhone));
        assertEquals(bean.role, text(activity, R.id.tvRole));
        assertEquals("未认证", text(activity, R.id.tvIdCard));
        ImageView avatar = activity.findViewById(R.id.profile_image);
        Drawable placeholder = avatar.getDrawable();
        click(activity, R.id.profile_image);
        pickPicture(activity);
        assertEquals("上传成功!", toast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(info).getResultCode());
        assertTrue(server.received("user_upavatar").get(0).get("avatar").endsWith("_avatar"));
        // The new drawable arrives asynchronously, so waitFor polls until it differs from the
        // placeholder captured before the upload.
        waitFor(() -> avatar.getDrawable() != placeholder);
    }

    @Test
    public void uploadAvatarSkipsOrUploadsAndOpensMain() {
        LoginBean bean = login();
        android.content.Intent intent = new android.content.Intent().putExtra("user_info", bean);
        UploadAvatar skip = start(UploadAvatar.class, intent);
        // The title's right button skips the upload and goes straight to MainActivity.
        click(skip, R.id.rl_titleRight);
        assertEquals(MainActivity.class.getName(), nextStarted(skip).getComponent().getClassName());

        UploadAvatar activity = start(UploadAvatar.class, new android.content.Intent().putExtra("user_info", bean));
        // Committing before a picture is chosen only shows the choose-a-photo-first toast and
        // sends nothing.
        click(activity, R.id.bt_commit);
        assertEquals("请先选择照片", toast());
        click(activity, R.id.tv_upload);
        pickPicture(activity);
        click(activity, R.id.bt_commit);
        assertTrue(server.received("user_upavatar").get(0).get("avatar").endsWith("_avatar"));
        assertTrue(SPUtils.getString(RuntimeEnvironment.getApplication(), "user_portarit", null).startsWith("file://"));
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
