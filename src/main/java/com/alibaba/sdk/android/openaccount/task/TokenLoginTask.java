/*
 * Task wrapper that runs TokenLoginRunnable under the name api_openaccount_tokenLogin. It turns
 * exceptions into failure callbacks through the failure callback.
 */
package com.alibaba.sdk.android.openaccount.task;

import android.app.Activity;

import com.alibaba.sdk.android.message.Message;
import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.task.InitWaitTask;
import com.alibaba.sdk.android.util.CommonUtils;

public final class TokenLoginTask extends InitWaitTask {
    public TokenLoginTask(Activity activity, String token, LoginCallback callback) {
        super(activity, callback, new TokenLoginRunnable(activity, token, callback), "api_openaccount_tokenLogin");
    }

    @Override
    protected final void doWhenException(Throwable ex) {
        // A null throwable becomes an empty message string.
        Message message = Message.create(10010, ex == null ? "" : ex.getMessage());
        CommonUtils.onFailure(this.failureCallback, message.code, message.message);
    }
}
