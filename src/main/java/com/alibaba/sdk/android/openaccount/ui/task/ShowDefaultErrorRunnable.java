package com.alibaba.sdk.android.openaccount.ui.task;

import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;

/**
 * Shows the default error toast for the check task's activity.
 */
final class ShowDefaultErrorRunnable implements Runnable {
    final LoginCheckTask task;

    ShowDefaultErrorRunnable(LoginCheckTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // The task's activity is read when this runs, not when the runnable is made.
        ToastUtils.showDefaultError(this.task.activity);
    }
}
