/*
 * Adapts the connector framework's search callbacks to the program's search handler. Each returned
 * ConnectorObject is checked and converted into a ResourceObjectResult together with its
 * attributes. The final SearchResult is converted and passed on as well. The operation converts
 * attribute values per object type, and the handler receives every converted item in the order the
 * framework delivers them.
 */
package com.ixvifen.bcidaas.cloudbridge.icf;

import com.ixvifen.bcidaas.cloudbridge.icf.util.IcfResourceResultUtil;
import com.ixvifen.bcidaas.cloudbridge.icf.util.IcfResourceSchemaUtil;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceAttributeValue;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceObjectResult;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceObjectResultSearch;
import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceObjectResultsHandlerSearch;
import com.ixvifen.icf.framework.common.objects.ConnectorObject;
import com.ixvifen.icf.framework.common.objects.SearchResult;
import com.ixvifen.icf.framework.spi.SearchResultsHandler;

import java.util.Map;

public class IcfSearchResultsHandlerImpl implements SearchResultsHandler {

    private final IcfResourceConnectorOperation operation;
    private final EnumResourceObjectResultsHandlerSearch handler;

    public IcfSearchResultsHandlerImpl(final IcfResourceConnectorOperation operation, final EnumResourceObjectResultsHandlerSearch handler) {
        this.operation = operation;
        this.handler = handler;
    }

    /**
     * Called with the search's summary result; it is only converted and forwarded here.
     */
    @Override
    public void handleResult(SearchResult searchResult) {
        ResourceObjectResultSearch result4Search = IcfResourceResultUtil.fromSearchResult(searchResult);

        // descend
        handler.handleResult(result4Search);
    }

    /**
     * Maps the object class to the program's object type name, which also selects how the
     * operation converts the attributes. A null or empty uid or name throws a RuntimeException for
     * that object. Otherwise the downstream handler's boolean is returned unchanged, so that
     * handler decides whether the search continues.
     */
    @Override
    public boolean handle(ConnectorObject connectorObject) {
        String objectTypeName = IcfResourceSchemaUtil.fromObjectClass(connectorObject.getObjectClass(), false);
        String uidValue = connectorObject.getUid().getSingleValue();
        String nameValue = connectorObject.getName().getSingleValue();

        if (uidValue == null || uidValue.isEmpty()) {
            throw new RuntimeException("'uidValue' must be not empty.");
        }

        if (nameValue == null || nameValue.isEmpty()) {
            throw new RuntimeException("'nameValue' must be not empty.");
        }

        ResourceObjectResult objectResult = new ResourceObjectResult(
                objectTypeName,
                uidValue,
                nameValue
        );

        Map<String, ResourceAttributeValue> resourceAttributeValues = operation.fromAttributes(objectTypeName, connectorObject.getAttributes());

        objectResult.setAttributeValueMap(resourceAttributeValues);

        boolean result;

        // descend
        result = handler.handle(objectResult);

        return result;
    }
}
