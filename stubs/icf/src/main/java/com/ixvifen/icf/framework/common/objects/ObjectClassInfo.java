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

    public ObjectClassInfo(String type, Set<AttributeInfo> attributeInfo) {
        this.type = type;
        this.attributeInfo = Collections.unmodifiableSet(new LinkedHashSet<>(attributeInfo));
    }

    public String getType() {
        return type;
    }

    public Set<AttributeInfo> getAttributeInfo() {
        return attributeInfo;
    }

    public boolean is(String name) {
        return type.equalsIgnoreCase(name);
    }

    @Override
    public boolean equals(Object o) {
        // AttributeInfo keeps identity equals in this stub, so separately built infos with like
        // attributes are unequal, unlike in the framework.
        return o instanceof ObjectClassInfo && type.equalsIgnoreCase(((ObjectClassInfo) o).type)
                && attributeInfo.equals(((ObjectClassInfo) o).attributeInfo);
    }

    @Override
    public int hashCode() {
        return type.toLowerCase().hashCode();
    }
}
