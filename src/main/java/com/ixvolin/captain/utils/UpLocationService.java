package com.ixvolin.captain.utils;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.example.xiaoping.okhttputil.OkHttpUtils;
import com.example.xiaoping.okhttputil.callback.StringCallback;
import com.ixvolin.captain.IxvoLinApplication;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.config.RequestUrl;

import java.util.HashMap;

import okhttp3.Call;

/**
 * Reports the last located position (SettingUtil, kept by LocationManager) to
 * RequestUrl.REPORT_ADDRESS every INTERVAL, with the token of the logged-in user. Nothing is sent
 * while no user is logged in or no position is known. The answer is not shown anywhere, so the
 * request does not go through PostRequest (whose answers reach the screen in front).
 */
public class UpLocationService extends Service {

    private static final long INTERVAL = 60 * 1000;

    private final Handler handler = new Handler();
    private final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            report();
            handler.postDelayed(this, INTERVAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        handler.post(reportTask);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(reportTask);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void report() {
        LoginBean lb = IxvoLinApplication.getLoginUser();
        double lat = SettingUtil.getCityLat(this);
        double lng = SettingUtil.getCityLon(this);
        if (lb == null || lat == 0 || lng == 0) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", lb.token);
        params.put("lat", String.valueOf(lat));
        params.put("lng", String.valueOf(lng));
        params.put("city", SettingUtil.getCity(this));
        OkHttpUtils.post().url(RequestUrl.REPORT_ADDRESS).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.w(RequestTag.REPORT_LOCATION, "report failed", e);
            }

            @Override
            public void onResponse(String response) {
            }
        });
    }
}
