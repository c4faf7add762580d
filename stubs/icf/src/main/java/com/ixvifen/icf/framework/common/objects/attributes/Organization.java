// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects.attributes;

/**
 * Name of the special attribute holding the organization the object belongs to.
 */
public final class Organization {

    public static final String NAME = "__ORGANIZATION__";

    private Organization() {
    }
}
