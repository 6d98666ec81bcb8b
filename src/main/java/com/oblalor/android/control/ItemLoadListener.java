/*
 * Callback told of a load result when item navigation asks for more posts.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.post.HouseDataResult;

public interface ItemLoadListener {
    void onLoaded(HouseDataResult result);
}
