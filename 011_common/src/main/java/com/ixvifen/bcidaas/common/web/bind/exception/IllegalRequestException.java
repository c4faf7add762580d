/*
 * Unchecked exception for a rejected request.
 */
package com.ixvifen.bcidaas.common.web.bind.exception;

public class IllegalRequestException extends RuntimeException {
    public IllegalRequestException(String message) {
        // An explicit null cause makes any later initCause call throw IllegalStateException.
        super(message,null);
    }

    public IllegalRequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
