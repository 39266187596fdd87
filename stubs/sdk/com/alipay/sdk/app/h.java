/*
 * Stand-in for the quit step of the Alipay SDK's H5AuthActivity (obfuscated name h), which no
 * registry serves here. Run on the UI thread once the result url has set p.a: it finishes the
 * activity that owns the web view client.
 */
package com.alipay.sdk.app;

import java.lang.reflect.Field;

final class h implements Runnable {

    private final H5AuthActivity.AuthWebViewClient client;

    h(H5AuthActivity.AuthWebViewClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        // AuthWebViewClient is an inner class of H5AuthActivity and offers no getter for its
        // activity, so the enclosing instance is read from the field the compiler gives it.
        for (Field field : client.getClass().getDeclaredFields()) {
            if (field.getType() == H5AuthActivity.class) {
                try {
                    field.setAccessible(true);
                    ((H5AuthActivity) field.get(client)).finish();
                } catch (IllegalAccessException ignored) {
                }
                return;
            }
        }
    }
}
