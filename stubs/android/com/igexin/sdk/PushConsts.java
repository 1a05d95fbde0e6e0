/*
 * Stand-in for the Getui push SDK's constants: the broadcast extra that holds the command, and the
 * commands the app handles.
 */
package com.igexin.sdk;

public class PushConsts {
    public static final String CMD_ACTION = "action";
    public static final int GET_MSG_DATA = 10001;
    public static final int GET_CLIENTID = 10002;
}
