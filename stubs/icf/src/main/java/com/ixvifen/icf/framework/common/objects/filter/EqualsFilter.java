// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects.filter;

import com.ixvifen.icf.framework.common.objects.Attribute;
import com.ixvifen.icf.framework.common.objects.ConnectorObject;

import java.util.List;
import java.util.Objects;

/**
 * Matches objects whose attribute has exactly the filter's values.
 */
public final class EqualsFilter extends AttributeFilter {

    public EqualsFilter(Attribute attribute) {
        super(attribute);
    }

    @Override
    public boolean accept(ConnectorObject obj) {
        List<Object> values = objectValues(obj);
        return values != null && Objects.equals(values, getAttribute().getValue());
    }
}
