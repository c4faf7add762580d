// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects.attributes;

/**
 * Name of the special attribute holding the object's code.
 */
public final class Code {

    public static final String NAME = "__CODE__";

    private Code() {
    }
}
