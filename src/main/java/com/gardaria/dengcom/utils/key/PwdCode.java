/*
 * Signs login and registration: hashes the lowercased salted password, then hashes the lowercased
 * user name, time and that digest.
 */
package com.gardaria.dengcom.utils.key;

/*
* 登录注册 密钥
* */

public class PwdCode {

    public static String getPwdCode(String userName, String time, String passWrod){
        String pwdMD5 = MD5.getMD5(
                (Code.pwdCodeOne+passWrod+Code.pwdCodeTwo).toLowerCase()
        );
        String code = MD5.getMD5(
                userName.toLowerCase()+time+pwdMD5
        );
        return code;
    }
}
