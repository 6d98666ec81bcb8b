/*
 * Builds static paths under the external storage root when the class is first loaded. Each path
 * ends in '/' so a file name can be appended directly.
 */
package com.oblalor.storage;

import android.os.Environment;

public final class StoragePaths {

    public static String externalRoot = Environment
            .getExternalStorageDirectory() + "/";

    public static final String garielPersonalDir = externalRoot
            + "garield/personal/";

}
