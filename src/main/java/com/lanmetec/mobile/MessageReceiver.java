/*
 * Receives callbacks from the Alibaba push channel and only logs them under the receiver tag:
 * notifications and custom messages by their title.
 */
package com.lanmetec.mobile;

import android.content.Context;
import android.util.Log;

import com.alibaba.cchannel.push.receiver.CPushMessage;
import com.alibaba.cchannel.push.receiver.CPushMessageReceiver;
import com.alibaba.cchannel.push.receiver.ChannelStatus;

import java.util.Map;

public class MessageReceiver extends CPushMessageReceiver {
    public static final String REC_TAG = "receiver";
    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // A null extra map is only logged, and the title is logged in both cases.
        if(extraMap==null){
            Log.d(REC_TAG,"@收到通知 && 自定义消息为空");
        }
        Log.d(REC_TAG,"收到一条推送通知 ： " + title);
    }

    /**
     * Opening a notification, removing one and channel status changes are received but not acted
     * on.
     */
    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }

    @Override
    protected void onNotificationRemoved(Context context, long messageId) {
    }

    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        Log.d(REC_TAG,"收到一条推送消息 ： " + cPushMessage.getTitle());
    }

    @Override
    protected void onChannelStatusChanged(Context context, ChannelStatus channelStatus) {

    }
}
