// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.api;

import com.ixvifen.icf.common.l10n.CurrentLocale;
import com.ixvifen.icf.framework.common.objects.ConnectorMessages;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Messages read from the bundle's properties files (base names tried in order) in the current locale, falling back
 * to the base file only (not to the JVM's default locale).
 */
final class LocalConnectorMessages implements ConnectorMessages {

    private static final ResourceBundle.Control NO_FALLBACK =
            ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES);

    private final ClassLoader loader;
    private final List<String> baseNames;

    LocalConnectorMessages(ClassLoader loader, List<String> baseNames) {
        this.loader = loader;
        this.baseNames = baseNames;
    }

    @Override
    public String format(String key, String dflt, Object... args) {
        if (key == null) {
            return dflt;
        }
        Locale locale = CurrentLocale.get();
        String pattern = null;
        for (String baseName : baseNames) {
            try {
                ResourceBundle bundle = ResourceBundle.getBundle(baseName, locale, loader, NO_FALLBACK);
                if (bundle.containsKey(key)) {
                    pattern = bundle.getString(key);
                    break;
                }
            } catch (MissingResourceException e) {
                // no such catalog: try the next one
            }
        }
        if (pattern == null) {
            return dflt != null ? dflt : key;
        }
        if (args == null || args.length == 0) {
            return pattern;
        }
        return new MessageFormat(pattern, locale).format(args);
    }
}
