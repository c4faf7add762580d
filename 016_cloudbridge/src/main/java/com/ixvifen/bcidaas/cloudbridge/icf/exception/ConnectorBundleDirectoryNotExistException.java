/*
 * Connector exception raised when the connector bundle directory does not exist; each constructor
 * passes its message and/or cause straight to ConnectorException.
 */
package com.ixvifen.bcidaas.cloudbridge.icf.exception;

import com.ixvifen.icf.framework.common.exceptions.ConnectorException;

public class ConnectorBundleDirectoryNotExistException extends ConnectorException {

    public ConnectorBundleDirectoryNotExistException(String message) {
        super(message);
    }

    public ConnectorBundleDirectoryNotExistException(Throwable cause) {
        super(cause);
    }

    public ConnectorBundleDirectoryNotExistException(String message, Throwable cause) {
        super(message, cause);
    }

}
