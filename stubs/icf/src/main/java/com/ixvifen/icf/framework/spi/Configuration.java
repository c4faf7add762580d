// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.spi;

/**
 * The configuration bean of a connector: its JavaBean properties (getter and setter) are the configuration
 * properties; {@link ConfigurationProperty} on the getter, setter or field describes them.
 */
public interface Configuration {

    /**
     * Checks the values; throws (e.g. {@code ConfigurationException}) when they are not usable.
     */
    void validate();
}
