/*
 * Forwards a login error code and message to its callback when run. It stores them so the failure
 * can be posted as a runnable.
 */
package com.alibaba.sdk.android.openaccount.ui.task;

import com.alibaba.sdk.android.openaccount.callback.LoginCallback;

final class LoginFailureRunnable implements Runnable {
    final LoginCallback callback;
    final int errorCode;
    final String errorMessage;
    final LoginTask loginTask;

    LoginFailureRunnable(LoginTask loginTask, LoginCallback callback, int errorCode, String errorMessage) {
        this.loginTask = loginTask;
        this.callback = callback;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public final void run() {
        // The code and message are passed through unchanged.
        this.callback.onFailure(this.errorCode, this.errorMessage);
    }
}
