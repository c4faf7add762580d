/*
 * Reports an invalid query size by writing the int into the message, for example "Invalid query
 * size, size = 0".
 */
package com.ixvifen.bcidaas.common.query.exception;

public class QueryableInvalidSizeException extends QueryableException {

    public QueryableInvalidSizeException(int size) {
        this(size, null);
    }

    public QueryableInvalidSizeException(int size, Throwable cause) {
        super("Invalid query size, size = " + size, cause);
    }

}
