/*
 * Process-wide static fields: a layer count, plus name and id arrays.
 */
package com.gardaria.dengcom.utils;

public class Address {

    public static int layer = 0;
    public static String[] name = null;
    public static int[] id = null;

}
