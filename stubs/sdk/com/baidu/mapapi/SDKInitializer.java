/*
 * Stand-in for the Baidu map SDK, which no registry serves here. The app only calls
 * SDKInitializer.initialize(Context) at start-up and shows no map, so this does nothing.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
