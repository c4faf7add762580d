/*
 * Unchecked exception that always carries both a message and a cause.
 */
package com.ixvifen.bcidaas.cloudbridge.agent.exception;

public class InitialException extends RuntimeException{

    public InitialException(String message, Throwable cause) {
        super(message, cause);
    }
}
