/*
 * Receives the list a DataLoader produces, as set through its setDataCallback.
 */
package com.oblalor.android.ui;

import java.util.ArrayList;

public interface DataCallback
{
    public abstract void onResult(ArrayList items);
}
