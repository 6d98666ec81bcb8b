package com.oblalor.android.lib.util;

import android.util.Base64;

/**
 * Base64 编解码。
 */
public final class EncodingUtils {

    public static byte[] decode(String s) {
        return Base64.decode(s, Base64.DEFAULT);
    }
}
