// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects.attributes;

/**
 * Name of the special attribute holding the parent object.
 */
public final class Parent {

    public static final String NAME = "__PARENT__";

    private Parent() {
    }
}
