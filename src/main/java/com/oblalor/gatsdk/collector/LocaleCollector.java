/*
 * Joins the default locale's language and country with an underscore; with no country the result
 * ends in "_", e.g. "en_".
 */
package com.oblalor.gatsdk.collector;

import java.util.Locale;

public class LocaleCollector {

    /**
     * 如 zh_CN。
     */
    public static String getLanguageAndCountry() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "_" + locale.getCountry();
    }
}
