// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.api;

import com.ixvifen.icf.common.pooling.ObjectPoolConfiguration;
import com.ixvifen.icf.framework.api.operations.APIOperation;

import java.util.Set;

/**
 * The configuration a facade is made from: the connector's configuration properties and the framework settings.
 */
public interface APIConfiguration {

    ConfigurationProperties getConfigurationProperties();

    ResultsHandlerConfiguration getResultsHandlerConfiguration();

    Set<Class<? extends APIOperation>> getSupportedOperations();

    boolean isConnectorPoolingSupported();

    ObjectPoolConfiguration getConnectorPoolConfiguration();

    /**
     * Sets a timeout in milliseconds for an operation (this stand-in does not interrupt operations).
     */
    void setTimeout(Class<? extends APIOperation> operation, int timeout);
}
