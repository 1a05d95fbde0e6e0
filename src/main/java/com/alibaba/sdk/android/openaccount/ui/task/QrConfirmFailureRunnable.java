/*
 * Forwards a QR-confirm error code and message to its callback when run. This lets the failure be
 * posted as a runnable instead of called inline.
 */
package com.alibaba.sdk.android.openaccount.ui.task;

import com.alibaba.sdk.android.openaccount.ui.callback.QrConfirmLoginCallback;

final class QrConfirmFailureRunnable implements Runnable {
    final QrConfirmLoginCallback callback;
    final int errorCode;
    final String errorMessage;
    final QrConfirmTask qrTask;

    QrConfirmFailureRunnable(QrConfirmTask qrTask, QrConfirmLoginCallback callback, int errorCode, String errorMessage) {
        this.qrTask = qrTask;
        this.callback = callback;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public final void run() {
        this.callback.onFailure(this.errorCode, this.errorMessage);
    }
}
