// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.exceptions;

/**
 * Thrown when no object has the given Uid.
 */
public class UnknownUidException extends ConnectorException {

    private static final long serialVersionUID = 1L;

    public UnknownUidException(String message) {
        super(message);
    }
}
