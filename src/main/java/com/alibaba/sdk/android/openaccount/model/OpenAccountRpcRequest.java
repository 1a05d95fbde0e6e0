/*
 * Builds RPC requests that carry the plugin's seed key and filter properties. create parses a JSON
 * string into target, version and params; for example,
 * {"target":"t","version":"1.0","params":{"a":"b"}} gives target t, version 1.0 and a params map
 * holding a to b.
 */
package com.alibaba.sdk.android.openaccount.model;

import android.text.TextUtils;

import com.alibaba.sdk.android.openaccount.impl.OpenAccountContext;
import com.alibaba.sdk.android.openaccount.impl.OpenAccountLifecycleAdapter;
import com.alibaba.sdk.android.rpc.model.RpcRequest;
import com.alibaba.sdk.android.util.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenAccountRpcRequest extends RpcRequest {
    public OpenAccountRpcRequest() {
        seedKey = OpenAccountLifecycleAdapter.SEED_KEY;
        filter = OpenAccountContext.filterProperties;
    }

    public static OpenAccountRpcRequest create(String str) {
        // A null or empty input returns null rather than a request.
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(str);
            OpenAccountRpcRequest rpcRequest = new OpenAccountRpcRequest();
            rpcRequest.target = JSONUtils.optString(jsonObject, "target");
            rpcRequest.version = JSONUtils.optString(jsonObject, "version");
            rpcRequest.params = JSONUtils.toMap(jsonObject.optJSONObject("params"));
            return rpcRequest;
        } catch (JSONException e) {
            // Malformed JSON surfaces as an unchecked exception, so callers are not forced to
            // catch it.
            throw new RuntimeException(e);
        }
    }
}
