/*
 * Signals a filter criterion rejected for its property. The message names property, operator,
 * value and ignoreCase, built either from a criterion or from the separate fields plus an optional
 * cause.
 */
package com.ixvifen.bcidaas.common.query.exception;

import com.ixvifen.bcidaas.common.query.FilterCriterion;
import com.ixvifen.bcidaas.common.query.FilterOperator;

public class QueryableInvalidFilterPropertyException extends QueryableException {

    public QueryableInvalidFilterPropertyException(FilterCriterion criterion) {
        this(criterion, null);
    }

    public QueryableInvalidFilterPropertyException(FilterCriterion criterion, Throwable cause) {
        this(criterion.getProperty(), criterion.getOperator(), criterion.getValue(), criterion.getIgnoreCase(), cause);
    }

    /**
     * Each part is joined by string concatenation, so a null part appears as the text "null", for
     * example value=null.
     */
    public QueryableInvalidFilterPropertyException(String property, FilterOperator operator, Object value, Boolean ignoreCase,
            Throwable cause) {
        super("Invalid query property, property=" + property
                + ", operator=" + operator
                + ", value=" + value
                + ", ignoreCase=" + ignoreCase, cause);
    }

}
