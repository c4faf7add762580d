// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects.filter;

import com.ixvifen.icf.framework.common.objects.ConnectorObject;

/**
 * Matches objects that both of two filters match.
 */
public final class AndFilter implements Filter {

    private final Filter left;
    private final Filter right;

    public AndFilter(Filter left, Filter right) {
        if (left == null || right == null) {
            throw new IllegalArgumentException("Filters must not be null.");
        }
        this.left = left;
        this.right = right;
    }

    public Filter getLeft() {
        return left;
    }

    public Filter getRight() {
        return right;
    }

    @Override
    public boolean accept(ConnectorObject obj) {
        return left.accept(obj) && right.accept(obj);
    }
}
