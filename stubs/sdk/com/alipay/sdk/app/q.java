/*
 * Stand-in for the Alipay SDK's result codes (obfuscated name q), which no registry serves here.
 * The codes and memos are those the SDK documents for its results.
 */
package com.alipay.sdk.app;

enum q {
    SUCCEEDED(9000, "处理成功"),
    FAILED(4000, "系统繁忙，请稍后再试"),
    CANCELED(6001, "用户取消"),
    NETWORK_ERROR(6002, "网络连接异常");

    private final int code;
    private final String memo;

    q(int code, String memo) {
        this.code = code;
        this.memo = memo;
    }

    /** The code, or FAILED for a code that is not known. */
    static q a(int code) {
        for (q value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return FAILED;
    }

    int a() {
        return code;
    }

    String b() {
        return memo;
    }
}
