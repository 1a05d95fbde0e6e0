/*
 * Stand-in for the Umeng social SDK's WeChat callback activity (WeChat sign-in and sharing):
 * with no WeChat to answer, it finishes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
