// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.api;

import com.ixvifen.icf.common.pooling.ObjectPoolConfiguration;
import com.ixvifen.icf.framework.api.operations.APIOperation;

import java.util.Set;

final class LocalAPIConfiguration implements APIConfiguration {

    private final LocalConnectorInfo connectorInfo;
    private final ConfigurationProperties configurationProperties;
    private final Set<Class<? extends APIOperation>> supportedOperations;
    private final boolean poolingSupported;
    private final ResultsHandlerConfiguration resultsHandlerConfiguration = new ResultsHandlerConfiguration();
    /**
     * In this stub the pool settings are only stored and handed out: the facade never reads them.
     * In the real framework, they govern how poolable connectors are kept and reused.
     */
    private final ObjectPoolConfiguration poolConfiguration = new ObjectPoolConfiguration();

    LocalAPIConfiguration(LocalConnectorInfo connectorInfo, ConfigurationProperties configurationProperties,
                          Set<Class<? extends APIOperation>> supportedOperations, boolean poolingSupported) {
        this.connectorInfo = connectorInfo;
        this.configurationProperties = configurationProperties;
        this.supportedOperations = supportedOperations;
        this.poolingSupported = poolingSupported;
    }

    LocalConnectorInfo getConnectorInfo() {
        return connectorInfo;
    }

    @Override
    public ConfigurationProperties getConfigurationProperties() {
        return configurationProperties;
    }

    @Override
    public ResultsHandlerConfiguration getResultsHandlerConfiguration() {
        return resultsHandlerConfiguration;
    }

    @Override
    public Set<Class<? extends APIOperation>> getSupportedOperations() {
        return supportedOperations;
    }

    @Override
    public boolean isConnectorPoolingSupported() {
        return poolingSupported;
    }

    @Override
    public ObjectPoolConfiguration getConnectorPoolConfiguration() {
        return poolConfiguration;
    }

    @Override
    public void setTimeout(Class<? extends APIOperation> operation, int timeout) {
        // accepted; this stand-in does not interrupt operations
    }
}
