// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects.filter;

import com.ixvifen.icf.framework.common.objects.Attribute;
import com.ixvifen.icf.framework.common.objects.ConnectorObject;

import java.util.List;

/**
 * Matches objects whose attribute holds every value of the filter's attribute.
 */
public final class ContainsAllValuesFilter extends AttributeFilter {

    public ContainsAllValuesFilter(Attribute attribute) {
        super(attribute);
    }

    @Override
    public boolean accept(ConnectorObject obj) {
        List<Object> values = objectValues(obj);
        List<Object> wanted = getAttribute().getValue();
        return values != null && (wanted == null || values.containsAll(wanted));
    }
}
