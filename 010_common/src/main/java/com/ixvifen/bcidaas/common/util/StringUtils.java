/*
 * Each check passes straight to the commons-lang3 method of the same name, so isEmpty counts
 * whitespace as content while isNotBlank does not.
 */
package com.ixvifen.bcidaas.common.util;

/**
 * Null-safe string checks (same results as commons-lang3).
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence cs) {
        return org.apache.commons.lang3.StringUtils.isEmpty(cs);
    }

    public static boolean isNotEmpty(CharSequence cs) {
        return org.apache.commons.lang3.StringUtils.isNotEmpty(cs);
    }

    public static boolean isNotBlank(CharSequence cs) {
        return org.apache.commons.lang3.StringUtils.isNotBlank(cs);
    }
}
