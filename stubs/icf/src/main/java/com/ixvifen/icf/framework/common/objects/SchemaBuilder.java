// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects;

import com.ixvifen.icf.framework.api.operations.APIOperation;
import com.ixvifen.icf.framework.api.operations.SchemaApiOp;
import com.ixvifen.icf.framework.api.operations.TestApiOp;
import com.ixvifen.icf.framework.api.operations.ValidateApiOp;
import com.ixvifen.icf.framework.common.FrameworkUtil;
import com.ixvifen.icf.framework.spi.Connector;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Builds a {@link Schema} for a connector class. An object class or option defined without operations is supported
 * by every operation of the connector that works on objects (all but test, validate and schema).
 */
public final class SchemaBuilder {

    private final Set<Class<? extends APIOperation>> objectOperations = new LinkedHashSet<>();
    private final Set<ObjectClassInfo> objectClassInfos = new LinkedHashSet<>();
    /**
     * Option sets always stay empty because this stub has no method to define options, unlike the
     * framework's builder.
     */
    private final Set<OperationOptionInfo> optionInfos = new LinkedHashSet<>();
    private final Map<Class<? extends APIOperation>, Set<ObjectClassInfo>> objectClassesByOperation = new LinkedHashMap<>();
    private final Map<Class<? extends APIOperation>, Set<OperationOptionInfo>> optionsByOperation = new LinkedHashMap<>();

    public SchemaBuilder(Class<? extends Connector> connectorClass) {
        objectOperations.addAll(FrameworkUtil.getDefaultSupportedOperations(connectorClass));
        objectOperations.remove(TestApiOp.class);
        objectOperations.remove(ValidateApiOp.class);
        objectOperations.remove(SchemaApiOp.class);
    }

    /**
     * @throws IllegalArgumentException if an object class of that type is already defined
     */
    public SchemaBuilder defineObjectClass(ObjectClassInfo info) {
        addObjectClassInfo(info);
        for (Class<? extends APIOperation> op : objectOperations) {
            objectClassesByOperation.computeIfAbsent(op, k -> new LinkedHashSet<>()).add(info);
        }
        return this;
    }

    private void addObjectClassInfo(ObjectClassInfo info) {
        for (ObjectClassInfo existing : objectClassInfos) {
            if (existing.is(info.getType())) {
                throw new IllegalArgumentException("ObjectClass '" + info.getType() + "' already defined.");
            }
        }
        objectClassInfos.add(info);
    }

    /**
     * An empty schema builds here, where the framework's builder throws an IllegalStateException
     * when no object class is defined.
     */
    public Schema build() {
        Map<Class<? extends APIOperation>, Set<ObjectClassInfo>> classes = new LinkedHashMap<>();
        objectClassesByOperation.forEach((k, v) -> classes.put(k, Collections.unmodifiableSet(new LinkedHashSet<>(v))));
        Map<Class<? extends APIOperation>, Set<OperationOptionInfo>> options = new LinkedHashMap<>();
        optionsByOperation.forEach((k, v) -> options.put(k, Collections.unmodifiableSet(new LinkedHashSet<>(v))));
        return new Schema(Collections.unmodifiableSet(new LinkedHashSet<>(objectClassInfos)),
                Collections.unmodifiableSet(new LinkedHashSet<>(optionInfos)),
                Collections.unmodifiableMap(classes), Collections.unmodifiableMap(options));
    }
}
