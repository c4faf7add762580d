// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.api;

import com.ixvifen.icf.common.pooling.ObjectPoolConfiguration;
import com.ixvifen.icf.framework.api.operations.APIOperation;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

final class LocalAPIConfiguration implements APIConfiguration {

    private final LocalConnectorInfo connectorInfo;
    private final ConfigurationProperties configurationProperties;
    private final Set<Class<? extends APIOperation>> supportedOperations;
    private final boolean poolingSupported;
    private final ResultsHandlerConfiguration resultsHandlerConfiguration = new ResultsHandlerConfiguration();
    private final ObjectPoolConfiguration poolConfiguration = new ObjectPoolConfiguration();
    private final Map<Class<? extends APIOperation>, Integer> timeouts = new HashMap<>();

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
        timeouts.put(operation, timeout);
    }

    @Override
    public int getTimeout(Class<? extends APIOperation> operation) {
        return timeouts.getOrDefault(operation, -1);
    }
}
