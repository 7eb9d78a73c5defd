/*
 * Reads the signing certificates of an installed package and turns one of them into a hex
 * fingerprint. getSingInfo asks getSignatures for the package's signature array, then passes the
 * first entry to getSignatureString, which hashes the certificate bytes with MessageDigest and
 * formats the digest as text.
 */
package com.brivotix.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 获取应用签名信息
 */

public class AppInfoUtils {

    /**
     * 获取需要获取的签名的类型 SHA1或MD5
     */
    public static final String SHA1 = "SHA1";

    /**
     * Algorithm name handed to MessageDigest.getInstance.
     */
    public static final String MD5 = "MD5";

    /**
     * 获取应用程序证书指纹的方法，目前只支持 MD5
     *
     * @param context 上下文
     * @return 应用程序证书指纹
     */
    public static String getSingInfo(Context context, String packageName, String SignType) {
        Signature[] signature = getSignatures(context, packageName);
        String signString = null;
        // Because of the break, only the first signature is hashed; for any SignType other than
        // "MD5" the loop does nothing and null is returned.
        for (Signature tempSig : signature) {
            if ("MD5".equals(SignType)) {
                signString = getSignatureString(tempSig, MD5);
                break;
            }
        }
        return signString;
    }

    /**
     * 通过包名获取应用程序的签名。
     *
     * @param context 上下文。
     * @param pkgName 包名。
     * @return 返回应用程序的签名。
     */
    public static Signature[] getSignatures(Context context, String pkgName) {
        PackageInfo packageInfo = null;
        try {
            // GET_SIGNATURES fills packageInfo.signatures; a missing package is logged and yields
            // null.
            packageInfo = context.getPackageManager().getPackageInfo(pkgName,
                    PackageManager.GET_SIGNATURES);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return null;
        }
        return packageInfo.signatures;
    }

    /**
     * 获取签名字符串
     *
     * @param sig 签名
     * @param alg 如"MD5"
     * @return 签名字符串
     */
    public static String getSignatureString(Signature sig, String alg) {
        byte[] hexBytes = sig.toByteArray();
        // Returned unchanged if the algorithm name is unknown.
        String fingerPrint = "error!";
        try {
            MessageDigest digest = MessageDigest.getInstance(alg);
            if (digest != null) {
                byte[] digestbs = digest.digest(hexBytes);
                StringBuilder sb = new StringBuilder();
                for (byte digestb : digestbs) {
                    // Masks the byte to 0–255 and sets bit 8 so the hex always has three digits;
                    // for example 0x0A becomes 0x10A, which gives "10a", and the substring keeps
                    // "0a".
                    String hex = Integer.toHexString(0xFF & digestb | 0x100);
                    sb.append(hex.substring(1, 3));
                }
                // Lowercase with no separators: 32 characters for MD5's 16-byte digest.
                fingerPrint = sb.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return fingerPrint;
    }
}
