/*
 * Adapts the connector framework's sync callbacks to the application's resource sync results. Each
 * delta is checked, then converted into a ResourceObjectResultSync carrying the object type, uid,
 * name, action, previous uid and token. The wrapped handler's boolean answer is returned so it can
 * steer the sync, and a reported token goes to the same handler through handleResult. The
 * operation supplies the per-object-type attribute conversion.
 */
package com.ixvifen.bcidaas.cloudbridge.icf;

import com.ixvifen.icf.framework.common.objects.SyncDelta;
import com.ixvifen.icf.framework.common.objects.SyncToken;
import com.ixvifen.icf.framework.spi.SyncTokenResultsHandler;
import com.ixvifen.bcidaas.cloudbridge.icf.util.IcfResourceResultUtil;
import com.ixvifen.bcidaas.cloudbridge.icf.util.IcfResourceSchemaUtil;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceAttributeValue;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceObjectResultSync;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceObjectResultSyncToken;
import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceObjectResultSyncAction;
import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceObjectResultsHandlerSyncToken;

import java.util.Map;

public class IcfSyncTokenResultsHandlerImpl implements SyncTokenResultsHandler {

    /**
     * Used only to turn a delta object's attributes into the resource attribute map, keyed by
     * object type name.
     */
    private final IcfResourceConnectorOperation operation;

    /**
     * Receives both the converted deltas and the converted token.
     */
    private final EnumResourceObjectResultsHandlerSyncToken handler;

    public IcfSyncTokenResultsHandlerImpl(final IcfResourceConnectorOperation operation, final EnumResourceObjectResultsHandlerSyncToken handler) {
        this.operation = operation;
        this.handler = handler;
    }

    @Override
    public void handleResult(SyncToken syncToken) {
        // Converts the token reported to this handler and forwards it unchanged to the wrapped
        // handler.
        final ResourceObjectResultSyncToken result4SyncToken = IcfResourceResultUtil.fromSyncToken(syncToken);
        this.handler.handleResult(result4SyncToken);
    }

    @Override
    public boolean handle(SyncDelta delta) {
        final String objectTypeName = IcfResourceSchemaUtil.fromObjectClass(delta.getObjectClass(), false);
        final String uidValue = IcfResourceSchemaUtil.fromUid(delta.getUid());
        // The name is read from the delta's object when it carries one; delete deltas carry only a
        // uid, so their name stays null.
        final String nameValue = delta.getObject() != null ? delta.getObject().getName().getSingleValue() : null;
        // A missing or empty uid stops the delta with a RuntimeException, which propagates out of
        // handle to the framework.
        if (uidValue == null || uidValue.isEmpty()) {
            throw new RuntimeException("'uidValue' must be not empty.");
        }
        // The name check applies only when the delta has an object, so object-less deltas pass
        // with a null name.
        if (delta.getObject() != null && (nameValue == null || nameValue.isEmpty())) {
            throw new RuntimeException("'nameValue' must be not empty.");
        }
        // The action is matched by constant name, so every delta type's name must also exist in
        // EnumResourceObjectResultSyncAction, or valueOf throws IllegalArgumentException.
        final EnumResourceObjectResultSyncAction action = EnumResourceObjectResultSyncAction.valueOf(delta.getDeltaType().name());
        final String previousRemoteId = delta.getPreviousUid() != null ? IcfResourceSchemaUtil.fromUid(delta.getPreviousUid()) : null;
        // A token is attached only when both the token and its value are non-null; otherwise the
        // result carries null.
        final ResourceObjectResultSyncToken syncToken = (delta.getToken() != null) && (delta.getToken().getValue() != null) ?
                IcfResourceResultUtil.fromSyncToken(delta.getToken()) : null;
        final ResourceObjectResultSync objectSyncResultDelta = new ResourceObjectResultSync(objectTypeName, uidValue, nameValue, action, previousRemoteId, syncToken);
        // Attributes are converted only when the delta has an object.
        if (delta.getObject() != null) {
            final Map<String, ResourceAttributeValue> resourceAttributeValueMap = this.operation.fromAttributes(objectTypeName, delta.getObject().getAttributes());
            objectSyncResultDelta.setAttributeValueMap(resourceAttributeValueMap);
        }
        // The downstream answer is passed back as is; under the framework's results-handler
        // contract, false asks it to stop delivering deltas.
        return this.handler.handle(objectSyncResultDelta);
    }

}
