/*
 * Builds a QueryableException whose message lists a filter criterion's property, operator, value
 * and ignoreCase flag. The criterion constructors unpack it and delegate to the field-level
 * constructor, which takes an optional cause.
 */
package com.ixvifen.bcidaas.common.query.exception;

import com.ixvifen.bcidaas.common.query.FilterCriterion;
import com.ixvifen.bcidaas.common.query.FilterOperator;

public class QueryableInvalidFilterOperatorException extends QueryableException {

    public QueryableInvalidFilterOperatorException(FilterCriterion criterion) {
        this(criterion, null);
    }

    /**
     * Reads the four fields off the criterion while building the delegating call, so a null
     * criterion fails with NullPointerException instead of producing this exception.
     */
    public QueryableInvalidFilterOperatorException(FilterCriterion criterion, Throwable cause) {
        this(criterion.getProperty(), criterion.getOperator(), criterion.getValue(), criterion.getIgnoreCase(), cause);
    }

    public QueryableInvalidFilterOperatorException(String property, FilterOperator operator, Object value, Boolean ignoreCase,
            Throwable cause) {
        super("Invalid filter operator, property=" + property
                + ", operator=" + operator
                + ", value=" + value
                + ", ignoreCase=" + ignoreCase, cause);
    }

}
