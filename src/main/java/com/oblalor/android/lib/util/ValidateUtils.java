package com.oblalor.android.lib.util;

import java.util.regex.Pattern;

/**
 * Checks of user input.
 */
public final class ValidateUtils {

    private static final Pattern PHONE = Pattern.compile("(^1[3458]\\d{9}$|^(0\\d{2,4}-)?[2-9]\\d{6,7}(-\\d{2,5})?$|^(?!\\d+(-\\d+){3,})[48]00(-?\\d){7,10}$)");

    private static final Pattern QQ = Pattern.compile("^[1-9][0-9]{4,}$");

    private static final Pattern EMAIL = Pattern.compile("^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");

    /**
     * A contact is optional; a given one must be a phone number, a QQ number or an e-mail address
     * (at most 100 characters).
     */
    public static boolean isContactValid(String contact) {
        if (contact == null || contact.length() == 0) {
            return true;
        }
        if (contact.indexOf('@') >= 0) {
            return contact.length() <= 100 && EMAIL.matcher(contact).matches();
        }
        return PHONE.matcher(contact).matches() || QQ.matcher(contact).matches();
    }
}
