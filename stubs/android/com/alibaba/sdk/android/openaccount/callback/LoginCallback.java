/*
 * Stand-in for the Alibaba login SDK's login callback.
 */
package com.alibaba.sdk.android.openaccount.callback;

import com.alibaba.sdk.android.callback.FailureCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;

public interface LoginCallback extends FailureCallback {
    void onSuccess(OpenAccountSession session);
}
