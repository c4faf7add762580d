// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects;

import java.io.Serializable;
import java.util.Locale;

/**
 * The class of a resource object. Values compare ignoring case.
 */
public final class ObjectClass implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String ACCOUNT_NAME = "__ACCOUNT__";
    public static final String GROUP_NAME = "__GROUP__";
    public static final String ORGANIZATION_NAME = "__ORGANIZATION__";
    public static final String ROLE_NAME = "__ROLE__";

    public static final ObjectClass ACCOUNT = new ObjectClass(ACCOUNT_NAME);
    public static final ObjectClass GROUP = new ObjectClass(GROUP_NAME);
    public static final ObjectClass ORGANIZATION = new ObjectClass(ORGANIZATION_NAME);
    public static final ObjectClass ROLE = new ObjectClass(ROLE_NAME);

    private final String type;

    public ObjectClass(String type) {
        if (type == null) {
            throw new IllegalArgumentException("Type cannot be null.");
        }
        this.type = type;
    }

    public String getObjectClassValue() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        // This stub has no is(String) method, which the library's ObjectClass offers for the same
        // case-insensitive name test.
        return o instanceof ObjectClass && type.equalsIgnoreCase(((ObjectClass) o).type);
    }

    @Override
    public int hashCode() {
        return type.toLowerCase(Locale.ROOT).hashCode();
    }
}
