/*
 * Abstract base for activities that place a subclass's view inside a shared layout with a title
 * area, and that report lifecycle and touch events to the Umeng and Bugtags SDKs. onCreate
 * inflates activity_base and appends the subclass view to ll_content. It then calls finView,
 * setListener and loadData(null, null) in that order, so views exist before listeners and loading
 * run. The setTitle overloads add child views into the left, middle and right slots of a title
 * view. showProgress and dissProgressBar share the pb field, so the bar hidden is the last one
 * shown. showLoadError sends code "2001" to a local logout flow and every other code to
 * Utils.showLoadError.
 */
package com.ixvolin.captain.abaseShelf.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bugtags.library.Bugtags;
import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.ixvolin.captain.MainActivity;
import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.interfac.Colors;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.activitys.LoginActivity;
import com.ixvolin.captain.utils.Utils;
import com.tandong.sa.eventbus.EventBus;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public abstract class BaseActivity extends FragmentActivity implements Colors {

    /**
     * Title view found in activity_base, which subclasses can pass to the setTitle overloads.
     */
    protected View iv_mainTitle;
    protected LinearLayout ll_content;
    protected RelativeLayout rl_titleRight;
    /**
     * Last progress bar handed to showProgress; dissProgressBar hides only this one.
     */
    private ProgressBar pb;
    private RelativeLayout rl_middle;
    private RelativeLayout rl_titleLeft;
    public int oneButtonId=10086;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // Keeps the soft keyboard hidden when the activity opens, even if a field has focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        iv_mainTitle= findViewById(R.id.iv_mainTitle);
        ll_content= (LinearLayout) findViewById(R.id.ll_content);
        // The subclass view is added under ll_content instead of being set as the content view, so
        // the shared title area of activity_base stays in place.
        View view = onCreateView(getLayoutInflater(), savedInstanceState);
        ll_content.addView(view);
        // Order matters: views are looked up before listeners are attached, and the first load
        // runs last with no params or login info.
        finView();
        setListener();
        loadData(null, null);

    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Bugtags.onResume(this);
        // The page name is the base class's simple name, so every subclass reports the same page.
        MobclickAgent.onPageStart(BaseActivity.class.getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Bugtags.onPause(this);
        MobclickAgent.onPageEnd(BaseActivity.class.getSimpleName());
    }


    protected abstract View onCreateView(LayoutInflater inflater, Bundle savedInstanceState);

    protected abstract void loadData(HashMap<String, String> params, String currentLoginInfo);

    protected abstract void setListener();

    protected abstract void finView();

    protected void setTitle(View iv_mainTitle, String text) {

        Utils.setTitle(this, iv_mainTitle,  text);

    }

    /**
     * Adds a back arrow to the left slot and a 21sp white title to the middle slot. Each call adds
     * new child views, so calling it twice on one title view stacks duplicates.
     */
    protected void setTitle(View iv_mainTitle, String text, boolean flag) {
        rl_titleLeft = (RelativeLayout) iv_mainTitle.findViewById(R.id.rl_titleLeft);
        ImageView mImageView = new ImageView( this );
        mImageView.setScaleType(ImageView.ScaleType. FIT_XY );
        ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mImageView.setLayoutParams(mParams);
        mImageView.setImageDrawable(getResources()
                .getDrawable(R.drawable.ic_header_left));
        rl_titleLeft.addView(mImageView);

        rl_middle = (RelativeLayout) iv_mainTitle.findViewById(R.id.rl_middle);
        TextView tv=new TextView(this);
        tv.setText(text);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setTextSize(21);
        rl_middle.addView(tv);
        // The arrow opens MainActivity and then finishes this activity, rather than just returning
        // to the previous screen.
        rl_titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(BaseActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * type is not read; this overload adds only the middle title text, with no back arrow.
     */
    protected void setTitle(String type, View iv_mainTitle, String text) {
        rl_middle = (RelativeLayout) iv_mainTitle.findViewById(R.id.rl_middle);
        TextView tv=new TextView(this);
        tv.setText(text);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setTextSize(21);
        rl_middle.addView(tv);

    }

    /**
     * Builds the title through Utils.setTitle, then adds 16sp right-hand text. The right container
     * stays in the protected rl_titleRight field, where subclasses can reach it.
     */
    protected void setTitle(View iv_mainTitle, String text, String right) {
        setTitle(iv_mainTitle,text);
        rl_titleRight= (RelativeLayout) iv_mainTitle.findViewById(R.id.rl_titleRight);
        TextView tv=new TextView(this);
        tv.setText(right);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setTextSize(16);
        rl_titleRight.addView(tv);
    }


    /**
     * A null argument is still stored and replaces any earlier bar, so a later dissProgressBar
     * then hides nothing.
     */
    protected void showProgress(ProgressBar pb) {
        this.pb = pb;
        if (this.pb != null) {
            DoubleBounce doubleBounce = new DoubleBounce();
            doubleBounce.setBounds(0, 0, 0, 0);
            // Tints the spinner with the ninth entry of colors from Colors.
            doubleBounce.setColor(colors[8]);
            this.pb.setIndeterminateDrawable(doubleBounce);
            this.pb.setVisibility(View.VISIBLE);
        }

    }

    protected void dissProgressBar() {
        if (pb != null) {
            pb.setVisibility(View.GONE);
        }
    }

    /**
     * code is matched with equals against the String "2001", so an Integer 2001 does not match and
     * falls through to Utils.showLoadError.
     */
    protected void showLoadError(Object code, Object errorMsg) {
        if (code.equals("2001")) {
            // Clears the stored login object, the login flag and pay_band before the toast and the
            // "logout" EventBus post, so subscribers see the cleared state.
            SPUtils.saveObject(this, "login_info", null);
            SPUtils.saveBoolean(this, "islogin", false);
            SPUtils.saveString(this, "pay_band", "");
            // errorMsg is cast to String, so a non-String message throws ClassCastException here.
            ToastUtil.showToast(this, (String) errorMsg);
            EventBus.getDefault().post("logout");
            // Finishes this activity before starting LoginActivity, so Back from the login screen
            // does not return here.
            finish();
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            Utils.showLoadError(this, code, errorMsg);
        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each touch goes to Bugtags first; the return value comes only from normal dispatch.
        Bugtags.onDispatchTouchEvent(this, event);
        return super.dispatchTouchEvent(event);
    }
}
