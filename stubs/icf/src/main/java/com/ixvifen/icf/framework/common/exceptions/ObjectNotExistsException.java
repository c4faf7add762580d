// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.exceptions;

/**
 * Thrown when the object to work on does not exist.
 */
public class ObjectNotExistsException extends ConnectorException {

    private static final long serialVersionUID = 1L;

    public ObjectNotExistsException(String key, String[] args) {
        super(key, args);
    }
}
