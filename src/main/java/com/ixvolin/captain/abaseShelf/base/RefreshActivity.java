package com.ixvolin.captain.abaseShelf.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.bugtags.library.Bugtags;
import com.ixvolin.captain.R;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * The activity twin of RefreshFragment. The subclass layout is the whole content; it must contain
 * R.id.empty and a PtrClassicFrameLayout with id R.id.ptr_framelayout. Pulling the frame down calls
 * beginRefresh, and one refresh starts by itself once the views are set up.
 */
public abstract class RefreshActivity extends FragmentActivity {

    private PtrClassicFrameLayout ptrFrame;
    private View empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs before initFrameLayout, because the first refresh uses the views it sets up.
        setContentView(setLayoutView());
        initViews();
        initFrameLayout();
    }

    /**
     * 初始化view和监听
     */
    protected abstract void initViews();

    /**
     * 布局ID
     */
    protected abstract int setLayoutView();

    protected abstract void beginRefresh();

    private void initFrameLayout() {
        empty = findViewById(R.id.empty);
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_framelayout);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                beginRefresh();
            }
        });
        // Ties the header's last-update time to this activity.
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.autoRefresh();
    }

    protected void showEmpty() {
        empty.setVisibility(View.VISIBLE);
    }

    protected void dismissEmpty() {
        empty.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Bugtags.onResume(this);
        // All subclasses report under the single page name "RefreshActivity".
        MobclickAgent.onPageStart(RefreshActivity.class.getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Bugtags.onPause(this);
        MobclickAgent.onPageEnd(RefreshActivity.class.getSimpleName());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Bugtags.onDispatchTouchEvent(this, event);
        return super.dispatchTouchEvent(event);
    }
}
