// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects.attributes;

/**
 * Name of the special attribute holding whether the object is enabled.
 */
public final class Enable {

    public static final String NAME = "__ENABLE__";

    private Enable() {
    }
}
