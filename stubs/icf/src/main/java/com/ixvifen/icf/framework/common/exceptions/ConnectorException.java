// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.exceptions;

/**
 * Base of the connector exceptions. A message may be a message key with arguments ({@link #getArgs()}).
 */
public class ConnectorException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final String[] args;

    public ConnectorException(String message) {
        super(message);
        this.args = null;
    }

    public ConnectorException(Throwable cause) {
        super(cause);
        this.args = null;
    }

    public ConnectorException(String message, Throwable cause) {
        super(message, cause);
        this.args = null;
    }

    public ConnectorException(String key, String[] args) {
        super(key);
        this.args = args;
    }

    public String[] getArgs() {
        return args;
    }
}
