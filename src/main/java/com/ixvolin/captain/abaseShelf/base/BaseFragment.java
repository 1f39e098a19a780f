/*
 * Abstract base for support fragments that build their view through a no-argument hook, then
 * attach click listeners and run an initial load. The framework's onCreateView calls the subclass
 * onCreateView() and the one-argument onViewCreated(view). The framework then calls
 * onViewCreated(view, state), which runs setClickLister and loadData(null, null). showLoadError
 * maps server codes to logout, a verification dialog, silence, or a message dialog. Logout and
 * login navigation are delegated to IxvoLinApplication. showProgress and dissProgressBar share the
 * pb field.
 */
package com.ixvolin.captain.abaseShelf.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.ixvolin.captain.IxvoLinApplication;
import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.interfac.Colors;
import com.ixvolin.captain.abaseShelf.utils.DialogUtil;
import com.ixvolin.captain.activitys.AuthNameActivity;
import com.ixvolin.captain.activitys.CarCompanyAuthActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public abstract class BaseFragment extends Fragment implements Colors {

    private RelativeLayout rl_middle;
    private ProgressBar pb;
    public int oneButtonId=10086;

    private RelativeLayout rl_titleRight;

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        // The page name is the base class's simple name for every subclass.
        MobclickAgent.onPageStart(BaseFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(BaseFragment.class.getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The subclass hook receives no inflater or container, so it inflates its own view. The
        // one-argument onViewCreated runs before the view is returned.
        View view = onCreateView();
        onViewCreated(view);
        return view;
    }

    public abstract View onCreateView();

    public abstract void onViewCreated(View view);

    /**
     * Runs after a non-null view is returned, so setClickLister and loadData see the views
     * prepared by the one-argument onViewCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setClickLister();
        loadData(null, null);
    }

    public abstract void setClickLister();

    public abstract void loadData(HashMap<String, String> params, String currentLoginInfo);

    /**
     * Adds only a 21sp white title to rl_middle; no back arrow is created here.
     */
    protected void setTitle(View iv_mainTitle, String text) {
        rl_middle = (RelativeLayout) iv_mainTitle.findViewById(R.id.rl_middle);
        TextView tv=new TextView(getActivity());
        tv.setText(text);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setTextSize(21);
        rl_middle.addView(tv);
    }

    /**
     * Codes are matched by String equals. "2001", "22" and "401" log out. "1042" and "2005" show a
     * two-button dialog whose confirm button closes it by DialogUtil.newStyleId and opens
     * AuthNameActivity or CarCompanyAuthActivity. "-111" does nothing. Any other code shows msg in
     * a one-button dialog.
     */
    protected void showLoadError(final Object code, final Object msg) {

        try {


        if (code.equals("2001")){
            logout(msg);
        }

        else if (code.equals("22")){
            logout(msg);
        }
        else if (code.equals("1042")){
            DialogUtil.showNewStyleTwoButton(getActivity(), "未实名认证", "取消", "去实名", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.dismissDialog(DialogUtil.newStyleId);
                    Intent intent = new Intent(getActivity(), AuthNameActivity.class);
                    startActivity(intent);
                }
            });
        }else if (code.equals("2005")){
            DialogUtil.showNewStyleTwoButton(getActivity(), "未公司认证", "取消", "去认证", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.dismissDialog(DialogUtil.newStyleId);
                    Intent intent = new Intent(getActivity(), CarCompanyAuthActivity.class);
                    startActivity(intent);
                }
            });

        }else if (code.equals("401")){//用户掉线
            logout(msg);
        }
        else if (code.equals("-111")){
            return;
        }
        else{
            // msg is cast to String for the dialog text; the dialog's button closes it by
            // oneButtonId.
            DialogUtil.showForOneButton(getActivity(), (String) msg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.dismissDialog(oneButtonId);

                }
            });
        }

        } catch (Exception e) {
            // Any exception in the branches above, including one from a null code, ends the method
            // here with no dialog shown.
            return;
        }
    }

    /**
     * Passes the host activity and the raw message to IxvoLinApplication.logout.
     */
    private void logout(Object msg) {
        IxvoLinApplication.logout(getActivity(), msg);
    }

    /**
     * pb must be non-null, because it is used without a check. The spinner gets 100x100 bounds and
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

    protected void dissProgressBar(){
        if (pb != null) {
            pb.setVisibility(View.GONE);
        }
    }

    protected void toLogin() {
        IxvoLinApplication.toLogin(getActivity());
    }
}
