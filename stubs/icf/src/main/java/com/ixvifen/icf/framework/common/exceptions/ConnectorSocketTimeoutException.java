// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.exceptions;

/**
 * Thrown when the resource did not answer in time.
 */
public class ConnectorSocketTimeoutException extends ConnectorException {

    private static final long serialVersionUID = 1L;

    public ConnectorSocketTimeoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
