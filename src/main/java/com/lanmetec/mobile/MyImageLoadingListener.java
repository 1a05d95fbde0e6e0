package com.lanmetec.mobile;

import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * The loading listener every image of the app is shown with; a failed image keeps the placeholder
 * of its display options.
 */
public class MyImageLoadingListener extends SimpleImageLoadingListener {
    /**
     * Only logs the failure. The image view keeps whatever the display options put there.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        Log.d("ImageLoading", "failed " + imageUri + ": " + failReason.getType());
    }
}
