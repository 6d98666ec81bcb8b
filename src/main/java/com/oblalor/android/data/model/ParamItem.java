/*
 * Key-value pair carrying either an int or a String value, chosen by the constructor used; the
 * other value stays 0 or null.
 */
package com.oblalor.android.data.model;

/**
 * 键值参数对象
 */
public final class ParamItem implements ReleasableItem {

    private String key;

    private String stringValue;

    private int intValue;

    public ParamItem(String key, int value) {
        this.key = key;
        intValue = value;
    }

    public ParamItem(String key, String value) {
        this.key = key;
        stringValue = value;
    }

    public final String getKey() {
        return key;
    }

    public final int getIntValue() {
        return intValue;
    }

    public final String getStringValue() {
        return stringValue;
    }

    /**
     * @see com.oblalor.android.data.model.Releasable#release()
     */
    @Override
    public final void release() {
        // Only the key is cleared; the values stay.
        key = null;
    }
}
