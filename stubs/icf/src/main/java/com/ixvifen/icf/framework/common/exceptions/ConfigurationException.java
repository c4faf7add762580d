// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.exceptions;

/**
 * Thrown when the connector configuration is invalid.
 */
public class ConfigurationException extends ConnectorException {

    private static final long serialVersionUID = 1L;

    public ConfigurationException() {
        super();
    }

    public ConfigurationException(String message) {
        super(message);
    }

    public ConfigurationException(Throwable cause) {
        super(cause);
    }

    public ConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }

    public ConfigurationException(String key, String[] args) {
        super(key, args);
    }

    public ConfigurationException(String key, String[] args, Throwable cause) {
        super(key, args, cause);
    }
}
