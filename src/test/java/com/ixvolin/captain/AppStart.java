/*
 * Drives one launch of the app in a single test method. It starts the backend server, launches the
 * activity named by the launcher intent and pages through the guide ViewPager. It then launches
 * whatever activity the first one started. Each step advances the main looper's clock through idle
 * and records the screen through show, and the shot counter numbers the files in step order.
 */
package com.ixvolin.captain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app as Android would under Robolectric, with the stand-in
 * server in this process, from the launcher intent through the first-run guide to the login screen.
 * Prints each screen's texts and saves a PNG of it in target/start/. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Incremented before each file name, so the first screen is saved as 01.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start();
        Context app = RuntimeEnvironment.getApplication();
        // The intent the launcher would use, so the first screen is the activity resolved as the
        // package's launch entry.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = launch(intent);
        show(activity, "splash");
        // One second of app time lets tasks the first screen posts within it run before the pager
        // is looked up.
        idle(1);
        ViewPager guide = activity.findViewById(R.id.vp_splsh);
        // Ends at once if the pager has no adapter; otherwise each page is selected in turn.
        for (int page = 0; guide.getAdapter() != null && page < guide.getAdapter().getCount(); page++) {
            guide.setCurrentItem(page); // the user's swipe
            idle(0);
            show(activity, "guide page " + (page + 1));
        }
        idle(2);
        // After two more seconds, the intent the first screen started is taken from its shadow and
        // launched as a new activity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        show(launch(next), next.getComponent().getShortClassName());
        server.stop();
    }

    private Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, as a real launch
        // would.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle(0);
        return activity;
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        File dir = new File("target/start");
        dir.mkdirs();
        // Runs of non-word characters become underscores: with the splash as 01, guide page 2 is
        // saved as 03-guide_page_2.png.
        File png = new File(dir, String.format("%02d-%s.png", ++shot, name.replaceAll("\\W+", "_")));
        // The bitmap matches the decor view's laid-out size, and native graphics mode makes the
        // drawn PNG hold real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ", " + png + ")" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // isShown is false if the view or any ancestor is hidden, so whole hidden subtrees are
        // skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
