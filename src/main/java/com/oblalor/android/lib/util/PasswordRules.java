package com.oblalor.android.lib.util;

/**
 * Password rules of the registration form.
 */
public final class PasswordRules {

    /** Whether the text holds any whitespace character. */
    public static boolean containsSpace(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (Character.isWhitespace(s.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** Whether the text is one character repeated throughout, e.g. "aaaaaa". */
    public static boolean hasRepeatedChars(String s) {
        for (int i = 1; i < s.length(); i++) {
            if (s.charAt(i) != s.charAt(0)) {
                return false;
            }
        }
        return s.length() > 1;
    }
}
