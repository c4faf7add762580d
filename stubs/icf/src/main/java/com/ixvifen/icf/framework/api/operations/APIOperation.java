// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.api.operations;

/**
 * Marker of the operations a connector facade offers.
 */
public interface APIOperation {
}
