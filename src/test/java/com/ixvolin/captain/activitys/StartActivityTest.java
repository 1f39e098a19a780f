/*
 * Drives StartActivity through its launch paths. On first run it shows a three-page guide, sets
 * is_firstin to false and goes to LoginActivity from the last page. Otherwise it asks get_version
 * with mode 2, offers an update dialog when version_code is 12 and moves on when it is 11.
 * Cancelling, a denied storage permission or a failed download each still end at LoginActivity,
 * while a logged-in user with no newer version reaches MainActivity.
 */
package com.ixvolin.captain.activitys;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.MainActivity;
import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartActivityTest extends AppTest {

    private static void wait1s() {
        // Idling the main looper for one virtual second runs posts delayed up to that long; settle
        // then finishes the work they started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        settle();
    }

    @Test
    public void firstRunShowsThreeGuidePagesThenLogin() {
        StartActivity activity = start(StartActivity.class);
        wait1s();
        ViewPager pager = activity.findViewById(R.id.vp_splsh);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
        // is_firstin is already false after the guide appears, so a later launch skips it.
        assertFalse(SPUtils.getBoolean(activity, "is_firstin", true));
        // Moving to the last page, index 2, leads on to login after the wait.
        pager.setCurrentItem(2);
        wait1s();
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newerVersionOffersUpdateAndCancelGoesOn() {
        SPUtils.saveBoolean(RuntimeEnvironment.getApplication(), "is_firstin", false);
        server.set("get_version", Map.of("version_code", 12, "link", server.url + "/files/captain.apk"));
        StartActivity activity = start(StartActivity.class);
        wait1s();
        // The version request carries mode "2"; version_code 12 in the reply brings up the 发现新版本!
        // dialog.
        assertEquals("2", server.received("get_version").get(0).get("mode"));
        assertTrue(dialogText().contains("发现新版本!"));
        clickDialog("取消");
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void refusedOrFailedUpdateDownloadGoesOn() {
        SPUtils.saveBoolean(RuntimeEnvironment.getApplication(), "is_firstin", false);
        server.set("get_version", Map.of("version_code", 12, "link", server.url + "/files/missing.apk"));
        StartActivity refused = start(StartActivity.class);
        wait1s();
        clickDialog("更新");
        // Request code 13 is delivered by hand with a denial; the update dialog must close and
        // login follows.
        refused.onRequestPermissionsResult(13, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(LoginActivity.class.getName(), nextStarted(refused).getComponent().getClassName());

        // With storage granted, 更新 goes ahead with downloading missing.apk; its failure must also
        // close the dialog and go on to login.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        StartActivity failed = start(StartActivity.class);
        wait1s();
        clickDialog("更新");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(LoginActivity.class.getName(), nextStarted(failed).getComponent().getClassName());
    }

    @Test
    public void noNewerVersionOpensMainWhenLoggedIn() {
        SPUtils.saveBoolean(RuntimeEnvironment.getApplication(), "is_firstin", false);
        login();
        // version_code 11 raises no update dialog, so the logged-in user goes straight to
        // MainActivity.
        server.set("get_version", Map.of("version_code", 11, "link", server.url + "/files/captain.apk"));
        StartActivity activity = start(StartActivity.class);
        wait1s();
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
