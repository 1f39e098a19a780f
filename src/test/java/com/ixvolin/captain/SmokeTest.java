package com.ixvolin.captain;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SmokeTest extends AppTest {
    @Test
    public void openAll() throws Exception {
        login();
        ActivityInfo[] infos = RuntimeEnvironment.getApplication().getPackageManager()
            .getPackageInfo("com.ixvolin.captain", PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : infos) {
            try {
                Class<? extends Activity> c = Class.forName(info.name).asSubclass(Activity.class);
                Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c)).setup().get();
                settle();
                System.out.println("SMOKE OK " + info.name);
            } catch (Throwable t) {
                Throwable r = t; while (r.getCause() != null) r = r.getCause();
                System.out.println("SMOKE FAIL " + info.name + " " + r);
                for (StackTraceElement e : r.getStackTrace()) if (e.getClassName().startsWith("com.ixvolin") || e.getClassName().startsWith("backend")) { System.out.println("    at " + e); break; }
            }
        }
    }
}
