/*
 * Logs out through the shared credential manager. On SUCCESS it posts LogoutSuccessRunnable to
 * notify the callback; on any other code it reports the failure with that code.
 */
package com.alibaba.sdk.android.openaccount.task;

import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.openaccount.callback.LogoutCallback;
import com.alibaba.sdk.android.openaccount.impl.OpenAccountContext;
import com.alibaba.sdk.android.util.CommonUtils;

final class LogoutRunnable implements Runnable {
    final LogoutCallback callback;

    LogoutRunnable(LogoutCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Reads the manager set in the lifecycle adapter's start, so start must already have run.
        ResultCode resultCode = OpenAccountContext.credentialManager.logout();
        if (ResultCode.SUCCESS.equals(resultCode)) {
            OpenAccountContext.executorService.postUITask(new LogoutSuccessRunnable(this));
        } else {
            CommonUtils.onFailure(this.callback, resultCode);
        }
    }
}
