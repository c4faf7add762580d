// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.spi.operations;

import com.ixvifen.icf.framework.common.objects.ObjectClass;
import com.ixvifen.icf.framework.common.objects.OperationOptions;
import com.ixvifen.icf.framework.common.objects.SyncResultsHandler;
import com.ixvifen.icf.framework.common.objects.SyncToken;

public interface SyncOp extends SPIOperation {

    SyncToken getLatestSyncToken(ObjectClass objectClass);

    void sync(ObjectClass objectClass, SyncToken token, SyncResultsHandler handler, OperationOptions options);
}
