// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.exceptions;

/**
 * Thrown when no object has the given Uid.
 */
public class UnknownUidException extends ConnectorException {

    private static final long serialVersionUID = 1L;

    public UnknownUidException() {
        super();
    }

    public UnknownUidException(String message) {
        super(message);
    }

    public UnknownUidException(Throwable cause) {
        super(cause);
    }

    public UnknownUidException(String message, Throwable cause) {
        super(message, cause);
    }

    public UnknownUidException(String key, String[] args) {
        super(key, args);
    }

    public UnknownUidException(String key, String[] args, Throwable cause) {
        super(key, args, cause);
    }
}
