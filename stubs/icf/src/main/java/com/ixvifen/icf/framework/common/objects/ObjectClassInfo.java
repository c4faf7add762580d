// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Schema description of one object class.
 */
public final class ObjectClassInfo {

    private final String type;
    private final Set<AttributeInfo> attributeInfo;
    private final boolean container;

    public ObjectClassInfo(String type, Set<AttributeInfo> attributeInfo, boolean container) {
        this.type = type;
        this.attributeInfo = Collections.unmodifiableSet(new LinkedHashSet<>(attributeInfo));
        this.container = container;
    }

    public String getType() {
        return type;
    }

    public Set<AttributeInfo> getAttributeInfo() {
        return attributeInfo;
    }

    public boolean isContainer() {
        return container;
    }

    public boolean is(String name) {
        return type.equalsIgnoreCase(name);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ObjectClassInfo && type.equalsIgnoreCase(((ObjectClassInfo) o).type)
                && attributeInfo.equals(((ObjectClassInfo) o).attributeInfo);
    }

    @Override
    public int hashCode() {
        return type.toLowerCase().hashCode();
    }

    @Override
    public String toString() {
        return "ObjectClassInfo: {Type=" + type + ", AttributeInfo=" + attributeInfo + "}";
    }
}
