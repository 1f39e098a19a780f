/*
 * Abstract base for activities whose subclass view becomes the whole content view, with
 * translucent status and navigation bars on API 19 and above. Like the other bases, it reports
 * lifecycle and touches to Umeng and Bugtags. onCreate sets the subclass view, then calls finView,
 * setListener and loadData(null, null) in that order. The setTitle overloads fill slots of a title
 * view taken from the subclass layout; here the back arrow just finishes the activity.
 * showProgress and dissProgressBar share pb. Both showLoadError overloads show a one-button
 * dialog. For code "2001", that button also clears the application cache and opens LoginActivity
 * with a "type" extra.
 */
package com.ixvolin.captain.abaseShelf.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bugtags.library.Bugtags;
import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.ixvolin.captain.IxvoLinApplication;
import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.interfac.Colors;
import com.ixvolin.captain.abaseShelf.utils.DialogUtil;
import com.ixvolin.captain.activitys.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public abstract class NewBaseActivity extends FragmentActivity implements Colors {

    private RelativeLayout rl_middle;
    private ProgressBar pb;
    private RelativeLayout rl_titleLeft;
    private RelativeLayout rl_titleRight;
    public int oneButtonId=10086;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent flags are requested only from KitKat on; older versions keep the default
        // system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//状态栏透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//导航栏透明
        }
        // There is no base layout here, so any title view passed to setTitle comes from the
        // subclass layout.
        View view = onCreateView(getLayoutInflater(), savedInstanceState);
        setContentView(view);
        // Views are looked up before listeners are attached, and the first load runs last with
        // null arguments.
        finView();
        setListener();
        loadData(null, null);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Bugtags.onResume(this);
        // Every subclass reports this base class's simple name as its page.
        MobclickAgent.onPageStart(NewBaseActivity.class.getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Bugtags.onPause(this);
        MobclickAgent.onPageEnd(NewBaseActivity.class.getSimpleName());
    }


    protected abstract View onCreateView(LayoutInflater inflater, Bundle savedInstanceState);

    protected abstract void loadData(HashMap<String, String> params, String currentLoginInfo);

    protected abstract void setListener();

    protected abstract void finView();

    /**
     * Adds a back arrow and a 21sp white title, like BaseActivity's boolean overload, but the
     * arrow only finishes this activity. Repeated calls stack new child views.
     */
    protected void setTitle(View iv_mainTitle, String text) {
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
        rl_titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

    }

    /**
     * type is not read; this adds only the middle title, with no arrow.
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
     * Goes through the two-argument overload, so the back arrow is added too. The right text is
     * 18sp, not BaseActivity's 16sp.
     */
    protected void setTitle(View iv_mainTitle, String text, String right) {
        setTitle(iv_mainTitle,text);
        rl_titleRight= (RelativeLayout) iv_mainTitle.findViewById(R.id.rl_titleRight);
        TextView tv=new TextView(this);
        tv.setText(right);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setTextSize(18);
        rl_titleRight.addView(tv);
    }


    /**
     * pb must be non-null: it is used without a check. The drawable gets 100x100 bounds and
     * colors[8].
     */
    protected void showProgress(ProgressBar pb) {
        this.pb = pb;
        DoubleBounce doubleBounce = new DoubleBounce();
        doubleBounce.setBounds(0, 0, 100, 100);
        doubleBounce.setColor(colors[8]);
        this.pb.setIndeterminateDrawable(doubleBounce);
        pb.setVisibility(View.VISIBLE);

    }

    protected void dissProgressBar() {
        if (pb != null) {
            pb.setVisibility(View.GONE);
        }
    }
    /**
     * type is forwarded as the "type" extra to LoginActivity. The two-argument overload follows
     * the same flow with the extra fixed to "1".
     */
    protected void showLoadError(Object code, final Object errorMsg,final String type) {
        try{
        if (code.equals("2001")) {
            // For "2001" the dialog shows a prompt, a blank line and then errorMsg. Nothing else
            // happens until its button is pressed.
            DialogUtil.showForOneButton(NewBaseActivity.this, "提示\n"+"\n"+errorMsg, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The cache is cleared and the dialog dismissed before LoginActivity starts,
                    // and this activity finishes after starting it.
                    IxvoLinApplication.cleanCache();
                    DialogUtil.dismissDialog(oneButtonId);
                    Intent intent = new Intent(NewBaseActivity.this, LoginActivity.class);
                    intent.putExtra("type", type);
                    startActivity(intent);
                    finish();

                }
            });
        }
        else {
            // Other codes show errorMsg cast to String. A non-String value throws
            // ClassCastException, which the catch below absorbs.
            DialogUtil.showForOneButton(NewBaseActivity.this, (String) errorMsg, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    DialogUtil.dismissDialog(oneButtonId);
                }
            });
        }

        } catch (Exception e) {
            // Any exception, including one from a null code, ends the method with no dialog.
            return;
        }
    }
    /**
     * Same flow as the three-argument overload, with LoginActivity always receiving "1" as its
     * type extra.
     */
    protected void showLoadError(Object code, final Object errorMsg) {
        try{
        if (code.equals("2001")) {
            DialogUtil.showForOneButton(NewBaseActivity.this, "提示\n"+"\n"+errorMsg, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    IxvoLinApplication.cleanCache();
                    DialogUtil.dismissDialog(oneButtonId);
                    Intent intent = new Intent(NewBaseActivity.this, LoginActivity.class);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                    finish();

                }
            });
        }
        else {
            DialogUtil.showForOneButton(NewBaseActivity.this, (String) errorMsg, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    DialogUtil.dismissDialog(oneButtonId);
                }
            });
        }

        } catch (Exception e) {
            return;
        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touches reach Bugtags before normal dispatch, whose result is returned unchanged.
        Bugtags.onDispatchTouchEvent(this, event);
        return super.dispatchTouchEvent(event);
    }
}
