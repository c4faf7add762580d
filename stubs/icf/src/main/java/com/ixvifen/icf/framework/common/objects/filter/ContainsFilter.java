// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects.filter;

import com.ixvifen.icf.framework.common.objects.Attribute;
import com.ixvifen.icf.framework.common.objects.ConnectorObject;

import java.util.List;

/**
 * Matches objects with a value of the attribute that contains the filter's string.
 */
public final class ContainsFilter extends AttributeFilter {

    public ContainsFilter(Attribute attribute) {
        super(attribute);
    }

    @Override
    public boolean accept(ConnectorObject obj) {
        List<Object> values = objectValues(obj);
        Object filterValue = getValue();
        if (values == null || filterValue == null) {
            return false;
        }
        String pattern = filterValue.toString();
        for (Object v : values) {
            if (v != null) {
                String value = v.toString();
                if (value.contains(pattern)) {
                    return true;
                }
            }
        }
        return false;
    }
}
