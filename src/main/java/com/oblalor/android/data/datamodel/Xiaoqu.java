/*
 * One entry of XiaoquIndex. compareTo orders entries by pinyin with String.compareTo, so pinyin
 * must be non-null on both sides. showHeader starts true, and XiaoquIndex clears it on the last
 * entry of each section it closes inside its loop.
 */
package com.oblalor.android.data.datamodel;

public final class Xiaoqu implements Comparable {

    public String id;

    public String name;

    public String pinyin;

    public String district;

    public String latLng;

    public String firstLetter;

    public int cityScriptIndex;

    public int sortOrder;

    public boolean showHeader = true;

    @Override
    public final int compareTo(final Object other) {
        return this.pinyin.compareTo(((Xiaoqu) other).pinyin);
    }

    @Override
    public String toString() {
        return this.name + "," + this.district + "," + this.pinyin + "," + this.id;
    }
}
