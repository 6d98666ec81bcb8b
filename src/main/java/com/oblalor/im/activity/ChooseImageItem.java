/*
 * Holds one chooser entry: the MediaStore image id used for its thumbnail, a path and an index.
 */
package com.oblalor.im.activity;

final class ChooseImageItem {
    final ChooseImageActivity activity;

    int imageId;

    String path;

    int index;

    ChooseImageItem(ChooseImageActivity activity2) {
        activity = activity2;
    }
}
