/*
 * String helpers that map null or empty input to "".
 */
package com.galdarix.rrs.driver.utils;

import android.text.TextUtils;

public final class TextUtil {

    /**
     * Drops a leading parenthesised prefix: "(abc)def" gives "def", while "(abc" and "x(a)b" come
     * back unchanged.
     */
    public static String removeLeadingParenthesis(final String str) {
        if (TextUtils.isEmpty(str))
            return "";
        if (str.indexOf("(") == 0) {
            final int i = str.indexOf(")");
            if (i != -1) {
                return str.substring(i + 1);
            }
        }
        return str;
    }

    public static String emptyIfNull(final String str) {
        if (TextUtils.isEmpty(str))
            return "";
        else
            return str;
    }

}
