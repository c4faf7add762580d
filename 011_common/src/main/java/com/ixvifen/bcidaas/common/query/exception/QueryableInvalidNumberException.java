/*
 * Reports a rejected query number as an exception whose message embeds the int, for example
 * "number = -1".
 */
package com.ixvifen.bcidaas.common.query.exception;

public class QueryableInvalidNumberException extends QueryableException {

    public QueryableInvalidNumberException(int number) {
        this(number, null);
    }

    public QueryableInvalidNumberException(int number, Throwable cause) {
        super("Invalid query number, number = " + number, cause);
    }

}
