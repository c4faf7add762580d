/*
 * Connector exception for a connector that cannot be found; each constructor forwards its message
 * and/or cause unchanged to ConnectorException.
 */
package com.ixvifen.bcidaas.cloudbridge.icf.exception;

import com.ixvifen.icf.framework.common.exceptions.ConnectorException;

public class ConnectorNotFoundException extends ConnectorException {

    public ConnectorNotFoundException(String message) {
        super(message);
    }

    public ConnectorNotFoundException(Throwable cause) {
        super(cause);
    }

    public ConnectorNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

}
