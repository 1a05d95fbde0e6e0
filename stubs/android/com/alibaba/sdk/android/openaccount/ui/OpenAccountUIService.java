/*
 * Stand-in for the Alibaba login SDK's login screen, a sign-in service: it shows nothing and
 * refuses, unless a test's own call to setAccount has named the user to sign in as.
 */
package com.alibaba.sdk.android.openaccount.ui;

import android.content.Context;

import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;

import java.util.UUID;

public class OpenAccountUIService {
    private String account;

    public void setAccount(String userId) {
        account = userId;
    }

    public void showLogin(Context context, LoginCallback callback) {
        if (account == null) {
            callback.onFailure(ResultCode.SERVICE_UNAVAILABLE.code, ResultCode.SERVICE_UNAVAILABLE.message);
        } else {
            callback.onSuccess(new OpenAccountSession(account, UUID.randomUUID().toString(), System.currentTimeMillis()));
        }
    }
}
