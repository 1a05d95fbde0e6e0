/*
 * Stand-in for the Getui push SDK's manager, a push service the app cannot reach: a feedback
 * receipt is logged and counts as sent.
 */
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        Log.i("PushManager", "feedback " + taskid + " " + messageid + " " + actionid);
        return true;
    }
}
