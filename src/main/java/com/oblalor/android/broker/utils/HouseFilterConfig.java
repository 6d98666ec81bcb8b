/*
 * Static lookup tables. typeIdsByPort falls back to {1, 3, 5} for any port without its own entry,
 * and singleFilterPorts starts empty.
 */
package com.oblalor.android.broker.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 端口房源的类型筛选：房源类型号（majorCategoryScriptIndex）与名称，各端口可选的类型，只有一个筛选框的端口
 */
public final class HouseFilterConfig {
    private HouseFilterConfig() {
    }

    /** 1 整租房，3 合租房，5 二手房 */
    public static final Map typeNames = new HashMap();

    /** 端口号 -> 可选的类型号；没有单独配置的端口按全部类型 */
    public static final Map typeIdsByPort = new HashMap() {
        @Override
        public Object get(Object key) {
            Object ids = super.get(key);
            // A fresh array is returned on every fallback, and containsKey still reports false for
            // such ports.
            return ids != null ? ids : new int[] { 1, 3, 5 };
        }
    };

    /** 不显示第二个（小区）筛选框的端口 */
    public static final List singleFilterPorts = new ArrayList();

    static {
        typeNames.put(1, "整租房");
        typeNames.put(3, "合租房");
        typeNames.put(5, "二手房");
    }
}
