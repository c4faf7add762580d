// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects.filter;

import com.ixvifen.icf.framework.common.objects.Attribute;
import com.ixvifen.icf.framework.common.objects.ConnectorObject;

/**
 * Matches objects whose attribute value is less than the filter's value.
 */
public final class LessThanFilter extends ComparableAttributeFilter {

    public LessThanFilter(Attribute attribute) {
        super(attribute);
    }

    @Override
    public boolean accept(ConnectorObject obj) {
        Integer c = compare(obj);
        return c != null && c < 0;
    }
}
