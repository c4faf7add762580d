// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects;

/**
 * Receives the changes of a sync; returning false stops the sync.
 */
public interface SyncResultsHandler {

    boolean handle(SyncDelta delta);
}
