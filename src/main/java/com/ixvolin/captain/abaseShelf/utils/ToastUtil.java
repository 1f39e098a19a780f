/*
 * Both public methods check their arguments on the calling thread, then wrap the toast building in
 * a Runnable handed to runOnMain. runOnMain runs it at once on the main thread, or posts it to a
 * Handler on the main looper from any other thread. The two toasts differ only in the view they
 * show.
 */
package com.ixvolin.captain.abaseShelf.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts that may be asked for from any thread; they are shown on the main thread. A null context
 * or message shows nothing.
 */
public class ToastUtil {

    public static void showToast(final Context context, final String msg) {
        if (context == null || msg == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // The application context keeps the toast from referring to the caller's activity,
                // which may already be finishing when a posted Runnable runs.
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A centred toast on a dark rounded panel.
     */
    public static void show9PathToast(final Context context, final String msg) {
        if (context == null || msg == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Context app = context.getApplicationContext();
                // Sizes scale with screen density: at a density of 2.0 the corner radius is 16 px
                // and pad is 24 px, giving 48 px of padding left and right and 24 px top and
                // bottom.
                float density = app.getResources().getDisplayMetrics().density;
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(0xCC000000);
                bg.setCornerRadius(8 * density);
                TextView tv = new TextView(app);
                tv.setText(msg);
                tv.setTextColor(Color.WHITE);
                tv.setTextSize(15);
                tv.setBackgroundDrawable(bg);
                int pad = (int) (12 * density);
                tv.setPadding(2 * pad, pad, 2 * pad, pad);
                Toast toast = new Toast(app);
                toast.setView(tv);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    private static void runOnMain(Runnable r) {
        // On the main thread the Runnable runs synchronously, so the toast is shown before the
        // call returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
