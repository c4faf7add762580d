// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects.attributes;

/**
 * Name of the special attribute holding whether the account is locked out.
 */
public final class Lockout {

    public static final String NAME = "__LOCK_OUT__";

    private Lockout() {
    }
}
