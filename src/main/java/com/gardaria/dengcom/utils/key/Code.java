/*
 * Holds the shared key strings that the key classes read, and builds request codes from them.
 */
package com.gardaria.dengcom.utils.key;

import java.util.Collections;
import java.util.List;

/*
* 密钥管理
* */

public class Code {
    public static String Secet;//Secret

    public static String Key;//Key

    public static String RgbIv;//iv
    public static String RgbKey;//rgbkey

    public static String pwdCodeOne;
    public static String pwdCodeTwo;

    /**
     * Hashes Secet plus now and the value separately, then hashes the two digests joined; Secet
     * must be set first.
     */
    public static String getCode(String now,String value) {
        String timer = MD5.getMD5(Secet+now);
        String valuer = MD5.getMD5(value);
        String code = MD5.getMD5(timer+valuer);
        return code;
    }

    /**
     * Sorts the given list in place and returns that same list.
     */
    public static List<String> getValue(List<String> value){
        //按字母顺序排序（区分大小写）
        Collections.sort(value);
        return value;
    }
}
