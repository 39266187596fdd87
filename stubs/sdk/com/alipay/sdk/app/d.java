/*
 * Stand-in for the page-load timeout of the Alipay SDK's H5AuthActivity (obfuscated name d), which
 * no registry serves here. H5AuthActivity posts it 30 s after a page starts and removes it when
 * the page finishes; if it runs, the loading dialog is taken down so that the page and the back
 * key can be used again.
 */
package com.alipay.sdk.app;

final class d implements Runnable {

    private final H5AuthActivity activity;

    d(H5AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.b();
            activity.loadingDialog = null;
        }
    }
}
