/*
 * Handles broadcasts from the push SDK, and only the message-data action posts anything. For a
 * pass-through message it sends a feedback receipt and appends the payload text to payloadData.
 * When the payload parses as a message with a title and tag ids, it posts a notification that
 * opens SaleActivity with the title, tag ids and picture URL. payloadData is static, so text from
 * every message collects in one process-wide buffer, and nothing here clears it.
 */
package com.lanmetec.mobile;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.igexin.sdk.PushConsts;
import com.igexin.sdk.PushManager;
import com.lanmetec.mobile.bean.ReceiveMessage;

public class PushReceiver extends BroadcastReceiver {

	/**
	 * Each payload is added followed by a newline, so the buffer holds one message per line.
	 */
	public static StringBuilder payloadData = new StringBuilder();

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

		// The SDK puts the command kind under CMD_ACTION, and the switch chooses the branch from
		// it.
		switch (bundle.getInt(PushConsts.CMD_ACTION)) {
		case PushConsts.GET_MSG_DATA:
			// 获取透传（payload）数据

			byte[] payload = bundle.getByteArray("payload");
			// The task and message ids identify this message in the feedback receipt sent next.
			String taskid = bundle.getString("taskid"); // 任务ID
			String messageid = bundle.getString("messageid"); // 消息ID

			// 上报第三方回执
			boolean result = PushManager.getInstance().sendFeedbackMessage(
					context, taskid, messageid, 90001);
			System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

			if (payload != null) {
				// The bytes are decoded with the platform default charset, which is UTF-8 on
				// Android.
				String data = new String(payload);
				Log.d("GetuiSdkDemo", "receiver payload : " + data);
				payloadData.append(data);
				payloadData.append("\n");
				// The current time, cut to its low 32 bits, is both the notification id and the
				// PendingIntent request code. Each message thus gets its own notification, and its
				// extras are not merged into an earlier pending intent.
				Long notificationId = System.currentTimeMillis();
				Integer nId = notificationId.intValue();
                Gson gson = new Gson();
        		// Gson returns null for an empty payload, and a payload that is no JSON object is
        		// taken as null too; the check below handles both.
        		ReceiveMessage rm = null;
        		try {
        			rm = gson.fromJson(data, ReceiveMessage.class);
        		} catch (JsonSyntaxException e) {
        		}
        		if(rm != null && rm.getTitle() != null && rm.getTitle().length() > 0) {
	        		String ns = Context.NOTIFICATION_SERVICE; 
	        		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns); 
                    // Tag ids are required as well, so a titled message without them posts
                    // nothing.
                    if(rm.getTag_ids() != null && rm.getTag_ids().length() > 0 && rm.getTitle() != null && rm.getTitle().length() > 0) {
                    	Notification notification = new Notification();
                    	notification.icon = R.drawable.push;
                    	// The first value becomes the notification's title and the second its
                    	// text. Without context text they are the fixed label and the message
                    	// title; with it, they are the message title and the context.
                    	CharSequence tickerText = "万酒行";  
                    	CharSequence contentTitle = rm.getTitle();  
                    	if(rm.getContext() != null && rm.getContext().length() > 0) {
                    		tickerText = rm.getTitle(); 
                    		contentTitle = rm.getContext(); 
                    	}

                    	Intent notificationIntent = new Intent(context, SaleActivity.class);
                    	// NEW_TASK is required to start an activity from a receiver's context,
                    	// which is not an activity.
                    	notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    	notificationIntent.putExtra("title", rm.getTitle());
                    	notificationIntent.putExtra("tag_ids",rm.getTag_ids());     	
                    	notificationIntent.putExtra("pic_url",rm.getPic_url());       	
                    	PendingIntent pendingIntent = PendingIntent.getActivity(context, nId, notificationIntent, 0);  
                    	
                    	notification.setLatestEventInfo(context, tickerText, contentTitle, pendingIntent);  
                    	// AUTO_CANCEL removes the notification once it is tapped.
                    	notification.flags |= Notification.FLAG_AUTO_CANCEL;  
                    	mNotificationManager.notify(nId, notification); 
                    }
	             } else {
	             	Log.d("test_message", "null");
	             }
			}
			break;
		case PushConsts.GET_CLIENTID:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			break;

		default:
			break;
		}
	}
}
