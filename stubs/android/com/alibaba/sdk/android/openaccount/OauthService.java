/*
 * Stand-in for the Alibaba login SDK's third-party credentials: it keeps nothing but a log line.
 */
package com.alibaba.sdk.android.openaccount;

import android.util.Log;

public class OauthService {
    public void addAppCredential(int platform, String appKey, String appSecret) {
        Log.d("OauthService", "credential for platform " + platform);
    }
}
