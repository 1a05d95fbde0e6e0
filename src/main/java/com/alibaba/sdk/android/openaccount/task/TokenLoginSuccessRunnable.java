/*
 * Delivers a token-login success to the callback. It converts the credential manager's current
 * session with OpenAccountUtils.changeSession(1, ...).
 */
package com.alibaba.sdk.android.openaccount.task;

import com.alibaba.sdk.android.openaccount.impl.OpenAccountContext;
import com.alibaba.sdk.android.openaccount.util.OpenAccountUtils;

final class TokenLoginSuccessRunnable implements Runnable {
    final TokenLoginRunnable loginRunnable;

    TokenLoginSuccessRunnable(TokenLoginRunnable loginRunnable) {
        this.loginRunnable = loginRunnable;
    }

    @Override
    public final void run() {
        // Reads the session at run time, after TokenLoginRunnable has refreshed it.
        this.loginRunnable.callback.onSuccess(OpenAccountUtils.changeSession(1, OpenAccountContext.credentialManager.getSession()));
    }
}
