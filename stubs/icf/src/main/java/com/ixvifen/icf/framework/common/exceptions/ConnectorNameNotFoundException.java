// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.exceptions;

/**
 * Thrown when a name (e.g. a base context) does not exist on the resource.
 */
public class ConnectorNameNotFoundException extends ConnectorException {

    private static final long serialVersionUID = 1L;

    public ConnectorNameNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
