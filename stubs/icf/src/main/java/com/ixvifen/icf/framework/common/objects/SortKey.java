// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects;

import java.io.Serializable;

/**
 * One sort key of a search. The flag is the descending order, as the callers pass it
 * ({@code ORDER.DESC.equals(order)}).
 */
public final class SortKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String field;
    private final boolean descendingOrder;

    public SortKey(String field, boolean descendingOrder) {
        this.field = field;
        this.descendingOrder = descendingOrder;
    }
}
