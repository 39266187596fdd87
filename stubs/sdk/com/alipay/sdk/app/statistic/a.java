/*
 * Stand-in for the Alipay SDK's event statistics (obfuscated name statistic.a), which no registry
 * serves here. Nothing is sent anywhere: the event goes to the debug log.
 */
package com.alipay.sdk.app.statistic;

import android.util.Log;

public class a {

    public static void a(String type, String name, String detail) {
        Log.d("AlipaySdk", type + " " + name + " " + detail);
    }
}
