// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects.attributes;

/**
 * Name of the special attribute holding the date the object gets disabled.
 */
public final class DisableDate {

    public static final String NAME = "__DISABLE_DATE__";

    private DisableDate() {
    }
}
