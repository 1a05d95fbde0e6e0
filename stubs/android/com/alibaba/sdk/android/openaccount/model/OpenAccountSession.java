/*
 * Stand-in for the Alibaba login SDK's session.
 */
package com.alibaba.sdk.android.openaccount.model;

public class OpenAccountSession {
    private final String userId;
    private final String authorizationCode;
    private final long loginTime;

    public OpenAccountSession(String userId, String authorizationCode, long loginTime) {
        this.userId = userId;
        this.authorizationCode = authorizationCode;
        this.loginTime = loginTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public long getLoginTime() {
        return loginTime;
    }
}
