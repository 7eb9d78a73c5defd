/*
 * Handles JPush events. Custom messages and arriving notifications are logged and their text is
 * passed to disposeMsg, while an opened notification starts an activity chosen from its extras.
 * Notification extras are parsed as JSON into JPushEntity, whose bizType selects the target screen
 * and whose relObjectId identifies the record to show. When a notification arrives, its id is also
 * recorded through Utils.addIdToPushIdList unless it is a system message.
 */
package com.brivotix.service;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.alibaba.fastjson.JSON;
import com.brivotix.activity.massage.SystemNewDetailActivity;
import com.brivotix.activity.mine.order.BookingOrderDetailsActivity;
import com.brivotix.activity.mine.order.DiscountCouponActivity;
import com.brivotix.activity.mine.order.LineItemActivity;
import com.brivotix.util.Utils;

import zuo.biao.library.util.Log;

/**
 * 自定义接收器
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver {


    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        Log.e("Rx", "极光----------onMessage>" + customMessage.toString());
        // Passes only the message body on, the same path that arriving notifications take.
        disposeMsg(customMessage.message);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        Log.e("Rx", "极光----------onNotifyMessageArrived>" + notificationMessage.toString());


        String content = notificationMessage.notificationContent;
        // The extras arrive as a JSON string, and its keys map onto the JPushEntity setters.
        JPushEntity entity = JSON.parseObject(notificationMessage.notificationExtras, JPushEntity.class);

        // System messages (bizType "1") are not recorded; for every other type the id is stored as
        // text.
        if (!entity.getBizType().equals("1")) {
            Utils.addIdToPushIdList(entity.getRelObjectId().toString());
        }
        disposeMsg(content);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);

        JPushEntity entity = JSON.parseObject(notificationMessage.notificationExtras, JPushEntity.class);

        Intent intent = new Intent();
        // NEW_TASK is required because a receiver's context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // addFlags ORs NEW_TASK onto the CLEAR_TOP set just above, whereas a second setFlags call
        // would drop CLEAR_TOP.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // A bizType that matches no case starts nothing.
        switch (entity.getBizType()) {
            case "1"://系统信息
                intent.setClass(context, SystemNewDetailActivity.class);
                intent.putExtra("id", entity.getRelObjectId());
                context.startActivity(intent);
                break;
            case "2"://预约
                intent.setClass(context, BookingOrderDetailsActivity.class);
                intent.putExtra("id", entity.getRelObjectId());
                context.startActivity(intent);
                break;
            case "3"://问诊
                intent.setClass(context, LineItemActivity.class);
                intent.putExtra("id", entity.getRelObjectId());
                context.startActivity(intent);
                break;
            case "4"://优惠券
                // Coupons need no id, so only the activity is started.
                intent.setClass(context, DiscountCouponActivity.class);
                context.startActivity(intent);
                break;
        }
    }

    private void disposeMsg(String content) {
    }
}
