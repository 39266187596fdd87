/*
 * Stand-in for the Alipay SDK's AuthTask, which no registry serves here. Only the member that
 * H5AuthActivity uses: the monitor a_4, which the activity notifies whenever it finishes so that a
 * thread waiting for the auth result (read from p.a) can go on.
 */
package com.alipay.sdk.app;

public class AuthTask {

    static final Object a_4 = new Object();
}
