/*
 * Adapts connector search callbacks into Cloud Bridge results. Each connector object passed to
 * handle is checked for a uid and a name, then turned into a ResourceObjectResult whose attributes
 * are converted by the owning operation's fromAttributes, which loads the schema on first use.
 * That result goes to the wrapped handler. The search result that closes the search is converted
 * and forwarded through handleResult.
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

/**
 * Search Results Handler Impl
 */
public class IcfSearchResultsHandlerImpl implements SearchResultsHandler {

    /**
     * Cloud Bridge Connector Operation
     * 
     */
    private final IcfResourceConnectorOperation operation;

    /**
     * Handler
     * 
     */
    private final EnumResourceObjectResultsHandlerSearch handler;

    /**
     * Constructor
     * 
     * @param operation com.ixvifen.bcidaas.cloudbridge.icf.IcfResourceConnectorOperation
     * @param handler EnumResourceObjectResultsHandlerSearch
     */
    public IcfSearchResultsHandlerImpl(final IcfResourceConnectorOperation operation,
            final EnumResourceObjectResultsHandlerSearch handler) {
        // The operation is kept so attribute conversion uses its schema; an object type name
        // missing from that schema makes fromAttributes throw IllegalArgumentException.
        this.operation = operation;
        this.handler = handler;
    }

    @Override
    public void handleResult(final SearchResult searchResult) {
        ResourceObjectResultSearch result4Search = IcfResourceResultUtil.fromSearchResult(searchResult);
        handler.handleResult(result4Search);
    }

    @Override
    public boolean handle(final ConnectorObject connectorObject) {
        String objectTypeName = IcfResourceSchemaUtil.fromObjectClass(connectorObject.getObjectClass(), false);
        String uidValue = connectorObject.getUid().getSingleValue();
        String nameValue = connectorObject.getName().getSingleValue();
        // The manager id is optional and stays null when the object has none, unlike the uid and
        // name, which must be non-empty.
        String managerIdValue = null;
        if (connectorObject.getManagerId() != null) {
            managerIdValue = connectorObject.getManagerId().getSingleValue();
        }
        // A null or empty uid or name aborts the whole search with a RuntimeException instead of
        // skipping that one object.
        if (uidValue == null || uidValue.isEmpty()) {
            throw new RuntimeException("'uidValue' must be not empty.");
        }
        if (nameValue == null || nameValue.isEmpty()) {
            throw new RuntimeException("'nameValue' must be not empty.");
        }
        ResourceObjectResult objectResult = new ResourceObjectResult(objectTypeName, uidValue, nameValue, managerIdValue);
        // Uid and Name attributes, and any attribute not in the schema, are dropped here because
        // the uid and name already travel as fields of the result.
        Map<String, ResourceAttributeValue> resourceAttributeValues = operation.fromAttributes(objectTypeName, connectorObject.getAttributes());
        objectResult.setAttributeValueMap(resourceAttributeValues);
        // The handler's boolean is returned unchanged, so false tells the framework to stop
        // delivering further objects.
        boolean result = handler.handle(objectResult);
        return result;
    }
}
