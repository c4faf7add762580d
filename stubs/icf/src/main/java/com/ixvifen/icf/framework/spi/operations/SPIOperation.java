// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.spi.operations;

/**
 * Marker of the operation interfaces a connector implements.
 */
public interface SPIOperation {
}
