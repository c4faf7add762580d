// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects;

import java.io.Serializable;

/**
 * The position in the resource's change stream.
 */
public final class SyncToken implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Object value;

    public SyncToken(Object value) {
        if (value == null) {
            throw new IllegalArgumentException("SyncToken value must not be null.");
        }
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
