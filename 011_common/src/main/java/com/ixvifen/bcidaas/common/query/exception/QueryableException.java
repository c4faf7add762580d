/*
 * Unchecked base exception for invalid query criteria, built from a message alone or from a
 * message and a cause.
 */
package com.ixvifen.bcidaas.common.query.exception;

/**
 * Base of the query criteria exceptions.
 */
public class QueryableException extends RuntimeException {

    public QueryableException(String message) {
        super(message);
    }

    public QueryableException(String message, Throwable cause) {
        super(message, cause);
    }

}
