/*
 * Unchecked exception that carries a message, a cause or both, so methods can throw it without
 * declaring it.
 */
package com.ixvifen.bcidaas.cloudbridge.agent.exception;

public class CreateWorkerException extends RuntimeException {

    public CreateWorkerException(String message) {
        super(message);
    }

    public CreateWorkerException(String message, Throwable cause) {
        super(message, cause);
    }

    public CreateWorkerException(Throwable cause) {
        super(cause);
    }
}
