// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.spi;

/**
 * A connector that may be kept in a pool; {@link #checkAlive()} throws when it is no longer usable.
 */
public interface PoolableConnector extends Connector {

    void checkAlive();
}
