// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects;

import java.util.Collection;
import java.util.List;

public final class AttributeUtil {

    private AttributeUtil() {
    }

    /**
     * The attribute with this name (ignoring case), or null.
     */
    public static Attribute find(String name, Collection<? extends Attribute> attributes) {
        if (attributes != null) {
            for (Attribute attribute : attributes) {
                if (attribute != null && attribute.is(name)) {
                    return attribute;
                }
            }
        }
        return null;
    }

    /**
     * The only value of the attribute; null for a null attribute or no value.
     *
     * @throws IllegalArgumentException if the attribute has more than one value
     */
    public static Object getSingleValue(Attribute attribute) {
        if (attribute == null) {
            return null;
        }
        List<Object> values = attribute.getValue();
        if (values == null || values.isEmpty()) {
            return null;
        }
        if (values.size() > 1) {
            throw new IllegalArgumentException("Attribute '" + attribute.getName() + "' must be single-valued.");
        }
        return values.get(0);
    }

    /**
     * The only value, which must be a String.
     */
    public static String getStringValue(Attribute attribute) {
        Object value = getSingleValue(attribute);
        if (value != null && !(value instanceof String)) {
            throw new IllegalArgumentException("Attribute '" + attribute.getName() + "' is not a String.");
        }
        return (String) value;
    }

    /**
     * The only value as a string (toString of any type).
     */
    public static String getAsStringValue(Attribute attribute) {
        Object value = getSingleValue(attribute);
        return value == null ? null : value.toString();
    }
}
