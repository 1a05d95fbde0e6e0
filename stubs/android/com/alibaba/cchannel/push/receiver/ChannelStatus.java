/*
 * Stand-in for the Alibaba push channel's connection status.
 */
package com.alibaba.cchannel.push.receiver;

public enum ChannelStatus {
    CONNECTED, DISCONNECTED
}
