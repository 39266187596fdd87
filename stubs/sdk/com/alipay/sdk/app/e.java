/*
 * Stand-in for the SSL-error step of the Alipay SDK's H5AuthActivity (obfuscated name e), which no
 * registry serves here. A page whose certificate fails is not loaded: the load is cancelled, and
 * the user can leave with the back key.
 */
package com.alipay.sdk.app;

import android.webkit.SslErrorHandler;

final class e implements Runnable {

    private final SslErrorHandler handler;

    e(H5AuthActivity.AuthWebViewClient client, SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.cancel();
    }
}
