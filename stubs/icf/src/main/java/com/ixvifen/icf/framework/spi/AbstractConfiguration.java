// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.spi;

import com.ixvifen.icf.framework.common.objects.ConnectorMessages;

/**
 * Base of configuration beans: holds the bundle's messages.
 */
public abstract class AbstractConfiguration implements Configuration {

    private ConnectorMessages connectorMessages;

    @Override
    public ConnectorMessages getConnectorMessages() {
        return connectorMessages;
    }

    @Override
    public void setConnectorMessages(ConnectorMessages messages) {
        this.connectorMessages = messages;
    }
}
