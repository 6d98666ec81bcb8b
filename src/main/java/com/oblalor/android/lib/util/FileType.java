package com.oblalor.android.lib.util;

/**
 * Kinds of saved files; the name is the folder under the storage root.
 */
public enum FileType {
    image
}
