/*
 * Holds a response's total count and its PostItem list, which may be null.
 */
package com.oblalor.android.myinfo.adapter;

import java.util.ArrayList;

public final class PostList {
    public int total;
    public ArrayList posts;
}
