/*
 * Unchecked exception that carries a message, a cause or both, so methods can throw it without
 * declaring it.
 */
package com.ixvifen.bcidaas.cloudbridge.agent.exception;

public class GetAttributeException extends RuntimeException{

    public GetAttributeException(String message) {
        super(message);
    }

    public GetAttributeException(String message, Throwable cause) {
        super(message, cause);
    }

    public GetAttributeException(Throwable cause) {
        super(cause);
    }
}
