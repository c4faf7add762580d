/*
 * Reports an unknown sort property. It keeps the raw name in a field, so handlers can read it
 * without parsing the message.
 */
package com.ixvifen.bcidaas.common.query.exception;

public class QueryableInvalidOrderPropertyException extends QueryableException {

    private final String property;

    public QueryableInvalidOrderPropertyException(String property) {
        super("Illegal sort property: " + property);
        this.property = property;
    }

    public String getProperty() {
        return property;
    }

}
