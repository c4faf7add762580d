// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects.attributes;

import com.ixvifen.icf.framework.common.objects.Attribute;

import java.util.Collections;

/**
 * The special attribute holding the unique id of an object (one String value).
 */
public final class Uid extends Attribute {

    private static final long serialVersionUID = 1L;

    public static final String NAME = "__UID__";

    public Uid(String value) {
        super(NAME, Collections.singletonList(value));
    }

    public String getSingleValue() {
        return (String) getValue().get(0);
    }
}
