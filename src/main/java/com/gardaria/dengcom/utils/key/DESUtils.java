package com.gardaria.dengcom.utils.key;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/*
* DES 加密，与 .NET 的 DESCryptoServiceProvider 互通
* */

public class DESUtils {
    // Encrypts with DES/CBC/PKCS5Padding (PKCS7 on .NET), using the UTF-8 bytes
    // of the 8-char key and iv, returned as Base64 without line breaks. The server decrypts it
    // with the same key and iv.
    public static String EncryptDoNet(String text, String key, String iv) throws Exception {
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8)));
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
