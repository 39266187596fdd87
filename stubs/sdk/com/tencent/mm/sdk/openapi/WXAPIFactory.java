/*
 * Stand-in for the WeChat open SDK (libammsdk), which no registry serves here. No WeChat app is
 * contacted: registerApp records the app id, which getRegisteredAppId() reads back (for tests),
 * and answers true.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    private static volatile String registeredAppId;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                registeredAppId = appId;
                return true;
            }
        };
    }

    /** The app id of the last registerApp call in this process, or null if none. */
    public static String getRegisteredAppId() {
        return registeredAppId;
    }
}
