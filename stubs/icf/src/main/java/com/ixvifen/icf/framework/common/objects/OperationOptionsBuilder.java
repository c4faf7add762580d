// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects;

import com.ixvifen.icf.common.security.GuardedString;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class OperationOptionsBuilder {

    private final Map<String, Object> options = new LinkedHashMap<>();

    public OperationOptionsBuilder setOption(String name, Object value) {
        if (name == null) {
            throw new IllegalArgumentException("Option name must not be null.");
        }
        // Any value type is stored here; the framework's builder rejects option values of
        // unsupported types with an IllegalArgumentException.
        options.put(name, value);
        return this;
    }

    public OperationOptionsBuilder setAttributesToGet(Collection<String> attrNames) {
        options.put(OperationOptions.OP_ATTRIBUTES_TO_GET, attrNames.toArray(new String[0]));
        return this;
    }

    public OperationOptionsBuilder setAttributesToGet(String... attrNames) {
        options.put(OperationOptions.OP_ATTRIBUTES_TO_GET, attrNames.clone());
        return this;
    }

    public OperationOptionsBuilder setPageSize(Integer pageSize) {
        options.put(OperationOptions.OP_PAGE_SIZE, pageSize);
        return this;
    }

    public OperationOptionsBuilder setPagedResultsOffset(Integer offset) {
        options.put(OperationOptions.OP_PAGED_RESULTS_OFFSET, offset);
        return this;
    }

    public OperationOptionsBuilder setSortKeys(List<SortKey> sortKeys) {
        options.put(OperationOptions.OP_SORT_KEYS, sortKeys.toArray(new SortKey[0]));
        return this;
    }

    public OperationOptionsBuilder setRunAsUser(String user) {
        options.put(OperationOptions.OP_RUN_AS_USER, user);
        return this;
    }

    public OperationOptionsBuilder setRunWithPassword(GuardedString password) {
        options.put(OperationOptions.OP_RUN_WITH_PASSWORD, password);
        return this;
    }

    public OperationOptions build() {
        return new OperationOptions(options);
    }
}
