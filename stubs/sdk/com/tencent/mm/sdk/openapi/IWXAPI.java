/*
 * Stand-in for the WeChat open SDK (libammsdk), which no registry serves here.
 * Only the member the app calls: registerApp.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    boolean registerApp(String appId);
}
