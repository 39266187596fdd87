/*
 * Stand-in for a download listener of the Alipay SDK's H5AuthActivity (obfuscated name b), which
 * no registry serves here. H5AuthActivity replaces it with c right after it starts loading, so it
 * ignores downloads.
 */
package com.alipay.sdk.app;

import android.webkit.DownloadListener;

final class b implements DownloadListener {

    b(H5AuthActivity activity) {
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
    }
}
