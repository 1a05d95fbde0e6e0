/*
 * Stand-in for the Alibaba SDK's result codes: the codes its stand-in services answer with.
 */
package com.alibaba.sdk.android;

public class ResultCode {
    public static final ResultCode QUERY_ORDER_RESULT_EXCEPTION = new ResultCode(1001, "no paid order");
    public static final ResultCode SERVICE_UNAVAILABLE = new ResultCode(1002, "service not available");

    public final int code;
    public final String message;

    private ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
