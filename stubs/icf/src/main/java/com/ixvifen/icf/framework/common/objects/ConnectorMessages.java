// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects;

/**
 * Localized messages of a connector bundle.
 */
public interface ConnectorMessages {

    /**
     * The message for the key in the current locale, formatted with the arguments; dflt when the key is unknown.
     */
    String format(String key, String dflt, Object... args);
}
