package com.oblalor.android.lib.util;

/**
 * The code hides its key from a reader (GJApplication.encryptedKey); this is no working decoder:
 * decode hands back the string's own bytes.
 */
public final class EncodingUtils {

    public static byte[] decode(String s) {
        return s.getBytes();
    }
}
