// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.exceptions;

/**
 * Thrown when a socket error other than a timeout (e.g. TLS handshake).
 */
public class ConnectorSocketException extends ConnectorException {

    private static final long serialVersionUID = 1L;

    public ConnectorSocketException(String message, Throwable cause) {
        super(message, cause);
    }
}
