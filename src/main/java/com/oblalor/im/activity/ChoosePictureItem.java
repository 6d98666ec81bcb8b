/*
 * Holds one picture-chooser entry: the MediaStore image id used for its thumbnail, a path and an
 * index.
 */
package com.oblalor.im.activity;

final class ChoosePictureItem {
    final ChoosePictureActivity activity;

    int imageId;

    String path;

    int index;

    ChoosePictureItem(ChoosePictureActivity activity2) {
        activity = activity2;
    }
}
