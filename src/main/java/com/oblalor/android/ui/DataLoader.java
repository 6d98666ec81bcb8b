package com.oblalor.android.ui;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A quick filter of a list screen. Picked options go to the DataCallback set through setDataCallback.
 */
public interface DataLoader
{
    public abstract void setDataCallback(DataCallback callback);
    
    public abstract boolean isLoaded();
    
    public abstract void setFilterGroups(ArrayList list);
    
    public abstract void setSelectedFilters(HashMap map);

    /** Closes an open popup; true when the back key was used for that. */
    public abstract boolean onBackKey();

}
