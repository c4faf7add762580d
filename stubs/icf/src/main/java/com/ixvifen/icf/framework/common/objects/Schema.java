// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects;

import com.ixvifen.icf.framework.api.operations.APIOperation;

import java.util.Map;
import java.util.Set;

/**
 * The schema of a connector: object classes, operation options, and which of them each operation supports.
 */
public final class Schema {

    private final Set<ObjectClassInfo> objectClassInfo;
    private final Set<OperationOptionInfo> operationOptionInfo;
    private final Map<Class<? extends APIOperation>, Set<ObjectClassInfo>> supportedObjectClassesByOperation;
    private final Map<Class<? extends APIOperation>, Set<OperationOptionInfo>> supportedOptionsByOperation;

    public Schema(Set<ObjectClassInfo> objectClassInfo, Set<OperationOptionInfo> operationOptionInfo,
                  Map<Class<? extends APIOperation>, Set<ObjectClassInfo>> supportedObjectClassesByOperation,
                  Map<Class<? extends APIOperation>, Set<OperationOptionInfo>> supportedOptionsByOperation) {
        // The given sets and maps are kept as passed, with no read-only copies such as the
        // framework's Schema makes.
        this.objectClassInfo = objectClassInfo;
        this.operationOptionInfo = operationOptionInfo;
        this.supportedObjectClassesByOperation = supportedObjectClassesByOperation;
        this.supportedOptionsByOperation = supportedOptionsByOperation;
    }

    public Set<ObjectClassInfo> getObjectClassInfo() {
        return objectClassInfo;
    }

    public Set<OperationOptionInfo> getOperationOptionInfo() {
        return operationOptionInfo;
    }

    public Map<Class<? extends APIOperation>, Set<ObjectClassInfo>> getSupportedObjectClassesByOperation() {
        return supportedObjectClassesByOperation;
    }

    public Map<Class<? extends APIOperation>, Set<OperationOptionInfo>> getSupportedOptionsByOperation() {
        return supportedOptionsByOperation;
    }

    public ObjectClassInfo findObjectClassInfo(String type) {
        for (ObjectClassInfo info : objectClassInfo) {
            if (info.is(type)) {
                return info;
            }
        }
        return null;
    }
}
