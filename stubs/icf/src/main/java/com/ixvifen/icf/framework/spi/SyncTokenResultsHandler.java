// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.spi;

import com.ixvifen.icf.framework.common.objects.SyncResultsHandler;
import com.ixvifen.icf.framework.common.objects.SyncToken;

/**
 * A sync handler that also receives the final token of a sync.
 */
public interface SyncTokenResultsHandler extends SyncResultsHandler {

    void handleResult(SyncToken result);
}
