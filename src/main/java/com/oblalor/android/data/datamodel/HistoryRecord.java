/*
 * Plain holder pairing a string key with an integer type and a long timestamp.
 */
package com.oblalor.android.data.datamodel;

public final class HistoryRecord {
    public String key;
    public int type;
    public long timestamp;
}
