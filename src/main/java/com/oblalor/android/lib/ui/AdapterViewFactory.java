package com.oblalor.android.lib.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes and binds the rows of a list adapter, so one adapter class serves many screens.
 */
public interface AdapterViewFactory {

    View newView(int viewType, ViewGroup parent, LayoutInflater inflater);

    void bindView(int viewType, Object data, View view);
}
