/*
 * Connector exception for a bundle directory that does not exist. Its three constructors pass a
 * message, a cause or both straight to ConnectorException.
 */
package com.ixvifen.bcidaas.cloudbridge.icf.exception;

import com.ixvifen.icf.framework.common.exceptions.ConnectorException;

/**
 * <p>
 * The target bundle directory is not exist exception.
 * </p>
 *
 */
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
