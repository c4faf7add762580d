/*
 * Signals a filter criterion rejected for its value. It uses the same message shape and
 * constructor chain as the other filter exceptions: a criterion, then a criterion with a cause,
 * then explicit fields.
 */
package com.ixvifen.bcidaas.common.query.exception;

import com.ixvifen.bcidaas.common.query.FilterCriterion;
import com.ixvifen.bcidaas.common.query.FilterOperator;

public class QueryableInvalidFilterValueException extends QueryableException {

    /**
     * Delegates with no cause, so only the message identifies the rejected criterion.
     */
    public QueryableInvalidFilterValueException(FilterCriterion criterion) {
        this(criterion, null);
    }

    public QueryableInvalidFilterValueException(FilterCriterion criterion, Throwable cause) {
        this(criterion.getProperty(), criterion.getOperator(), criterion.getValue(), criterion.getIgnoreCase(), cause);
    }

    public QueryableInvalidFilterValueException(String property, FilterOperator operator, Object value, Boolean ignoreCase,
            Throwable cause) {
        super("Invalid query value, property=" + property
                + ", operator=" + operator
                + ", value=" + value
                + ", ignoreCase=" + ignoreCase, cause);
    }

}
