/*
 * Decrypts one Base64 string with a DES key built from the given text; every exception propagates
 * to the caller.
 */
package com.oblalor.android.lib.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 帖子电话字段的解密：服务器把电话用 DES（ECB，PKCS5 填充）加密后 Base64 编码下发，密钥是
 * GJApplication.encryptedKey。
 */
public final class CryptoUtil {

    public static String decrypt(String value, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
        return new String(cipher.doFinal(Base64.decode(value, Base64.DEFAULT)), "UTF-8");
    }
}
