/*
 * Task wrapper that runs LogoutRunnable under the name api_openaccount_logout. It turns exceptions
 * into failure callbacks.
 */
package com.alibaba.sdk.android.openaccount.task;

import android.app.Activity;

import com.alibaba.sdk.android.message.Message;
import com.alibaba.sdk.android.openaccount.callback.LogoutCallback;
import com.alibaba.sdk.android.task.InitWaitTask;
import com.alibaba.sdk.android.util.CommonUtils;

public final class LogoutTask extends InitWaitTask {
    public LogoutTask(Activity activity, LogoutCallback callback) {
        super(activity, callback, new LogoutRunnable(callback), "api_openaccount_logout");
    }

    @Override
    protected final void doWhenException(Throwable ex) {
        // A null throwable yields an empty message, so the failure callback still receives a
        // string.
        Message msg = Message.create(10010, ex == null ? "" : ex.getMessage());
        CommonUtils.onFailure(this.failureCallback, msg.code, msg.message);
    }
}
