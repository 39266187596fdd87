package com.gardaria.dengcom.utils.key;

/*
* 根据密钥截取 iv 与 Key
* */

public class DesRgbKey {
    // des 加密 Key 与 iv 均取 MD5 的前8位
    public static String getRgbKey(String time){
        return MD5.getMD5(Code.Key+Code.RgbKey+time).substring(0,8);
    }
    public static String getRgbIv(String time){
        return MD5.getMD5(Code.Secet+Code.RgbIv+time).substring(0,8);
    }
}
