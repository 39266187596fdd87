/*
 * Stand-in for the Alipay SDK's utilities (obfuscated name util.i), which no registry serves here.
 * Only what H5AuthActivity calls: the url check, the user-agent suffix, and the look-up of an
 * installed app's signing key.
 */
package com.alipay.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

public class i {

    /** An installed app: a holds its signing certificate as hex text (Signature.toCharsString). */
    public static class a {
        public final String a;

        a(String a) {
            this.a = a;
        }
    }

    /** True for an http or https url with a host. */
    public static boolean b(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && !TextUtils.isEmpty(uri.getHost());
    }

    /** Appended to the web view's user agent. */
    public static String c(Context context) {
        return " AlipaySDK(" + context.getPackageName() + ")";
    }

    /** The installed app pkg, or null when it is not installed or not signed. */
    @SuppressWarnings("deprecation")
    public static a a(Context context, String pkg) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            return new a(info.signatures[0].toCharsString());
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The RSA modulus of the certificate's public key, in lower-case hex, or null. */
    public static String a(String certificate) {
        try {
            byte[] bytes = new byte[certificate.length() / 2];
            for (int n = 0; n < bytes.length; n++) {
                bytes[n] = (byte) Integer.parseInt(certificate.substring(2 * n, 2 * n + 2), 16);
            }
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(bytes));
            PublicKey key = cert.getPublicKey();
            return key instanceof RSAPublicKey ? ((RSAPublicKey) key).getModulus().toString(16) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
