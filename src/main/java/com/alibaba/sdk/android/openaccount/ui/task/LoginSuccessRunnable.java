/*
 * Reports a completed login to its callback. It builds the OpenAccountSession from the UI
 * context's credential service at run time.
 */
package com.alibaba.sdk.android.openaccount.ui.task;

import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.alibaba.sdk.android.openaccount.ui.impl.OpenAccountUIContext;
import com.alibaba.sdk.android.openaccount.util.OpenAccountUtils;

final class LoginSuccessRunnable implements Runnable {
    final LoginCallback callback;
    final LoginTask loginTask;

    LoginSuccessRunnable(LoginTask loginTask, LoginCallback callback) {
        this.loginTask = loginTask;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The session is converted when the runnable executes, not when it is created, so
        // credentials must be refreshed before posting.
        OpenAccountSession session = OpenAccountUtils.changeSession(1, OpenAccountUIContext.credentialService.getSession());
        this.callback.onSuccess(session);
    }
}
