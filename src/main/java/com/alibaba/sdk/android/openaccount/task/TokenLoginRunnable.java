/*
 * Logs in with a token over RPC. A success refreshes the shared credentials and then posts
 * TokenLoginSuccessRunnable. Any other outcome reports a failure built from the result message and
 * code.
 */
package com.alibaba.sdk.android.openaccount.task;

import android.app.Activity;

import com.alibaba.sdk.android.message.Message;
import com.alibaba.sdk.android.model.Result;
import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.impl.OpenAccountContext;
import com.alibaba.sdk.android.openaccount.model.LoginResult;
import com.alibaba.sdk.android.openaccount.util.OpenAccountUtils;
import com.alibaba.sdk.android.openaccount.util.RpcUtils;
import com.alibaba.sdk.android.util.CommonUtils;

final class TokenLoginRunnable implements Runnable {
    final Activity activity;
    final LoginCallback callback;
    final String token;

    TokenLoginRunnable(Activity activity, String token, LoginCallback callback) {
        this.activity = activity;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Result result = OpenAccountUtils.toLoginResult(RpcUtils.pureInvoke("token", this.token, "openaccountloginbytoken"));
        // All three checks must hold. Short-circuiting ensures result.data is cast and
        // dereferenced only after isSuccess and code 1 have passed.
        if (result.isSuccess() && result.code == 1 && ((LoginResult) result.data).loginSuccessResult != null) {
            // Credentials are refreshed before the success runnable is posted, so it reads the new
            // session.
            OpenAccountContext.credentialManager.refreshWhenLogin(OpenAccountUtils.changeToLoginResultData(((LoginResult) result.data).loginSuccessResult));
            OpenAccountContext.executorService.postUITask(new TokenLoginSuccessRunnable(this));
            return;
        }
        // The message is formatted as message[code]; for example, message expired with code 2
        // gives expired[2].
        Message message = Message.create(10010, result.message + "[" + result.code + "]");
        CommonUtils.onFailure(this.callback, message.code, message.message);
    }
}
