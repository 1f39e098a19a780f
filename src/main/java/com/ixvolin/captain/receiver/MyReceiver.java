/*
 * Handles JPush broadcasts. Registration ids and connection changes are only logged. Custom
 * messages and received or opened notifications have their JSON extras parsed into shipOrder by
 * processCustomMessage. When a notification is opened and an order was parsed, the user goes to
 * LoginActivity if no login_info is stored; otherwise an order detail screen is chosen from
 * transport_mode, push_type and order_status. Each activity is started with FLAG_ACTIVITY_NEW_TASK
 * because a receiver's context is not an activity.
 */
package com.ixvolin.captain.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.iflytek.sunflower.FlowerCollector;
import com.ixvolin.captain.abaseShelf.utils.JsonUtils;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.activitys.LoginActivity;
import com.ixvolin.captain.activitys.OrderDetailProceedActivity;
import com.ixvolin.captain.activitys.SourceDetailActivity;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.bean.PushOrderBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    /**
     * Holds the order from the latest extras that formed a non-empty JSON object; an empty or
     * failed parse leaves the earlier value in place.
     */
    private PushOrderBean shipOrder;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Records a "tts_play" event with FlowerCollector for every broadcast, before the action
        // is checked.
        FlowerCollector.onEvent(context, "tts_play");


        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            processCustomMessage(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            // Received notifications are parsed too, so shipOrder is refreshed even when the
            // notification is never opened.
            processCustomMessage(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // Parsing must come first so the checks below see this notification's order rather
            // than an earlier one.
            processCustomMessage(context, bundle);
            if (shipOrder != null) {
                // A null LoginBean means no stored login, so the user is sent to log in and the
                // order screen is not opened.
                LoginBean lb = (LoginBean) SPUtils.getObject(context, "login_info");
                if (lb == null) {
                    Intent inten = new Intent(context, LoginActivity.class);
                    inten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(inten);
                } else {
                    // transport_mode "2" is checked before push_type. order_status must be a
                    // numeric string here: 1 opens the source detail, and every other
                    // number opens the proceed detail.
                    if (shipOrder.transport_mode.equals("2")) {
                        // For example, order_status "1" opens SourceDetailActivity and "3" opens
                        // OrderDetailProceedActivity; a non-numeric value throws
                        // NumberFormatException here.
                        int state = Integer.parseInt(shipOrder.order_status);
                        Intent i = new Intent();
                        if (state == 1) {
                            i.setClass(context, SourceDetailActivity.class);
                        } else {
                            i.setClass(context, OrderDetailProceedActivity.class);
                        }
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // All three order targets receive the same extras: order_number, status
                        // and order_push set to "true".
                        i.putExtra("order_number", shipOrder.order_number);
                        i.putExtra("status", shipOrder.order_status);
                        i.putExtra("order_push", "true");
                        context.startActivity(i);
                    } else if ("1".equals(shipOrder.push_type)) {
                        String status = shipOrder.order_status;
                        Integer.parseInt(shipOrder.order_status);
                        Intent sourceIntent = new Intent(context, SourceDetailActivity.class);
                        sourceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        sourceIntent.putExtra("order_number", shipOrder.order_number);
                        sourceIntent.putExtra("status", status);
                        sourceIntent.putExtra("order_push", "true");
                        context.startActivity(sourceIntent);
                    } else if ("2".equals(shipOrder.push_type)) {


                        // With push_type "2", the proceed detail opens only when type_mode is
                        // present; otherwise no activity is started.
                        if (shipOrder.type_mode != null) {
                            Integer.parseInt(shipOrder.type_mode);
                            Intent proceedIntent = new Intent(context, OrderDetailProceedActivity.class);
                            proceedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            proceedIntent.putExtra("order_number", shipOrder.order_number);
                            proceedIntent.putExtra("status", shipOrder.order_status);
                            proceedIntent.putExtra("order_push", "true");
                            context.startActivity(proceedIntent);
                        }

                    }

                }
            }

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            // rich push callbacks are ignored

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }


    /**
     * Reads EXTRA_EXTRA, confirms it parses as a JSON object with at least one key, then maps the
     * same string into a PushOrderBean. For example, "{}" has length 0, so shipOrder keeps its
     * earlier value. Malformed JSON throws JSONException, which is printed, and shipOrder is again
     * unchanged.
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        try {
            JSONObject extraJson = new JSONObject(extras);
            if (extraJson != null && extraJson.length() > 0) {
                shipOrder = JsonUtils.fromJson(extras, PushOrderBean.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
