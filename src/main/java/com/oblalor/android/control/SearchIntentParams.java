package com.oblalor.android.control;

import android.content.Context;

/**
 * What SearchIntentFactory needs to open a search list: the screen that opens it and the list's
 * source (extra_from; 2 the search in all categories).
 */
public class SearchIntentParams {
    public Context context;
    public int type;
}
