// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects.attributes;

/**
 * Name of the special attribute holding the object's id.
 */
public final class Id {

    public static final String NAME = "__ID__";

    private Id() {
    }
}
