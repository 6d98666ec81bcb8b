package com.oblalor.android.template.util;

import java.util.ArrayList;

/**
 * 发布数据里照片的字段名：第 i 张照片存在 "image_i" 下。
 */
public final class HttpHelper {

    public static ArrayList createImageNames(int count) {
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            names.add("image_" + i);
        }
        return names;
    }
}
