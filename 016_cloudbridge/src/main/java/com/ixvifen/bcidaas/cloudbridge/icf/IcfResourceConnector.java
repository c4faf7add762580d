/*
 * Builds framework connector facades for resources from one connector descriptor.
 * createConnectorOperation gets a facade from createConnectorFacade and wraps it with the resource
 * schema. createConnectorFacade starts from the descriptor's default API configuration, sets
 * per-operation timeouts for the operations listed in API_OP, copies in the other resource
 * settings, then asks the factory for a facade.
 */
package com.ixvifen.bcidaas.cloudbridge.icf;

import com.ixvifen.icf.framework.api.APIConfiguration;
import com.ixvifen.icf.framework.api.ConnectorFacade;
import com.ixvifen.icf.framework.api.ConnectorFacadeFactory;
import com.ixvifen.icf.framework.api.ConnectorInfo;
import com.ixvifen.icf.framework.api.operations.APIOperation;
import com.ixvifen.icf.framework.api.operations.AuthenticationApiOp;
import com.ixvifen.icf.framework.api.operations.CreateApiOp;
import com.ixvifen.icf.framework.api.operations.DeleteApiOp;
import com.ixvifen.icf.framework.api.operations.GetApiOp;
import com.ixvifen.icf.framework.api.operations.ResolveUsernameApiOp;
import com.ixvifen.icf.framework.api.operations.SchemaApiOp;
import com.ixvifen.icf.framework.api.operations.ScriptOnConnectorApiOp;
import com.ixvifen.icf.framework.api.operations.ScriptOnResourceApiOp;
import com.ixvifen.icf.framework.api.operations.SearchApiOp;
import com.ixvifen.icf.framework.api.operations.SyncApiOp;
import com.ixvifen.icf.framework.api.operations.TestApiOp;
import com.ixvifen.icf.framework.api.operations.UpdateApiOp;
import com.ixvifen.icf.framework.api.operations.ValidateApiOp;
import com.ixvifen.bcidaas.cloudbridge.icf.util.IcfResourceConfigurationUtil;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceConfiguration;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceSchema;

public class IcfResourceConnector {

    /**
     * Fixed at construction and reused by every facade this instance builds.
     */
    private final ConnectorInfo connectorInfo;

    public IcfResourceConnector(ConnectorInfo connectorInfo) {
        this.connectorInfo = connectorInfo;
    }

    /**
     * Each call builds a new facade; nothing is cached between calls.
     */
    public IcfResourceConnectorOperation createConnectorOperation(ResourceConfiguration resourceConfiguration, ResourceSchema resourceSchema) {
        ConnectorFacade connectorFacade = this.createConnectorFacade(resourceConfiguration);
        return new IcfResourceConnectorOperation(connectorFacade, resourceSchema);
    }

    public ConnectorFacade createConnectorFacade(ResourceConfiguration resourceConfiguration) {
        APIConfiguration apiConfiguration = this.connectorInfo.createDefaultAPIConfiguration();
        // A timeout of zero or less counts as unset and leaves the framework default in place. For
        // example, with default 30000 and search 0, every operation except Search and Sync gets
        // 30000, and those two keep their defaults.
        if (resourceConfiguration.getDefaultTimeout() > 0 || resourceConfiguration.getSearchTimeout() > 0) {
            for (API_OP apiOp : API_OP.values()) {
                // Search and Sync take only the search timeout, never the default one, even when
                // the search timeout is unset.
                if (API_OP.SearchApiOp.equals(apiOp) || API_OP.SyncApiOp.equals(apiOp)) {
                    if (resourceConfiguration.getSearchTimeout() > 0) {
                        apiConfiguration.setTimeout(apiOp.getAPIOperation(), resourceConfiguration.getSearchTimeout());
                    }
                } else {
                    if (resourceConfiguration.getDefaultTimeout() > 0) {
                        apiConfiguration.setTimeout(apiOp.getAPIOperation(), resourceConfiguration.getDefaultTimeout());
                    }
                }
            }
        }

        // The remaining resource settings are copied in after the timeouts and before the facade
        // is built, because the facade is created from this configuration.
        IcfResourceConfigurationUtil.applyResourceConfiguration(apiConfiguration, resourceConfiguration);
        ConnectorFacade connectorFacade = ConnectorFacadeFactory.getInstance().newInstance(apiConfiguration);

        return connectorFacade;
    }

    /**
     * The operations whose timeouts the loop sets. A new constant gets the default timeout unless
     * it is also added to the Search/Sync check.
     */
    public static enum API_OP {
        TestApiOp(TestApiOp.class),
        ValidateApiOp(ValidateApiOp.class),
        AuthenticationApiOp(AuthenticationApiOp.class),
        SchemaApiOp(SchemaApiOp.class),
        GetApiOp(GetApiOp.class),
        CreateApiOp(CreateApiOp.class),
        UpdateApiOp(UpdateApiOp.class),
        DeleteApiOp(DeleteApiOp.class),
        ResolveUsernameApiOp(ResolveUsernameApiOp.class),
        ScriptOnConnectorApiOp(ScriptOnConnectorApiOp.class),
        ScriptOnResourceApiOp(ScriptOnResourceApiOp.class),
        SearchApiOp(SearchApiOp.class),
        SyncApiOp(SyncApiOp.class);

        /**
         * The operation class, which is the key that APIConfiguration.setTimeout expects.
         */
        private Class<? extends APIOperation> apiOperation;

        private API_OP(Class<? extends com.ixvifen.icf.framework.api.operations.APIOperation> apiOperation) {
            this.apiOperation = apiOperation;
        }

        public Class<? extends com.ixvifen.icf.framework.api.operations.APIOperation> getAPIOperation() {
            return this.apiOperation;
        }
    }
}
