/*
 * Stand-in for the Alibaba trade SDK's coupon page: logs the item and answers that it is not
 * available.
 */
package com.alibaba.sdk.android.trade;

import android.app.Activity;
import android.util.Log;

import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.callback.FailureCallback;

public class PromotionService {
    public void showPromotions(Activity activity, String type, String id, FailureCallback callback) {
        Log.i("PromotionService", type + " " + id);
        callback.onFailure(ResultCode.SERVICE_UNAVAILABLE.code, ResultCode.SERVICE_UNAVAILABLE.message);
    }
}
