// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.api;

import com.ixvifen.icf.framework.api.operations.AuthenticationApiOp;
import com.ixvifen.icf.framework.api.operations.CreateApiOp;
import com.ixvifen.icf.framework.api.operations.DeleteApiOp;
import com.ixvifen.icf.framework.api.operations.GetApiOp;
import com.ixvifen.icf.framework.api.operations.ResolveUsernameApiOp;
import com.ixvifen.icf.framework.api.operations.SchemaApiOp;
import com.ixvifen.icf.framework.api.operations.SearchApiOp;
import com.ixvifen.icf.framework.api.operations.SyncApiOp;
import com.ixvifen.icf.framework.api.operations.TestApiOp;
import com.ixvifen.icf.framework.api.operations.UpdateApiOp;
import com.ixvifen.icf.framework.api.operations.ValidateApiOp;

/**
 * The operations of one configured connector. Each call creates the configuration bean and the connector, runs the
 * operation and disposes the connector; the connector's exceptions reach the caller unchanged. An operation the
 * connector does not implement throws {@link UnsupportedOperationException}.
 */
public interface ConnectorFacade extends TestApiOp, ValidateApiOp, SchemaApiOp, SearchApiOp, GetApiOp, CreateApiOp,
        UpdateApiOp, DeleteApiOp, AuthenticationApiOp, ResolveUsernameApiOp, SyncApiOp {
}
