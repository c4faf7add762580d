/*
 * Unchecked exception that carries a message, a cause or both, so callers can throw it without
 * declaring it.
 */
package com.ixvifen.bcidaas.cloudbridge.agent.exception;

public class BaseEncryptorException extends RuntimeException{


    public BaseEncryptorException(String message) {
        super(message);
    }

    public BaseEncryptorException(String message, Throwable cause) {
        super(message, cause);
    }

    public BaseEncryptorException(Throwable cause) {
        super(cause);
    }

}
