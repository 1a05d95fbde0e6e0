/*
 * Stand-in for the Alibaba push channel's receiver: each broadcast of the channel goes to the
 * method its action names, with what its extras hold.
 */
package com.alibaba.cchannel.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class CPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_NOTIFICATION = "com.alibaba.cchannel.push.NOTIFICATION";
    public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.cchannel.push.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_REMOVED = "com.alibaba.cchannel.push.NOTIFICATION_REMOVED";
    public static final String ACTION_MESSAGE = "com.alibaba.cchannel.push.MESSAGE";
    public static final String ACTION_CHANNEL_STATUS = "com.alibaba.cchannel.push.CHANNEL_STATUS";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String title = intent.getStringExtra("title");
        String summary = intent.getStringExtra("summary");
        String extra = intent.getStringExtra("extra");
        if (ACTION_NOTIFICATION.equals(action)) {
            onNotification(context, title, summary, toMap(extra));
        } else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
            onNotificationOpened(context, title, summary, extra);
        } else if (ACTION_NOTIFICATION_REMOVED.equals(action)) {
            onNotificationRemoved(context, intent.getLongExtra("messageId", 0));
        } else if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, new CPushMessage(title, intent.getStringExtra("content")));
        } else if (ACTION_CHANNEL_STATUS.equals(action)) {
            onChannelStatusChanged(context, ChannelStatus.valueOf(intent.getStringExtra("status")));
        }
    }

    private static Map<String, String> toMap(String json) {
        if (json == null) {
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            return null;
        }
        return map;
    }

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationRemoved(Context context, long messageId);

    protected abstract void onMessage(Context context, CPushMessage cPushMessage);

    protected abstract void onChannelStatusChanged(Context context, ChannelStatus channelStatus);
}
