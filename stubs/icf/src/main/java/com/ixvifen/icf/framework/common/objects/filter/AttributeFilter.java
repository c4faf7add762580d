// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects.filter;

import com.ixvifen.icf.framework.common.objects.Attribute;
import com.ixvifen.icf.framework.common.objects.ConnectorObject;

import java.util.List;

/**
 * A filter on the values of one attribute.
 */
public abstract class AttributeFilter implements Filter {

    private final Attribute attribute;

    protected AttributeFilter(Attribute attribute) {
        if (attribute == null) {
            throw new IllegalArgumentException("Attribute must not be null.");
        }
        this.attribute = attribute;
    }

    public Attribute getAttribute() {
        return attribute;
    }

    public String getName() {
        return attribute.getName();
    }

    /**
     * The first value of the filter's attribute, or null.
     */
    public Object getValue() {
        List<Object> values = attribute.getValue();
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /**
     * The values of the same-named attribute of the object; null if it has none.
     */
    protected List<Object> objectValues(ConnectorObject obj) {
        Attribute attr = obj.getAttributeByName(getName());
        return attr == null ? null : attr.getValue();
    }
}
