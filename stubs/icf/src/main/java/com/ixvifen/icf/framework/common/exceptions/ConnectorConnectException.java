// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.exceptions;

/**
 * Thrown when the connection to the resource could not be opened (e.g. refused).
 */
public class ConnectorConnectException extends ConnectorException {

    private static final long serialVersionUID = 1L;

    public ConnectorConnectException(String message, Throwable cause) {
        super(message, cause);
    }
}
