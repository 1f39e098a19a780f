/*
 * Shows the logged-in user's profile (avatar, display name, balance and bond) and links to account
 * screens, with pull-to-refresh reloading the data. Loading is a two-step chain: beginRefresh or
 * onResume calls initUsuerInfo, which sends a user-info GET, and a successful reply to it in
 * onResponse sends the wallet POST. That wallet reply then fills the balance views and ends the
 * refresh. A tapped avatar goes through ChangePortraitActivity to onActivityResult, then
 * uploadFile compresses and uploads it, and onResponse handles the upload reply. The fields lb,
 * token and params are shared across these steps, and every request first registers this fragment
 * with OkRequest.
 */
package com.ixvolin.captain.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.avatar.ChangePortraitActivity;
import com.ixvolin.captain.abaseShelf.avatar.Crop;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.utils.ImageCompression;
import com.ixvolin.captain.abaseShelf.utils.JsonUtils;
import com.ixvolin.captain.abaseShelf.utils.PUB;
import com.ixvolin.captain.abaseShelf.utils.ReturnBitMap;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.activitys.AboutUsAvctivity;
import com.ixvolin.captain.activitys.AssignOrderActivity;
import com.ixvolin.captain.activitys.AuthNameActivity;
import com.ixvolin.captain.activitys.CarCompanyAuthActivity;
import com.ixvolin.captain.activitys.CbwzActivity;
import com.ixvolin.captain.activitys.LoginActivity;
import com.ixvolin.captain.activitys.MyCaptainActivity;
import com.ixvolin.captain.activitys.MyWalletAccountActivity;
import com.ixvolin.captain.activitys.ReceiverOrderActivity;
import com.ixvolin.captain.activitys.SetActivity;
import com.ixvolin.captain.activitys.VehicleActivity;
import com.ixvolin.captain.bean.AmountBean;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.bean.UserInfoBean;
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.request.GetRequest;
import com.ixvolin.captain.request.PostRequest;
import com.ixvolin.captain.view.CircleImageView;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.json.Gson;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 我的页面
 */
public class MineFragment extends RefreshFragment implements View.OnClickListener, IHttpCall {
    /**
     * Request code 0x100 (256) for the portrait picker, kept distinct from the 1001 used by other
     * screens; it is the only code onActivityResult acts on.
     */
    private static final int CHANGE_PORTRAIT = 0x100;
    private TextView tv_lookaccount;
    private TextView tv_frost_bzj;
    private TextView tv_balance;
    private CircleImageView profile_image;
    private View ic_myaccount;
    /**
     * Cached login info read from SPUtils under "login_info"; null means nobody is logged in, and
     * most click targets then fall back to toLogin().
     */
    LoginBean lb;
    /**
     * Last parsed wallet result; it stays set across refreshes, so a failed parse leaves the
     * previous value.
     */
    private AmountBean amount;
    /**
     * Local path of the cropped avatar, set in onActivityResult and read again when the upload
     * succeeds.
     */
    private String photopath = "";
    private File avatarFile;
    /**
     * One map is shared by the user-info request and the chained wallet request and is cleared
     * between them.
     */
    private HashMap<String, String> params;
    /**
     * Copied from lb before each load and sent with the wallet request and the avatar upload; it
     * stays "" until a login is found.
     */
    private String token = "";
    private RelativeLayout iv_set;
    private RelativeLayout rl_aboutus;
    private TextView tv_company;
    private RelativeLayout rl_authname;
    private RelativeLayout rl_im_shr;
    private RelativeLayout rl_bzp_order;
    RelativeLayout rl02;

    LinearLayout ll_dongyun;
    private RelativeLayout rl_commpany_auth;
    private TextView tv_vehicle_msg;
    private TextView tv_dirver;
    RelativeLayout rl_cbwz;

    @Override
    protected int setLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews() {
        //获取登录信息
        lb = (LoginBean) SPUtils.getObject(getActivity(), "login_info");

        profile_image = (CircleImageView) root.findViewById(R.id.profile_image);
        ic_myaccount = root.findViewById(R.id.ic_myaccount);
        tv_lookaccount = (TextView) ic_myaccount.findViewById(R.id.tv_lookaccount);
        tv_balance = (TextView) ic_myaccount.findViewById(R.id.tv_balance);
        tv_frost_bzj = (TextView) ic_myaccount.findViewById(R.id.tv_frost_bzj);
        ll_dongyun = (LinearLayout) ic_myaccount.findViewById(R.id.ll_dongyun);
        tv_company = (TextView) root.findViewById(R.id.tv_company);
        // Placeholder text that stays until a user-info reply supplies a name.
        tv_company.setText("未登录");
        tv_vehicle_msg = (TextView) root.findViewById(R.id.tv_vehicle_msg);
        tv_dirver = (TextView) root.findViewById(R.id.tv_dirver);
        rl_im_shr = (RelativeLayout) root.findViewById(R.id.rl_im_shr);
        rl_authname = (RelativeLayout) root.findViewById(R.id.rl_authname);
        rl_commpany_auth = (RelativeLayout) root.findViewById(R.id.rl_commpany_auth);
        rl_bzp_order = (RelativeLayout) root.findViewById(R.id.rl_bzp_order);
        rl_aboutus = (RelativeLayout) root.findViewById(R.id.rl_aboutus);
        iv_set = (RelativeLayout) root.findViewById(R.id.iv_set);
        RelativeLayout rl01 = (RelativeLayout) root.findViewById(R.id.rl01);
        rl02 = (RelativeLayout) root.findViewById(R.id.rl02);
        //cb违章
        rl_cbwz = (RelativeLayout) root.findViewById(R.id.rl_cbwz);


        // All listeners route to onClick, which dispatches on the view id.
        iv_set.setOnClickListener(this);
        rl_aboutus.setOnClickListener(this);
        rl_commpany_auth.setOnClickListener(this);
        rl_authname.setOnClickListener(this);
        rl01.setOnClickListener(this);
        rl02.setOnClickListener(this);
        rl_im_shr.setOnClickListener(this);
        tv_lookaccount.setOnClickListener(this);
        profile_image.setOnClickListener(this);
        rl_bzp_order.setOnClickListener(this);
        rl_cbwz.setOnClickListener(this);
    }

    @Override
    protected void beginRefresh() {
        // Without a login, no request is sent.
        if (lb != null) {
            token = lb.token;
            initUsuerInfo(lb.token);
        }
    }

    private void initUsuerInfo(String token) {
        params = new HashMap<>();
        params.clear();
        params.put("token", token);
        params.put("query_user_id", "");
        // Registers this fragment with OkRequest as its IHttpCall before the request, so the
        // T_GET_USER_INFO reply reaches onResponse.
        OkRequest.setIcall(this);
        String url = "https://api.shipapp.example/api/user";
        GetRequest.get(getActivity(), params, url, RequestTag.T_GET_USER_INFO);
    }

    @Override
    public void onClick(View v) {
        // Most entries require lb; rl_cbwz, rl_aboutus and tv_lookaccount open whether or not
        // someone is logged in.
        switch (v.getId()) {
            // 头像
            case R.id.profile_image:
                if (lb != null) {
                    // The is_circle extra goes to the portrait picker, and its result returns
                    // under CHANGE_PORTRAIT; the transition override is applied right after the
                    // start call.
                    startActivityForResult(new Intent(getActivity(), ChangePortraitActivity.class).putExtra("is_circle", true), CHANGE_PORTRAIT);
                    getActivity().overridePendingTransition(R.anim.change_portrait_in, R.anim.dialog_stay);
                } else {
                    toLogin();
                }
                break;
            //我的收货人
            case R.id.rl_im_shr:
                if (lb != null) {
                    // Request code 1001 is shared by several screens, and onActivityResult takes
                    // no action for it.
                    startActivityForResult(new Intent(getActivity(), ReceiverOrderActivity.class).putExtra("type", "1"), 1001);
                } else {
                    toLogin();
                }
                break;
            case R.id.rl_bzp_order:
                if (lb != null) {
                    startActivityForResult(new Intent(getActivity(), AssignOrderActivity.class).putExtra("type", "1"), 1001);
                } else {
                    toLogin();
                }
                break;
            // 车辆证件
            case R.id.rl01:
                if (lb != null) {
                    Intent intent = new Intent(getActivity(), VehicleActivity.class).putExtra("type", "1");
                    startActivityForResult(intent, 1001);
                } else {
                    toLogin();
                }
                break;
            case R.id.rl02:
                if (lb != null) {
                    startActivityForResult(new Intent(getActivity(), MyCaptainActivity.class).putExtra("type", "3"), 1001);
                } else {
                    toLogin();
                }
                break;
            // 实名认证
            case R.id.rl_authname:
                if (lb != null) {
                    startActivityForResult(new Intent(getActivity(), AuthNameActivity.class), 1001);
                } else {
                    toLogin();
                }
                break;
            // 个人/车队认证
            case R.id.rl_commpany_auth:
                if (lb != null) {
                    startActivityForResult(new Intent(getActivity(), CarCompanyAuthActivity.class), 1001);
                } else {
                    toLogin();
                }
                break;
            //CB违章
            case R.id.rl_cbwz:
                //跳到CB违章页面
                startActivity(new Intent(getActivity(), CbwzActivity.class));
                break;
            // 关于我们
            case R.id.rl_aboutus:
                startActivity(new Intent(getActivity(), AboutUsAvctivity.class));
                break;
            // 设置
            case R.id.iv_set:
                if (lb != null) {
                    startActivity(new Intent(getActivity(), SetActivity.class));
                } else {
                    toLogin();
                }
                break;
            // 个人钱包
            case R.id.tv_lookaccount:
                startActivityForResult(new Intent(getActivity(), MyWalletAccountActivity.class).putExtra("type", "2"), 1001);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResponse(MessageBean bean) {
        // Replies are dispatched by tag: user info, avatar upload, and everything else, which is
        // treated as the wallet reply.
        if (bean != null) {
            String tag = bean.tag;
            String code = (String) bean.code;
            if (tag != null) {
                String res = (String) bean.obj;
                if (tag.equals(RequestTag.T_GET_USER_INFO)) {
                    // Code "0" is success.
                    if (code.equals("0")) {
                        UserInfoBean uib = new Gson().fromJson(res, UserInfoBean.class);
                        String photoUrl = uib.avatar;
                        // The avatar field is a relative path, so a fixed CDN host is put in front
                        // of it before loading.
                        if (!TextUtils.isEmpty(photoUrl)) {
                            //设置头像显示
                            ImageLoader.getInstance().displayImage("http://cdnapi.shipapp.example/" + photoUrl, profile_image);

                        }
                        // logistics_name is applied after user_name, so it wins when both are set:
                        // user_name "A" with logistics_name "B" shows "B", and with logistics_name
                        // empty it shows "A"; if both are empty, the previous text stays.
                        if (uib.user_name != null && !"".equals(uib.user_name)) {
                            tv_company.setText(uib.user_name);
                        }
                        if (uib.logistics_name != null && !"".equals(uib.logistics_name)) {
                            tv_company.setText(uib.logistics_name);
                        }
                        // The wallet request is sent only after user info succeeds, with the token
                        // as its only parameter. Its tag MY_WALLET matches neither of the first
                        // two comparisons, so its reply lands in the final branch. Until then, the
                        // refresh indicator keeps running.
                        params.clear();
                        params.put("token", token);
                        OkRequest.setIcall(this);
                        String url = "https://api.shipapp.example/api/user_amount";
                        PostRequest.post(getActivity(), params, url, RequestTag.MY_WALLET);

                    } else if (bean.code.equals("2001")) {
                        ToastUtil.showToast(getActivity(), (String) bean.obj);
                        EventBus.getDefault().post("logout");
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        // Any other code stops the refresh indicator and shows the error code and
                        // message.
                        ptrFrame.refreshComplete();
                        showLoadError(bean.code, bean.obj);
                    }
                } else if (tag.equals(RequestTag.UP_AVATAR)) {
                    if (code.equals("0")) {
                        ToastUtil.showToast(getActivity(), "上传成功!");
                        // On success, the local compressed file is shown instead of reloading the
                        // avatar from the server.
                        String user_portrait = "file://" + photopath;
                        ImageLoader.getInstance().displayImage(user_portrait, profile_image);
                    } else if (bean.code.equals("2001")) {
                        ToastUtil.showToast(getActivity(), (String) bean.obj);
                        EventBus.getDefault().post("logout");
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        ptrFrame.refreshComplete();
                        showLoadError(bean.code, bean.obj);
                    }
                } else {
                    ptrFrame.refreshComplete();
                    if (code.equals("0")) {
                        // A parse exception is swallowed, so amount keeps its previous value (null
                        // on the first load), and the views update only when it is non-null.
                        try {
                            amount = JsonUtils.fromJson((String) bean.obj, AmountBean.class);
                        } catch (Exception e) {

                        }
                        if (amount != null) {
                            // Balance and bond are shown exactly as the server strings arrive.
                            tv_balance.setText(amount.balance);
                            tv_frost_bzj.setText(amount.bond);
                            ptrFrame.refreshComplete();
                        }
                    } else {
                        ptrFrame.refreshComplete();
                        showLoadError(bean.code, bean.obj);
                    }
                }

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {

        // Only CHANGE_PORTRAIT with resultCode 2 is handled; every other result, including the
        // 1001 screens, passes through with no effect.
        if (requestCode == CHANGE_PORTRAIT && resultCode == 2) {
            Uri uri = Crop.getOutput(result);
            // The crop Uri becomes a file path because uploadFile both reads and overwrites that
            // file.
            photopath = PUB.getRealFilePath(getActivity(), uri);

            ImageLoader.getInstance().displayImage(photopath, profile_image);
            uploadFile(photopath);
        }
    }

    public void uploadFile(String photopath) {
        // If decoding yields null, the image is only displayed and nothing is uploaded.
        Bitmap bm = ReturnBitMap.getBitmapFromFileUrl(photopath, 4);
        String user_portrait = "file://" + photopath;
        ImageLoader.getInstance().displayImage(user_portrait, profile_image);
        if (bm != null) {
            Bitmap tmp = ImageCompression.comp(bm);
            // The compressed JPEG overwrites the cropped file at the same path, so the uploaded
            // bytes and the image shown after success come from one file.
            avatarFile = new File(photopath);
            try {
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(avatarFile));
                // JPEG quality 100 means any size reduction comes from the decode argument and
                // ImageCompression.comp.
                tmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();
            } catch (IOException e) {
                // A write failure is only logged; the upload below still sends whatever the file
                // holds.
                e.printStackTrace();
            }
            OkRequest.setIcall(this);
            String url = "https://api.shipapp.example/api/user_upavatar";
            // Uploads the file under the form field "avatar" together with the token; the reply
            // returns tagged UP_AVATAR.
            PostRequest.UpData(getActivity(), "avatar", "HeadPortrait", avatarFile, url, token, RequestTag.UP_AVATAR);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The login is re-read on every resume, so a login or logout done on another screen takes
        // effect here, whereas beginRefresh reuses the cached lb.
        lb = (LoginBean) SPUtils.getObject(getActivity(), "login_info");
        if (lb != null) {
            token = lb.token;
            initUsuerInfo(token);
        }
    }
}
