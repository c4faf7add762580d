/*
 * Throws IllegalArgumentException carrying the caller's message when the object is null; otherwise
 * returns without effect.
 */
package com.ixvifen.bcidaas.common.util;

/**
 * Argument checks.
 */
public final class Assert {

    private Assert() {
    }

    public static void notNull(Object object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }
}
