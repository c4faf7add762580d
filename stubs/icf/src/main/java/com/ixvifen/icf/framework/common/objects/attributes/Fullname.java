// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects.attributes;

/**
 * Name of the special attribute holding the full name.
 */
public final class Fullname {

    public static final String NAME = "__FULLNAME__";

    private Fullname() {
    }
}
