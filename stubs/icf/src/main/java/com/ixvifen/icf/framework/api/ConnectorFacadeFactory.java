// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.api;

public final class ConnectorFacadeFactory {

    private static final ConnectorFacadeFactory INSTANCE = new ConnectorFacadeFactory();

    private ConnectorFacadeFactory() {
    }

    public static ConnectorFacadeFactory getInstance() {
        return INSTANCE;
    }

    /**
     * A facade over the connector of the configuration, with the property values it holds now.
     *
     * @throws IllegalArgumentException for a configuration not made by {@link ConnectorInfo#createDefaultAPIConfiguration()}
     */
    public ConnectorFacade newInstance(APIConfiguration configuration) {
        if (!(configuration instanceof LocalAPIConfiguration)) {
            throw new IllegalArgumentException("The configuration was not created by a local ConnectorInfo.");
        }
        return new LocalConnectorFacade((LocalAPIConfiguration) configuration);
    }
}
