/*
 * Static helpers that keep no state between calls. setTitle fills a shared title-bar layout with
 * views built in code. showLoadError maps a server error code to a dialog or to no reaction.
 * setmPtrFrame sets how an ultra-pull-to-refresh frame reacts to pulls.
 */
package com.ixvolin.captain.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvolin.captain.IxvoLinApplication;
import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.utils.DialogUtil;
import com.ixvolin.captain.activitys.AuthNameActivity;
import com.ixvolin.captain.activitys.CarCompanyAuthActivity;
import com.ixvolin.captain.activitys.LoginActivity;
import com.tandong.sa.eventbus.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Title bar, error-code and pull-to-refresh helpers shared by the activities.
 */
public class Utils {

    /**
     * Puts a back arrow that closes the activity into rl_titleLeft and the title into rl_middle.
     * Adds new views on every call.
     */
    public static void setTitle(final Activity activity, View iv_mainTitle, String text) {
        // iv_mainTitle must contain rl_titleLeft and rl_middle; otherwise findViewById returns
        // null and the call throws.
        RelativeLayout rl_titleLeft = (RelativeLayout) iv_mainTitle.findViewById(R.id.rl_titleLeft);
        ImageView mImageView = new ImageView(activity);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_header_left));
        rl_titleLeft.addView(mImageView);
        // The whole left area, not just the arrow image, is the click target that finishes the
        // activity.
        rl_titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        RelativeLayout rl_middle = (RelativeLayout) iv_mainTitle.findViewById(R.id.rl_middle);
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextColor(activity.getResources().getColor(R.color.white));
        // 21 here and 16 below are in sp, the unit setTextSize uses by default.
        tv.setTextSize(21);
        rl_middle.addView(tv);
    }

    /**
     * As above, plus the right-hand text in rl_titleRight; the caller sets its click listener.
     */
    public static void setTitle(Activity activity, View iv_mainTitle, String text, String right) {
        setTitle(activity, iv_mainTitle, text);
        RelativeLayout rl_titleRight = (RelativeLayout) iv_mainTitle.findViewById(R.id.rl_titleRight);
        TextView tv = new TextView(activity);
        tv.setText(right);
        tv.setTextColor(activity.getResources().getColor(R.color.white));
        tv.setTextSize(16);
        rl_titleRight.addView(tv);
    }

    /**
     * Error codes as RefreshFragment handles them: "2001" and "401" offer logging in again, "1042"
     * real-name auth, "2005" company auth, "-111" (no network, already toasted) shows nothing, any
     * other code shows the message. Codes are compared as Strings; any exception is swallowed.
     */
    public static void showLoadError(final Context context, Object code, Object msg) {
        try {
            // code is compared through String.equals called on code. A null code throws, the
            // exception is swallowed, and nothing is shown. An Integer 401 matches none of the
            // branches and falls to the last one.
            if (code.equals("2001") || code.equals("401")) {
                // msg is cast to String; a message of another type throws ClassCastException and
                // no dialog appears.
                DialogUtil.showForOneButton(context, (String) msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The order is: clear cached user data, close this dialog, open
                        // LoginActivity with type "1", post "logout" on EventBus, then finish the
                        // current activity if the context is one.
                        IxvoLinApplication.cleanCache();
                        DialogUtil.dismissDialog(DialogUtil.oneButtonId);
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("type", "1");
                        context.startActivity(intent);
                        EventBus.getDefault().post("logout");
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                });
            } else if (code.equals("1042")) {
                DialogUtil.showNewStyleTwoButton(context, "未实名认证", "取消", "去实名", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.dismissDialog(DialogUtil.newStyleId);
                        context.startActivity(new Intent(context, AuthNameActivity.class));
                    }
                });
            } else if (code.equals("2005")) {
                DialogUtil.showNewStyleTwoButton(context, "未公司认证", "取消", "去认证", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.dismissDialog(DialogUtil.newStyleId);
                        context.startActivity(new Intent(context, CarCompanyAuthActivity.class));
                    }
                });
            } else if (code.equals("-111")) {
                // 不弹窗
            } else {
                DialogUtil.showForOneButton(context, (String) msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.dismissDialog(DialogUtil.oneButtonId);
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Configures the pull-to-refresh frame only; the caller sets its handler and starts refreshing.
     */
    public static void setmPtrFrame(Object relateObject, PtrClassicFrameLayout mPtrFrame) {
        // The header's last-update time is kept per relateObject, so each caller passes itself.
        mPtrFrame.setLastUpdateTimeRelateObject(relateObject);
        // Resistance 1.7 makes the header move slower than the finger; a pull of 1.2 times the
        // header height is needed to refresh.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        // Closing after a release takes 200 ms; closing the header after a refresh takes 1000 ms.
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, refreshing starts on release rather than when the threshold is
        // reached, and the header stays visible while it runs.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }
}
