/*
 * Stand-in for the app's shop API server, which can't be had here: the secrets it shares with
 * the app and the sums built from them, done the way the app's utils/key classes do them.
 * The six values are read from the app's own asset files (src/main/assets/*.txt), each whole
 * file as UTF-8, as MyApplication.getData reads them.
 */
package shopserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Keys {

    final String secet;
    final String key;
    final String pwdCodeOne;
    final String pwdCodeTwo;
    final String rgbKey;
    final String rgbIv;

    Keys(File assets) throws IOException {
        secet = read(assets, "Secet.txt");
        key = read(assets, "Key.txt");
        pwdCodeOne = read(assets, "pwdCodeOne.txt");
        pwdCodeTwo = read(assets, "pwdCodeTwo.txt");
        rgbKey = read(assets, "RgbKey.txt");
        rgbIv = read(assets, "RgbIv.txt");
    }

    private static String read(File dir, String name) throws IOException {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    static String md5(String text) {
        try {
            byte[] sum = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : sum) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** CODE_TIME from a sent URL_TIME: "2016-09-14 10:20:30" gives "20160914102030". */
    static String codeTime(String urlTime) {
        return urlTime.replace("-", "").replace(" ", "").replace(":", "");
    }

    /**
     * The code the app sends for these fields (all sent fields but code): each "name=value" with
     * the raw value, sorted in Java String order, joined with "&";
     * code = MD5(MD5(Secet + CODE_TIME) + MD5(joined)).
     */
    String sign(Map<String, String> fields) {
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (!field.getKey().equals("code")) {
                pairs.add(field.getKey() + "=" + field.getValue());
            }
        }
        Collections.sort(pairs);
        String joined = String.join("&", pairs);
        return md5(md5(secet + codeTime(fields.get("time"))) + md5(joined));
    }

    /** The stored password hash (the member's PasswordCode): MD5(lower(pwdCodeOne + password + pwdCodeTwo)). */
    String passwordCode(String password) {
        return md5((pwdCodeOne + password + pwdCodeTwo).toLowerCase());
    }

    /**
     * What the app sends for a password at a given time (PwdCode and AutoPwdCode come to the
     * same): MD5(lower(userName) + CODE_TIME(urlTime) + passwordCode).
     */
    static String timedPassword(String userName, String urlTime, String passwordCode) {
        return md5(userName.toLowerCase() + codeTime(urlTime) + passwordCode);
    }

    /**
     * Recovers a password sent at registration: Base64 of DES/CBC/PKCS5 with key =
     * MD5(Key + RgbKey + CODE_TIME).substring(0,8) and iv = MD5(Secet + RgbIv + CODE_TIME).substring(0,8).
     */
    String desDecrypt(String base64, String urlTime) throws GeneralSecurityException {
        String time = codeTime(urlTime);
        byte[] k = md5(key + rgbKey + time).substring(0, 8).getBytes(StandardCharsets.UTF_8);
        byte[] iv = md5(secet + rgbIv + time).substring(0, 8).getBytes(StandardCharsets.UTF_8);
        Cipher des = Cipher.getInstance("DES/CBC/PKCS5Padding");
        des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DES"), new IvParameterSpec(iv));
        byte[] plain;
        try {
            plain = des.doFinal(Base64.getMimeDecoder().decode(base64));
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("not Base64", e);
        }
        return new String(plain, StandardCharsets.UTF_8);
    }
}
