/*
 * Shows orders by placing an OrderFragment into a container built in code: onCreateView returns a
 * bare FrameLayout with a fixed id, and finView adds the fragment into it by that same id.
 */
package com.ixvolin.captain.activitys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.fragment.OrderFragment;

import java.util.HashMap;

/**
 * Order screen: hosts OrderFragment, which lists orders with status "2" under a header linking
 * to order lists with status "1" and "3".
 */
public class MyorderActivity extends BaseActivity {

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(this);
        // This id must match the one passed to add() in finView, or the fragment transaction finds
        // no container to attach to.
        frame.setId(R.id.content_frame);
        return frame;
    }

    @Override
    protected void finView() {
        setTitle(iv_mainTitle, "订单");
        // commit() schedules the transaction rather than running it at once, so the fragment's
        // views appear after this method returns.
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, new OrderFragment()).commit();
    }

    @Override
    protected void setListener() {
    }

    /**
     * Left empty, so this screen loads nothing through this hook.
     */
    @Override
    protected void loadData(HashMap<String, String> params, String tag) {
    }
}
