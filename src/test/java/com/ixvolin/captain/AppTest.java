package com.ixvolin.captain;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xiaoping.okhttputil.OkHttpUtils;
import com.google.gson.Gson;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.utils.SettingUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import okhttp3.Dispatcher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: a fresh stand-in server per test, the app's own screens started as their
 * callers start them, and waits that let the asynchronous requests come back on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "secret12";
    protected BackendServer server;

    @Before
    public void startServer() {
        server = BackendServer.start();
    }

    @After
    public void stopServer() {
        settle();
        server.stop();
        BackendServer.paid = false;
    }

    /** Registers PHONE on the server and stores its login as LoginActivity does. */
    protected LoginBean login() {
        server.addUser(PHONE, PASSWORD);
        LoginBean bean = new Gson().fromJson(new Gson().toJson(server.login(PHONE)), LoginBean.class);
        SPUtils.saveObject(RuntimeEnvironment.getApplication(), "login_info", bean);
        SPUtils.saveBoolean(RuntimeEnvironment.getApplication(), "islogin", true);
        SettingUtil.saveToken(RuntimeEnvironment.getApplication(), bean.token);
        return bean;
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        T activity = launch(cls, intent);
        settle();
        return activity;
    }

    /**
     * Sets the activity up as Robolectric does, once the requests in flight have come back and the
     * tasks due within two seconds have run: setup() idles the main looper with the clock held, so a
     * pull-to-refresh header that began to scroll back in it (its refresh completed a moment before)
     * would post itself for ever.
     */
    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        settle();
        for (int t = 0; t < 2000 && !looper.getNextScheduledTaskTime().isZero(); t += 16) {
            settle();
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the main looper until no request is in flight and nothing is left to run now. */
    protected static void settle() {
        Dispatcher d = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
        runDue();
    }

    /** Lets ms of app time pass a frame (16 ms) at a time, settling in each. */
    protected static void pass(long ms) {
        for (long t = 0; t <= ms; t += 16) {
            settle();
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        }
        settle();
    }

    /**
     * Runs what is due now. Where a task keeps posting itself at the same instant (the pull-to-refresh
     * header's ScrollChecker while it scrolls), the clock moves a frame at a time until it ends, so
     * this never spins forever as ShadowLooper.idle() would.
     */
    private static void runDue() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int frame = 0; frame < 1000 && !looper.isIdle(); frame++) {
            for (int i = 0; i < 100 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
            if (!looper.isIdle()) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            }
        }
    }

    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            runDue();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        settle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast, plain or with a view of its own. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }

    /** Every text of the latest dialog, one after the other. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder texts = new StringBuilder();
        if (dialog != null) {
            texts(dialog.getWindow().getDecorView(), texts);
        }
        return texts.toString();
    }

    /** Every shown text under view, one after the other. */
    protected static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        texts(view, texts);
        return texts.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append(' ');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Clicks the button of the latest dialog that reads label. */
    protected static void clickDialog(String label) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.get(found.size() - 1).performClick());
        settle();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
