/*
 * decode gives the string's bytes in the platform default charset, with no other change.
 */
package com.oblalor.android.lib.util;

/**
 * 代码对读者隐去了密钥（GJApplication.encryptedKey）；这里没有真正的解码：decode 交回字符串自身的字节。
 */
public final class EncodingUtils {

    public static byte[] decode(String s) {
        return s.getBytes();
    }
}
