/*
 * Sets up process-wide services at app start and offers static helpers for the stored login
 * session. onCreate stores the application context in the static context field first, because
 * getLoginUser and cleanCache read it. It then starts the image loader, location tracking, the
 * map, push, share and crash-report SDKs, the location upload service, and finally analytics.
 * Login state lives in shared preferences under the keys login_info, islogin and pay_band; logout
 * clears them and posts a "logout" event so subscribed screens can close before the login screen
 * opens.
 */
package com.ixvolin.captain;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDexApplication;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.bugtags.library.Bugtags;
import com.bugtags.library.BugtagsOptions;
import com.ixvolin.captain.abaseShelf.utils.DialogUtil;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.activitys.LoginActivity;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.utils.LocationManager;
import com.ixvolin.captain.utils.UpLocationService;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.zUImageLoader.core.ImageLoader;
import com.tandong.sa.zUImageLoader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;

public class IxvoLinApplication extends MultiDexApplication {
    /**
     * Kept for the process lifetime; startLocation runs before the SDK block, so tracking begins
     * even if that block fails.
     */
    private LocationManager locationManager;
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        initImageloader();
        locationManager = LocationManager.getInstance(context);
        locationManager.startLocation();
        // If any step in this block throws, every later step in the block is skipped and the error
        // is printed. The upload service then does not start.
        try {
            SDKInitializer.initialize(getApplicationContext());
            JPushInterface.init(this);
            loadSharedeploy();
            new BugtagsOptions.Builder().
                    trackingLocation(true).//是否获取位置
                    trackingCrashLog(true).//是否收集crash
                    trackingConsoleLog(true).//是否收集控制台日志
                    trackingUserSteps(true).//是否跟踪用户操作步骤
                    trackingNetworkURLFilter("(.*)").//自定义网络请求跟踪的 url
                    build();
            Bugtags.start("YOUR_BUGTAGS_APP_KEY", this, 0);
            openReportLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Reads the channel name from the UMENG_CHANNEL entry of the application's manifest
            // meta-data and passes it with the app key to the analytics config.
            String UMENG_CHANNEL_ID = getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
            MobclickAgent.UMAnalyticsConfig umAnalyticsConfig = new MobclickAgent.UMAnalyticsConfig(context, "YOUR_UMENG_APP_KEY", UMENG_CHANNEL_ID);
            MobclickAgent.startWithConfigure(umAnalyticsConfig);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动上传位置服务
     */
    private void openReportLocation() {
        Intent intent = new Intent(this, UpLocationService.class);
        // Limits the intent to this app's own package.
        intent.setPackage(getPackageName());
        startService(intent);
    }

    /**
     * 加载分享平台配置信息
     */
    private void loadSharedeploy() {
        /**
         * qq平台
         */
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        /**
         * 微信平台
         */
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
    }

    private void initImageloader() {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * Returns whatever object is stored under login_info. After cleanCache this is the stored
     * null, and MainActivity treats null as not logged in.
     */
    public static LoginBean getLoginUser() {
        return (LoginBean) SPUtils.getObject(context, "login_info");
    }

    /**
     * 提示未登录，确认后进入登录页面
     */
    public static void toLogin(final Context mContext) {
        String title = "未登录";
        // Only the confirm button gets a listener; it closes the dialog by its id, clears pay_band
        // and opens the login screen with the caller's context.
        DialogUtil.showNewStyleTwoButton(mContext, title, "取消", "去登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.dismissDialog(DialogUtil.newStyleId);
                SPUtils.saveString(mContext, "pay_band", "");
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Clears the session before posting "logout", so subscribers such as MainActivity finish on
     * that event; it then starts the login screen from the given context.
     */
    public static void logout(Context mContext, Object msg) {
        ToastUtil.showToast(mContext, "您的账号在其他地方登录");
        cleanCache();
        EventBus.getDefault().post("logout");
        //进入登录页面
        Intent mIntent = new Intent(mContext, LoginActivity.class);
        mContext.startActivity(mIntent);
    }

    /**
     * Resets all three session keys: the stored user to null, islogin to false and pay_band to
     * empty.
     */
    public static void cleanCache() {
        SPUtils.saveObject(context, "login_info", null);
        SPUtils.saveBoolean(context, "islogin", false);
        SPUtils.saveString(context, "pay_band", "");
    }
}
