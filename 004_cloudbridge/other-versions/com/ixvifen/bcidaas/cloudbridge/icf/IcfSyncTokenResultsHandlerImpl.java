/*
 * Adapts the framework's sync callbacks to the program's sync handler. Each SyncDelta becomes a
 * ResourceObjectResultSync, and the final SyncToken becomes a ResourceObjectResultSyncToken. A
 * delta without an object carries no name and no attributes. When an object is present, its name
 * is required and its attributes are converted through the operation.
 */
package com.ixvifen.bcidaas.cloudbridge.icf;

import com.ixvifen.bcidaas.cloudbridge.icf.util.IcfResourceResultUtil;
import com.ixvifen.bcidaas.cloudbridge.icf.util.IcfResourceSchemaUtil;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceAttributeValue;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceObjectResultSync;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceObjectResultSyncToken;
import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceObjectResultSyncAction;
import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceObjectResultsHandlerSyncToken;
import com.ixvifen.icf.framework.common.objects.SyncDelta;
import com.ixvifen.icf.framework.common.objects.SyncToken;
import com.ixvifen.icf.framework.spi.SyncTokenResultsHandler;

import java.util.Map;

public class IcfSyncTokenResultsHandlerImpl implements SyncTokenResultsHandler {

    private final IcfResourceConnectorOperation operation;
    private final EnumResourceObjectResultsHandlerSyncToken handler;

    public IcfSyncTokenResultsHandlerImpl(final IcfResourceConnectorOperation operation, final EnumResourceObjectResultsHandlerSyncToken handler) {
        this.operation = operation;
        this.handler = handler;
    }

    @Override
    public void handleResult(SyncToken syncToken) {
        ResourceObjectResultSyncToken result4SyncToken = IcfResourceResultUtil.fromSyncToken(syncToken);

        // descend
        handler.handleResult(result4SyncToken);
    }

    /**
     * Builds one sync result from a delta. The uid is always required, while the name is checked
     * only when the delta has an object.
     */
    @Override
    public boolean handle(SyncDelta delta) {
        String objectTypeName = IcfResourceSchemaUtil.fromObjectClass(delta.getObjectClass(), false);
        String uidValue = IcfResourceSchemaUtil.fromUid(delta.getUid());
        // The name is read from the delta's object; a delta without an object (delete) has no name.
        String nameValue = delta.getObject() != null ? delta.getObject().getName().getSingleValue() : null;

        if (uidValue == null || uidValue.isEmpty()) {
            throw new RuntimeException("'uidValue' must be not empty.");
        }

        if (delta.getObject() != null && (nameValue == null || nameValue.isEmpty())) {
            throw new RuntimeException("'nameValue' must be not empty.");
        }

        // Maps by constant name, so the program's enum must contain a constant with the same name
        // as every delta type the framework sends. An unknown name makes valueOf throw
        // IllegalArgumentException.
        EnumResourceObjectResultSyncAction action = EnumResourceObjectResultSyncAction.valueOf(delta.getDeltaType().name());

        // Left null when the delta carries no previous uid.
        String previousRemoteId = delta.getPreviousUid() != null
                ? IcfResourceSchemaUtil.fromUid(delta.getPreviousUid()) : null;

        // The per-delta token is converted only when both the token and its value exist; otherwise
        // the result gets null.
        ResourceObjectResultSyncToken syncToken = delta.getToken() != null && delta.getToken().getValue() != null
                ? IcfResourceResultUtil.fromSyncToken(delta.getToken()) : null;

        ResourceObjectResultSync objectSyncResultDelta = new ResourceObjectResultSync(
                objectTypeName,
                uidValue,
                nameValue,
                action,
                previousRemoteId,
                syncToken
        );

        // Attributes come only from the object, so object-less deltas reach the handler without an
        // attribute map set here.
        if (delta.getObject() != null) {
            Map<String, ResourceAttributeValue> resourceAttributeValueMap = operation.fromAttributes(objectTypeName, delta.getObject().getAttributes());
            objectSyncResultDelta.setAttributeValueMap(resourceAttributeValueMap);
        }

        // The handler's boolean goes straight back to the framework.
        return handler.handle(objectSyncResultDelta);
    }
}
