// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects.attributes;

import com.ixvifen.icf.framework.common.objects.Attribute;

import java.util.Collections;

/**
 * The special attribute holding the name of an object (one String value).
 */
public final class Name extends Attribute {

    private static final long serialVersionUID = 1L;

    public static final String NAME = "__NAME__";

    public Name(String value) {
        super(NAME, Collections.singletonList(value));
    }

    public String getSingleValue() {
        return (String) getValue().get(0);
    }
}
