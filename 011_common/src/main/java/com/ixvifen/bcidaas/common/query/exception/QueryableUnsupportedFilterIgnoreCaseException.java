/*
 * Signals that a filter criterion's ignoreCase setting cannot be applied. Like the other filter
 * exceptions, it copies property, operator, value and flag into the message text only and keeps no
 * fields.
 */
package com.ixvifen.bcidaas.common.query.exception;

import com.ixvifen.bcidaas.common.query.FilterCriterion;
import com.ixvifen.bcidaas.common.query.FilterOperator;

public class QueryableUnsupportedFilterIgnoreCaseException extends QueryableException {

    public QueryableUnsupportedFilterIgnoreCaseException(FilterCriterion criterion) {
        this(criterion, null);
    }

    public QueryableUnsupportedFilterIgnoreCaseException(FilterCriterion criterion, Throwable cause) {
        this(criterion.getProperty(), criterion.getOperator(), criterion.getValue(), criterion.getIgnoreCase(), cause);
    }

    /**
     * ignoreCase is a boxed Boolean, so a criterion with no flag set is reported as
     * ignoreCase=null rather than false.
     */
    public QueryableUnsupportedFilterIgnoreCaseException(String property, FilterOperator operator, Object value,
            Boolean ignoreCase, Throwable cause) {
        super("Invalid query ignoreSase, property=" + property
                + ", operator=" + operator
                + ", value=" + value
                + ", ignoreCase=" + ignoreCase, cause);
    }

}
