/*
 * Stand-in for the Alipay SDK's result holder (obfuscated name p), which no registry serves here.
 * H5AuthActivity leaves its result in p.a, in the SDK's form
 * resultStatus={code};memo={memo};result={result}.
 */
package com.alipay.sdk.app;

public class p {

    /** The result of the last H5 auth page, or null if none has ended. */
    public static volatile String a;

    /** The user left the page without a result. */
    static String a() {
        return a(q.CANCELED.a(), q.CANCELED.b(), "");
    }

    /** The result url could not be read. */
    static String b() {
        return a(q.FAILED.a(), q.FAILED.b(), "");
    }

    static String a(int code, String memo, String result) {
        return "resultStatus={" + code + "};memo={" + memo + "};result={" + result + "}";
    }
}
