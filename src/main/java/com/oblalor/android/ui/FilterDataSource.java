/*
 * Contract for a component whose item list can be set, read back and restored from a saved
 * selection map.
 */
package com.oblalor.android.ui;

import java.util.ArrayList;
import java.util.HashMap;

public abstract interface FilterDataSource {
    public abstract void setItems(ArrayList items);
    
    public abstract void restoreSelection(HashMap selection, boolean refresh);
    
    public abstract ArrayList getItems();
}
