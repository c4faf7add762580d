// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects.filter;

import com.ixvifen.icf.framework.common.objects.ConnectorObject;

/**
 * Matches objects the inner filter does not match.
 */
public final class NotFilter implements Filter {

    private final Filter filter;

    public NotFilter(Filter filter) {
        if (filter == null) {
            throw new IllegalArgumentException("Filter must not be null.");
        }
        this.filter = filter;
    }

    public Filter getFilter() {
        return filter;
    }

    @Override
    public boolean accept(ConnectorObject obj) {
        return !filter.accept(obj);
    }
}
