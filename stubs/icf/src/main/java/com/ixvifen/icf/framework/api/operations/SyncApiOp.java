// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.api.operations;

import com.ixvifen.icf.framework.common.objects.ObjectClass;
import com.ixvifen.icf.framework.common.objects.OperationOptions;
import com.ixvifen.icf.framework.common.objects.SyncToken;
import com.ixvifen.icf.framework.spi.SyncTokenResultsHandler;

public interface SyncApiOp extends APIOperation {

    /**
     * Runs the sync; returns the final token (the one passed to handleResult, else the last delta's), or null.
     */
    SyncToken sync(ObjectClass objectClass, SyncToken token, SyncTokenResultsHandler handler, OperationOptions options);

    SyncToken getLatestSyncToken(ObjectClass objectClass);
}
