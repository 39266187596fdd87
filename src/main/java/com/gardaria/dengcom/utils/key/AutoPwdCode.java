/*
 * Builds the auto-login signature by hashing the lowercased user name, time and stored password
 * code.
 */
package com.gardaria.dengcom.utils.key;

/*
* 自动登录生成签名
* */

public class AutoPwdCode {
    public static String getPwdCode(String userName,String time,String passWrodCode){
        String code = MD5.getMD5(
                userName.toLowerCase()+time+passWrodCode
        );
        return code;
    }
}
