/*
 * Returns the context's current resource configuration in its toString form.
 */
package com.oblalor.gatsdk.collector;

import android.content.Context;

public class ConfigurationCollector {

    public static String getConfigInfo(Context context) {
        return context.getResources().getConfiguration().toString();
    }
}
