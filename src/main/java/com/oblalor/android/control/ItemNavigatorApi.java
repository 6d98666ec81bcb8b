/*
 * Steps and peeks through neighbouring posts, asks for more posts, and sets the listener that
 * hears the outcome of those loads.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.post.PostData2;

public interface ItemNavigatorApi {
    
    PostData2 nextItem() ;
    
    PostData2 previousItem() ;
    
    PostData2 peekNext();
    
    PostData2 peekPrevious() ;
    
    void requestMore() ;
    
    void setListener(ItemLoadListener listener) ;
}
