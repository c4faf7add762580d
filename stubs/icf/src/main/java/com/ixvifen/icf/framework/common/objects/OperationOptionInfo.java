// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects;

/**
 * Schema description of one operation option.
 */
public final class OperationOptionInfo {

    private final String name;
    private final Class<?> type;

    public OperationOptionInfo(String name, Class<?> type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public Class<?> getType() {
        return type;
    }
}
