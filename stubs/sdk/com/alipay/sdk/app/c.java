/*
 * Stand-in for the download listener of the Alipay SDK's H5AuthActivity (obfuscated name c), which
 * no registry serves here. A download link in the page is handed to whatever app views that url.
 */
package com.alipay.sdk.app;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

final class c implements DownloadListener {

    private final H5AuthActivity activity;

    c(H5AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            // No app takes the url: the download is dropped.
        }
    }
}
