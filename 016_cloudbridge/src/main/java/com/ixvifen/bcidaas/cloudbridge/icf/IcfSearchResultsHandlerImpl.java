/*
 * Adapts connector-framework search callbacks to the resource-level search handler. Each
 * ConnectorObject is checked for a non-empty uid and name, then turned into a ResourceObjectResult
 * whose attributes the operation converts using the object type name. The final SearchResult is
 * converted by IcfResourceResultUtil and handed to the same handler. The boolean from the wrapped
 * handler's handle is returned unchanged, so that handler decides the answer given back to the
 * framework for every object.
 */
package com.ixvifen.bcidaas.cloudbridge.icf;

import com.ixvifen.icf.framework.common.objects.ConnectorObject;
import com.ixvifen.icf.framework.common.objects.SearchResult;
import com.ixvifen.icf.framework.spi.SearchResultsHandler;
import com.ixvifen.bcidaas.cloudbridge.icf.util.IcfResourceResultUtil;
import com.ixvifen.bcidaas.cloudbridge.icf.util.IcfResourceSchemaUtil;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceAttributeValue;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceObjectResult;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceObjectResultSearch;
import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceObjectResultsHandlerSearch;

import java.util.Map;

public class IcfSearchResultsHandlerImpl implements SearchResultsHandler {

    /**
     * Supplies the per-type attribute conversion used in handle; it is not consulted for the final
     * search result.
     */
    private final IcfResourceConnectorOperation operation;

    private final EnumResourceObjectResultsHandlerSearch handler;

    public IcfSearchResultsHandlerImpl(final IcfResourceConnectorOperation operation, final EnumResourceObjectResultsHandlerSearch handler) {
        this.operation = operation;
        this.handler = handler;
    }

    @Override
    public void handleResult(SearchResult searchResult) {
        final ResourceObjectResultSearch result4Search = IcfResourceResultUtil.fromSearchResult(searchResult);
        this.handler.handleResult(result4Search);
    }

    @Override
    public boolean handle(ConnectorObject connectorObject) {
        // The type name is resolved first because it keys both the ResourceObjectResult and the
        // attribute conversion below.
        final String objectTypeName = IcfResourceSchemaUtil.fromObjectClass(connectorObject.getObjectClass(), false);
        final String uidValue = connectorObject.getUid().getSingleValue();
        final String nameValue = connectorObject.getName().getSingleValue();
        // An object with a null or empty uid or name is rejected with a RuntimeException instead
        // of being forwarded, so the handler never sees a result without an identity.
        if (uidValue == null || uidValue.isEmpty()) {
            throw new RuntimeException("'uidValue' must be not empty.");
        }
        if (nameValue == null || nameValue.isEmpty()) {
            throw new RuntimeException("'nameValue' must be not empty.");
        }
        final ResourceObjectResult objectResult = new ResourceObjectResult(objectTypeName, uidValue, nameValue);
        // Conversion depends on the object type, so the same attribute name can be read
        // differently for different object classes.
        final Map<String, ResourceAttributeValue> resourceAttributeValues = this.operation.fromAttributes(objectTypeName, connectorObject.getAttributes());
        objectResult.setAttributeValueMap(resourceAttributeValues);
        return this.handler.handle(objectResult);
    }

}
