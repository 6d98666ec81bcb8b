package com.oblalor.android.ui;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Source of list or map data. Results go to the DataCallback set through setListener.
 */
public interface DataLoader
{
    public abstract void setListener(DataCallback callback);
    
    public abstract boolean isLoaded();
    
    public abstract void setList(ArrayList list);
    
    public abstract void setMap(HashMap map);

}
