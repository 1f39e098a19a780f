/*
 * Builds every message dialog in code: panel makes the white rounded box, text the padded label,
 * buttons the row, and show puts the result into a transparent-themed Dialog. Dialogs are kept in
 * a static SparseArray keyed by their kind, so showing one first closes any open dialog of the
 * same kind, and dismissDialog(id) can reach it from anywhere.
 */
package com.ixvolin.captain.abaseShelf.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.method.ScrollingMovementMethod;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.interfac.Colors;

/**
 * Message dialogs, each kept under the id its kind is dismissed by: 10086 for the one-button
 * dialogs, 10001 for showForTwoButton, 12321 for showNewStyleTwoButton. A button given a listener
 * leaves the dismissing to the caller; a button without one closes its dialog.
 */
public class DialogUtil implements Colors {

    /**
     * These ids are the keys in dialogs, and callers pass them to dismissDialog.
     */
    public static int oneButtonId = 10086;
    public static int twoButtonId = 10001;
    public static int newStyleId = 12321;

    /**
     * Holds at most one dialog per id; an entry stays after its dialog is closed some other way,
     * and the isShowing check in dismissDialog covers that case.
     */
    private static SparseArray<Dialog> dialogs = new SparseArray<Dialog>();

    public static void showForOneButton(Context context, String msg) {
        // The cast chooses the listener overload over the (title, content) one, since a bare null
        // would match both.
        showForOneButton(context, msg, (View.OnClickListener) null);
    }

    public static void showForOneButton(Context context, String msg, View.OnClickListener listener) {
        LinearLayout panel = panel(context);
        panel.addView(text(context, msg, 16, Color.DKGRAY));
        // A null leftText leaves out the left button, so the single button fills the row.
        panel.addView(buttons(context, oneButtonId, null, null, "确定", listener, false));
        show(context, oneButtonId, panel);
    }

    /**
     * A title above a long text that scrolls within the dialog.
     */
    public static void showForOneButton(Context context, String title, String content) {
        LinearLayout panel = panel(context);
        TextView tvTitle = text(context, title, 18, Color.BLACK);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        panel.addView(tvTitle);
        TextView tvContent = text(context, content, 14, Color.DKGRAY);
        tvContent.setGravity(Gravity.LEFT);
        // Caps the text at half the screen height; the movement method lets it scroll past that.
        tvContent.setMaxHeight(context.getResources().getDisplayMetrics().heightPixels / 2);
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        panel.addView(tvContent);
        panel.addView(buttons(context, oneButtonId, null, null, "确定", null, false));
        show(context, oneButtonId, panel);
    }

    /**
     * The listener is the right button's; the left one closes the dialog.
     */
    public static void showForTwoButton(Context context, String msg, String leftText, String rightText,
                                        View.OnClickListener rightListener) {
        // Passes a null left listener, which gives the left button the default close action.
        showForTwoButton(context, msg, leftText, rightText, null, rightListener);
    }

    public static void showForTwoButton(Context context, String msg, String leftText, String rightText,
                                        View.OnClickListener leftListener, View.OnClickListener rightListener) {
        LinearLayout panel = panel(context);
        panel.addView(text(context, msg, 16, Color.DKGRAY));
        panel.addView(buttons(context, twoButtonId, leftText, leftListener, rightText, rightListener, false));
        show(context, twoButtonId, panel);
    }

    /**
     * A larger message and a coloured right button; the left one closes the dialog.
     */
    public static void showNewStyleTwoButton(Context context, String msg, String leftText, String rightText,
                                             View.OnClickListener rightListener) {
        LinearLayout panel = panel(context);
        panel.addView(text(context, msg, 18, Color.BLACK));
        // Only the right button gets a listener, so the left one always just closes this kind's
        // dialog.
        panel.addView(buttons(context, newStyleId, leftText, null, rightText, rightListener, true));
        show(context, newStyleId, panel);
    }

    /**
     * The picked item becomes the target's text.
     */
    public static void showCityDialog(Context context, final String[] items, final TextView target) {
        // This dialog is not kept in dialogs; it closes itself when an item is picked.
        new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index of the tapped item in items.
                target.setText(items[which]);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Does nothing when no dialog of that id is showing.
     */
    public static void dismissDialog(int id) {
        Dialog dialog = dialogs.get(id);
        // Removed before dismissing, so the map stops holding the dialog whether or not it was
        // still showing.
        dialogs.remove(id);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static void show(Context context, int id, View content) {
        // Closes any older dialog of the same kind first, so only the newest of a kind stays open.
        dismissDialog(id);
        Dialog dialog = new Dialog(context, R.style.Dialog_Transparent_Theme);
        dialog.setContentView(content);
        dialogs.put(id, dialog);
        dialog.show();
    }

    private static LinearLayout panel(Context context) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(context, 8));
        panel.setBackgroundDrawable(bg);
        // At least four fifths of the screen width.
        panel.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels * 4 / 5);
        return panel;
    }

    private static TextView text(Context context, String s, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        int pad = dp(context, 16);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    /**
     * A row of the left button (left out when leftText is null) and the right one.
     */
    private static LinearLayout buttons(Context context, final int id, String leftText, View.OnClickListener left,
                                        String rightText, View.OnClickListener right, boolean newStyle) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        if (leftText != null) {
            row.addView(button(context, id, leftText, left, Color.GRAY));
        }
        // Both colours come from the Colors array; the new style puts white text on a filled
        // background.
        TextView tvRight = button(context, id, rightText, right, newStyle ? Color.WHITE : colors[3]);
        if (newStyle) {
            tvRight.setBackgroundColor(colors[8]);
        }
        row.addView(tvRight);
        return row;
    }

    private static TextView button(Context context, final int id, String s, View.OnClickListener listener, int color) {
        TextView tv = text(context, s, 16, color);
        // Width 0 with weight 1 shares the row evenly between two buttons, or gives a single
        // button the whole width.
        tv.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (listener == null) {
            // Captures id, so the default action closes the dialog of this button's own kind.
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog(id);
                }
            };
        }
        tv.setOnClickListener(listener);
        return tv;
    }

    private static int dp(Context context, int dp) {
        // Converts dp to pixels, dropping the fraction; for example, 16dp at density 2.75 gives
        // 44.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}
