// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Options of one operation, by name. The typed getters read the standard option names.
 */
public final class OperationOptions {

    public static final String OP_ATTRIBUTES_TO_GET = "ATTRS_TO_GET";
    public static final String OP_PAGE_SIZE = "PAGE_SIZE";
    public static final String OP_PAGED_RESULTS_OFFSET = "PAGED_RESULTS_OFFSET";
    public static final String OP_SORT_KEYS = "SORT_KEYS";
    public static final String OP_RUN_AS_USER = "RUN_AS_USER";
    public static final String OP_RUN_WITH_PASSWORD = "RUN_WITH_PASSWORD";

    private final Map<String, Object> options;

    public OperationOptions(Map<String, Object> options) {
        this.options = Collections.unmodifiableMap(new LinkedHashMap<>(options));
    }

    public String[] getAttributesToGet() {
        return (String[]) options.get(OP_ATTRIBUTES_TO_GET);
    }

    public Integer getPageSize() {
        return (Integer) options.get(OP_PAGE_SIZE);
    }
}
