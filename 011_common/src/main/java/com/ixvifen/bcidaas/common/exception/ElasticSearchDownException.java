/*
 * Unchecked exception that carries only a message, with no constructor for a cause.
 */
package com.ixvifen.bcidaas.common.exception;

public class ElasticSearchDownException extends RuntimeException {

    public ElasticSearchDownException(String message) {
        super(message);
    }
}
