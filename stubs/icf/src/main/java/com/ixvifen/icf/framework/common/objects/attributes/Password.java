// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects.attributes;

/**
 * Name of the special attribute holding the password.
 */
public final class Password {

    public static final String NAME = "__PASSWORD__";

    private Password() {
    }
}
