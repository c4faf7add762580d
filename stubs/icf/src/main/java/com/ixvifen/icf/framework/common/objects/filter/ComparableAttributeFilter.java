// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects.filter;

import com.ixvifen.icf.framework.common.objects.Attribute;
import com.ixvifen.icf.framework.common.objects.ConnectorObject;

import java.util.List;

/**
 * A filter comparing the object's single attribute value with the filter's value.
 */
public abstract class ComparableAttributeFilter extends AttributeFilter {

    protected ComparableAttributeFilter(Attribute attribute) {
        super(attribute);
    }

    /**
     * Compares the object's value with the filter's value; null if either is missing or they cannot be compared.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected Integer compare(ConnectorObject obj) {
        List<Object> values = objectValues(obj);
        Object filterValue = getValue();
        if (values == null || values.isEmpty() || values.get(0) == null || filterValue == null) {
            return null;
        }
        Object value = values.get(0);
        if (!(value instanceof Comparable) || !value.getClass().isInstance(filterValue)) {
            return null;
        }
        return ((Comparable) value).compareTo(filterValue);
    }
}
