package com.ixvifen.bcidaas.common.util.exception;

/**
 * Base runtime exception of the util helpers.
 */
public abstract class NestedRuntimeException extends RuntimeException {

    protected NestedRuntimeException(String msg) {
        super(msg);
    }

    protected NestedRuntimeException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
