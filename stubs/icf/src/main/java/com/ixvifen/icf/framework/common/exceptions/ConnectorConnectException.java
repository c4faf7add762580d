// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.exceptions;

/**
 * Thrown when the connection to the resource could not be opened (e.g. refused).
 */
public class ConnectorConnectException extends ConnectorException {

    private static final long serialVersionUID = 1L;

    public ConnectorConnectException() {
        super();
    }

    public ConnectorConnectException(String message) {
        super(message);
    }

    public ConnectorConnectException(Throwable cause) {
        super(cause);
    }

    public ConnectorConnectException(String message, Throwable cause) {
        super(message, cause);
    }

    public ConnectorConnectException(String key, String[] args) {
        super(key, args);
    }

    public ConnectorConnectException(String key, String[] args, Throwable cause) {
        super(key, args, cause);
    }
}
