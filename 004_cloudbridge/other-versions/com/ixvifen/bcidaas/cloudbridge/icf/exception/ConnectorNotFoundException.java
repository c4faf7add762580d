/*
 * Connector exception for a requested connector that cannot be found. Its constructors hand the
 * message, cause or both unchanged to ConnectorException.
 */
package com.ixvifen.bcidaas.cloudbridge.icf.exception;

import com.ixvifen.icf.framework.common.exceptions.ConnectorException;

/**
 * <p>
 * The target connector not found exception.
 * </p>
 *
 */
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
