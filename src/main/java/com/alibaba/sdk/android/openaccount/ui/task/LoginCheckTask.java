/*
 * Finishes a login after a second check. asyncExecute sends the token through a risk-control RPC
 * and converts the reply to a login result. onPostExecute then refreshes the credentials, notifies
 * any held LoginCallback and closes the LoginActivity. Otherwise it shows the server message or a
 * default error toast. Exceptions from the async step are posted as a default-error toast.
 */
package com.alibaba.sdk.android.openaccount.ui.task;

import android.app.Activity;
import android.util.Log;

import com.alibaba.sdk.android.model.Result;
import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.LoginResult;
import com.alibaba.sdk.android.openaccount.ui.impl.LoginCallbackHolder;
import com.alibaba.sdk.android.openaccount.ui.impl.OpenAccountUIContext;
import com.alibaba.sdk.android.openaccount.ui.ui.LoginActivity;
import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.alibaba.sdk.android.openaccount.util.OpenAccountUtils;
import com.alibaba.sdk.android.openaccount.util.RpcUtils;
import com.alibaba.sdk.android.task.TaskWithDialog;

import java.util.HashMap;
import java.util.Map;

public final class LoginCheckTask extends TaskWithDialog {
    private String token;

    public LoginCheckTask(Activity activity, String token) {
        super(activity);
        this.token = token;
    }

    @Override
    protected final void doWhenException(Throwable throwable) {
        // Posts the toast instead of showing it directly, so it goes through the UI executor.
        OpenAccountUIContext.executorService.postUITask(new ShowDefaultErrorRunnable(this));
    }

    @Override
    protected final Object asyncExecute(Object[] args) {
        Map<String, Object> params = new HashMap<>();
        // With a null token, the request is sent with an empty params map.
        if (this.token != null) {
            params.put("token", this.token);
        }
        return OpenAccountUtils.toLoginResult(RpcUtils.pureInvokeWithRiskControlInfo("loginCheckRequest", params, "openaccountloginAfterDoubleCheckNew"));
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Result result = (Result) obj;
        // Called before any null check, so the superclass sees null results too.
        super.onPostExecute(result);
        try {
            // A null result means no reply could be converted, so a generic error is shown.
            if (result == null) {
                ToastUtils.showDefaultError(this.activity);
                return;
            }
            switch (result.code) {
                case 1:
                    // A code of 1 without a loginSuccessResult breaks out and falls through to the
                    // message toast below.
                    if (((LoginResult) result.data).loginSuccessResult != null) {
                        OpenAccountUIContext.credentialService.refreshWhenLogin(OpenAccountUtils.changeToLoginResultData(((LoginResult) result.data).loginSuccessResult));
                        LoginCallback loginCallback = LoginCallbackHolder.loginCallback;
                        if (loginCallback != null) {
                            // The callback is optional; when none is held, the login still
                            // completes and the activity still closes.
                            loginCallback.onSuccess(OpenAccountUtils.changeSession(1, OpenAccountUIContext.credentialService.getSession()));
                        }
                        ((LoginActivity) this.activity).finishWithoutCallback();
                        return;
                    }
                    break;
            }
            // Covers every code other than a completed login: an empty or null message falls back
            // to the default error.
            if (result.message == null || result.message.length() <= 0) {
                ToastUtils.showDefaultError(this.activity);
            } else {
                ToastUtils.showMessage(this.activity, result.message);
            }
        } catch (Throwable e) {
            // Any exception during result handling is logged and reported to the user as the
            // default error.
            Log.e("TaskWithToastMessage", "after post execute error", e);
            ToastUtils.showDefaultError(this.activity);
        }
    }
}
