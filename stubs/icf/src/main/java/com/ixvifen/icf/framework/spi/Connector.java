// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.spi;

/**
 * A connector: created per operation, initialised with its configuration, disposed after the operation.
 */
public interface Connector {

    Configuration getConfiguration();

    void init(Configuration configuration);

    void dispose();
}
