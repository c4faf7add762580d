// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.common.l10n;

import java.util.Locale;

/**
 * The locale of the current thread, read by the localized getters of the framework.
 */
public final class CurrentLocale {

    private static final ThreadLocal<Locale> LOCALE = new ThreadLocal<>();

    private CurrentLocale() {
    }

    public static void set(Locale locale) {
        LOCALE.set(locale);
    }

    /**
     * The locale set on this thread, else the JVM default.
     */
    public static Locale get() {
        Locale locale = LOCALE.get();
        return locale != null ? locale : Locale.getDefault();
    }

    public static void clear() {
        LOCALE.remove();
    }
}
