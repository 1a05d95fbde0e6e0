/*
 * Stand-in for the Alibaba trade SDK's item page, which is billing: it shows nothing, logs the item
 * it was asked for and answers unpaid.
 */
package com.alibaba.sdk.android.trade;

import android.app.Activity;
import android.util.Log;

import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;

import java.util.Map;

public class ItemService {
    public static final String TAG = "ItemService";

    public void showTaokeItemDetailByOpenItemId(Activity activity, TradeProcessCallback callback,
            TaeWebViewUiSettings settings, String openItemId, int itemType,
            Map<String, String> exParams, TaokeParams taokeParams) {
        Log.i(TAG, "item " + openItemId + " type " + itemType + " pid " + taokeParams.pid);
        callback.onFailure(ResultCode.QUERY_ORDER_RESULT_EXCEPTION.code, ResultCode.QUERY_ORDER_RESULT_EXCEPTION.message);
    }
}
