// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.exceptions;

/**
 * Thrown when the operation is not supported for this object class.
 */
public class UnsupportedObjectOperationException extends ConnectorException {

    private static final long serialVersionUID = 1L;

    public UnsupportedObjectOperationException(String key, String[] args) {
        super(key, args);
    }
}
