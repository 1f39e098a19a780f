/*
 * Drives the about screen under Robolectric. The version label is built from the installed
 * package's versionName, and tapping the phone number starts a dial intent for exactly the number
 * shown. The two link rows each start a web screen, and the page's URL travels to it as the "url"
 * extra.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.webkit.WebView;

import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutUsAvctivityTest extends AppTest {

    @Test
    public void showsVersionDialsAndOpensThePages() throws Exception {
        AboutUsAvctivity activity = start(AboutUsAvctivity.class);
        String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        assertEquals("海舟：V" + version, text(activity, R.id.tv_tiantu));
        click(activity, R.id.tv_phone);
        Intent dial = nextStarted(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + text(activity, R.id.tv_phone), dial.getDataString());
        click(activity, R.id.tv_xieyi);
        assertEquals("http://www.shipline.example/protocol/clause.html", nextStarted(activity).getStringExtra("url"));
        click(activity, R.id.tv_gsjs);
        Intent page = nextStarted(activity);
        // The captured intent is replayed into a fresh WebViewActivity, so its title and loaded
        // page come only from the extras the about screen set.
        WebViewActivity web = start(WebViewActivity.class, page);
        assertTrue(texts(web.findViewById(R.id.iv_mainTitle)).contains("公司介绍"));
        assertEquals("http://www.shipline.example/protocol/about.html",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        // ContactUsActivity is started with no intent, only to check its title text.
        assertTrue(texts(start(ContactUsActivity.class).findViewById(R.id.iv_mainTitle)).contains("添加路线"));
    }
}
