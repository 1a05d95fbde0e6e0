/*
 * Stand-in for the Alibaba trade SDK's trade result; the billing stand-in never pays, so it is empty.
 */
package com.alibaba.sdk.android.trade.model;

public class TradeResult {
}
