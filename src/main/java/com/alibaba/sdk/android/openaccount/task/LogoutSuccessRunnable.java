/*
 * Invokes the callback held by the originating LogoutRunnable once logout has succeeded.
 */
package com.alibaba.sdk.android.openaccount.task;

final class LogoutSuccessRunnable implements Runnable {
    final LogoutRunnable logoutRunnable;

    LogoutSuccessRunnable(LogoutRunnable logoutRunnable) {
        this.logoutRunnable = logoutRunnable;
    }

    @Override
    public final void run() {
        this.logoutRunnable.callback.onSuccess();
    }
}
