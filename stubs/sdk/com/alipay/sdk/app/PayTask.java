/*
 * Stand-in for the Alipay SDK's PayTask (alipaySdk), which no registry serves here. It shows no
 * UI, uses no key and no network: pay() answers "user cancelled" (6001), so no order is ever
 * paid, unless a test has called setPaidForTest(true); then it answers 9000 with the order info
 * echoed in result. No app code calls setPaidForTest.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /** Test hook: true makes every later pay() answer paid, false (the default) unpaid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (paidForTest) {
            return "resultStatus={9000};memo={处理成功};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
