/*
 * Hosts two child fragments in one container and switches between them with two tabs.
 * onViewCreated opens a transaction, selects the first child and commits it. Each tab click opens
 * a new transaction, recolors the tab labels, hides whichever children exist, and then adds the
 * chosen child on first use or shows it afterwards. setFragment writes into the shared static tr,
 * so it must run between beginTransaction and commit.
 */
package com.ixvolin.captain.fragment;

import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseFragment;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;

import java.util.HashMap;

public class ShipSourceFragment extends BaseFragment implements IHttpCall{

    private View iv_mainTitle;
    private View ic_source;
    private NoApproveSourceFragment other_source_fragment;
    private SourceFragment source_fragment;
    private RelativeLayout rl_source;
    private RelativeLayout rl_source_approve;
    TextView tv_no_source;
    TextView tv_source;
    private FragmentManager manager;
    /**
     * Static, so every instance shares the transaction currently being built. hideFragment and
     * setFragment act on it before commit.
     */
    public static FragmentTransaction tr;
    @Override
    public View onCreateView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_ship_newsource, null);
    }
    @Override
    public void onViewCreated(View view) {
        iv_mainTitle = view.findViewById(R.id.iv_mainTitle);
        if (iv_mainTitle!=null)
            setTitle(iv_mainTitle, "货源");
        ic_source = view.findViewById(R.id.ic_source);
        rl_source = (RelativeLayout) ic_source.findViewById(R.id.rl_source);
        rl_source_approve = (RelativeLayout) ic_source.findViewById(R.id.rl_source_approve);
        tv_no_source = (TextView) ic_source.findViewById(R.id.tv_no_source);
        tv_source = (TextView) ic_source.findViewById(R.id.tv_source);
        rl_source.setOnClickListener(onClickListener);
        rl_source_approve.setOnClickListener(onClickListener);
        // Uses the activity's fragment manager, so the children are added to the activity's
        // manager rather than to a child manager of this fragment.
        if (manager == null) {
            manager = getActivity().getSupportFragmentManager();
        }
        tr = manager.beginTransaction();
        setFragment(0);
        tr.commit();
    }
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (manager == null) {
                manager = getActivity().getSupportFragmentManager();
            }
            tr = manager.beginTransaction();
            // rl_source selects case 0 (other_source_fragment) and rl_source_approve selects case
            // 1 (source_fragment). Both set the colors of tv_no_source and tv_source.
            if (v == rl_source) {
                tv_no_source.setTextColor(getResources().getColor(R.color.orange_ff6831));
                tv_source.setTextColor(getResources().getColor(R.color.tvColor));
                hideFragment(tr);
                setFragment(0);


            } else if (v == rl_source_approve) {
                tv_no_source.setTextColor(getResources().getColor(R.color.tvColor));
                tv_source.setTextColor(getResources().getColor(R.color.green));
                hideFragment(tr);
                setFragment(1);
            }
            tr.commit();
        }
    };
    /**
     * Both existing children are hidden before one is shown, so only the selected child stays
     * visible. A child is null until its tab is first chosen.
     */
    protected void hideFragment(FragmentTransaction tr) {
        if (source_fragment != null) {
            tr.hide(source_fragment);
        }
        if (other_source_fragment != null) {
            tr.hide(other_source_fragment);
        }
    }

    /**
     * Each child is created and added to content_fram the first time it is selected, and later
     * selections only show it, which keeps its state. Any value other than 0 or 1 changes nothing.
     */
    private void setFragment(int i) {
        switch (i) {
            case 0:
                if (other_source_fragment == null) {
                    other_source_fragment= new NoApproveSourceFragment();
                    tr.add(R.id.content_fram, other_source_fragment);
                } else {

                    tr.show(other_source_fragment);
                }
                break;
            case 1:
                if (source_fragment == null) {
                    source_fragment = new SourceFragment();
                    tr.add(R.id.content_fram, source_fragment);
                } else {
                    tr.show(source_fragment);
                }

                break;
        }

    }
    @Override
    public void setClickLister() {
        iv_mainTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 记录最近三次点击时间，检测连击
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                // After the shift, mHits[0] holds the time of the click two taps earlier and the
                // last slot holds the current click.
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                // True when the three most recent clicks all fall within 400 ms. For example,
                // clicks at 1000, 1150 and 1300 ms give 1000 >= 900.
                if (mHits[0] >= (mHits[mHits.length - 1] - 400)) {
                }
            }
        });
    }
    @Override
    public void loadData(HashMap<String, String> params, String tag) {

    }
    /**
     * Holds the three latest click times on the title view for the repeated-click check.
     */
    long[] mHits = new long[3];
    @Override
    public void onResponse(MessageBean bean) {

    }
}
