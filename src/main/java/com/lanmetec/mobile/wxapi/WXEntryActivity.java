/*
 * Inherits all behavior from the Umeng WXCallbackActivity, adding nothing.
 */
package com.lanmetec.mobile.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
