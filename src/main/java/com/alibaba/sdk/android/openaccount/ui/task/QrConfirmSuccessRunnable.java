/*
 * Invokes the QR-confirm callback's onSuccess when run. This lets the success be posted as a
 * runnable.
 */
package com.alibaba.sdk.android.openaccount.ui.task;

import com.alibaba.sdk.android.openaccount.ui.callback.QrConfirmLoginCallback;

final class QrConfirmSuccessRunnable implements Runnable {
    final QrConfirmLoginCallback callback;
    final QrConfirmTask qrTask;

    QrConfirmSuccessRunnable(QrConfirmTask qrTask, QrConfirmLoginCallback callback) {
        this.qrTask = qrTask;
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.onSuccess();
    }
}
