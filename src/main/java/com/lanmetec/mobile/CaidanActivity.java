/*
 * Shows a web page under a title, taking both from the starting intent's "title" and "url" extras.
 */
package com.lanmetec.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

public class CaidanActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, since the two findViewById calls below look up views
        // inside it.
        setContentView(R.layout.activity_caidan);
        ((TextView) findViewById(R.id.caidan_title)).setText(getIntent().getStringExtra("title"));
        ((WebView) findViewById(R.id.caidan_webview)).loadUrl(getIntent().getStringExtra("url"));
    }
}
