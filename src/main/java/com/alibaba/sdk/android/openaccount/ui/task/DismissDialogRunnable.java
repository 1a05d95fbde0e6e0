package com.alibaba.sdk.android.openaccount.ui.task;

import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;

/**
 * Despite its name, shows the default error toast for the check task's activity.
 */
final class DismissDialogRunnable implements Runnable {
    final LoginCheckTask task;

    DismissDialogRunnable(LoginCheckTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        ToastUtils.showDefaultError(this.task.activity);
    }
}
