/*
 * True for a null array or one of length zero; elements are not inspected.
 */
package com.ixvifen.bcidaas.common.util;

/**
 * Null-safe array check.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
