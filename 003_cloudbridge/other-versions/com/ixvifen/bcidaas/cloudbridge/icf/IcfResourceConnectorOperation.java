package com.ixvifen.bcidaas.cloudbridge.icf;

import com.ixvifen.bcidaas.cloudbridge.icf.util.IcfResourceAttributeUtil;
import com.ixvifen.bcidaas.cloudbridge.icf.util.IcfResourceResultUtil;
import com.ixvifen.bcidaas.cloudbridge.icf.util.IcfResourceSchemaUtil;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceAttribute;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceAttributeValue;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceObjectResult;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceObjectResultSearch;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceObjectResultSyncToken;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceOperationOptions;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceSchema;
import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceObjectResultsHandlerSearch;
import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceObjectResultsHandlerSyncToken;
import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceObjectType;
import com.ixvifen.icf.framework.api.ConnectorFacade;
import com.ixvifen.icf.framework.common.objects.Attribute;
import com.ixvifen.icf.framework.common.objects.ConnectorObject;
import com.ixvifen.icf.framework.common.objects.ObjectClass;
import com.ixvifen.icf.framework.common.objects.OperationOptions;
import com.ixvifen.icf.framework.common.objects.ResultsHandler;
import com.ixvifen.icf.framework.common.objects.Schema;
import com.ixvifen.icf.framework.common.objects.SearchResult;
import com.ixvifen.icf.framework.common.objects.SyncToken;
import com.ixvifen.icf.framework.common.objects.attributes.Name;
import com.ixvifen.icf.framework.common.objects.attributes.Password;
import com.ixvifen.icf.framework.common.objects.attributes.Uid;
import com.ixvifen.icf.framework.common.objects.filter.Filter;
import com.ixvifen.icf.framework.common.serializer.SerializerUtil;
import com.ixvifen.icf.framework.spi.SyncTokenResultsHandler;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Adapts Cloud Bridge resource calls onto one ConnectorFacade, converting names, attribute maps
 * and options into ICF framework objects and converting results back. Each enum overload delegates
 * to the String overload using the enum constant's name.
 */
public class IcfResourceConnectorOperation {

    /**
     * ConnectorFacade
     * 
     */
    private final ConnectorFacade connectorFacade;

    /**
     * Cloud Bridge Schema
     * 
     */
    private volatile ResourceSchema resourceSchema;

    /**
     * Constructor
     * 
     * @param connectorFacade com.ixvifen.icf.framework.api.ConnectorFacade
     * @param resourceSchema Cloud Bridge Schema, loaded lazily when null
     */
    public IcfResourceConnectorOperation(final ConnectorFacade connectorFacade,
            final ResourceSchema resourceSchema) {
        this.connectorFacade = connectorFacade;
        this.resourceSchema = resourceSchema;
    }

    /**
     * Validate
     * 
     * @return boolean boolean
     */
    public boolean validate() {
        // call com.ixvifen.icf.framework.api.ConnectorFacade.validate
        connectorFacade.validate();
        // Always returns true, so a failure can only reach the caller as an exception.
        return true;
    }

    /**
     * Test
     * 
     * @return boolean boolean
     */
    public boolean test() {
        // call com.ixvifen.icf.framework.api.ConnectorFacade.test
        connectorFacade.test();
        // Always returns true, so a failure can only reach the caller as an exception.
        return true;
    }

    /**
     * Get Attributes map by object type name
     *
     * @param objectTypeName String
     * @return Map of Attribute
     */
    public Map<String, ResourceAttribute> attributes(final String objectTypeName) {
        // deal with schema
        if (resourceSchema == null) {
            // The schema is loaded when first needed if none was given to the constructor. The
            // field is volatile, so a schema assigned here is visible to other threads. The lock
            // serialises these loads on this facade.
            synchronized (connectorFacade) {
                resourceSchema = schema();
            }
        }
        // check object type name
        if (!resourceSchema.getObjectAttributeMap().containsKey(objectTypeName)) {
            // Unknown type names fail here, so callers such as fromAttributes always receive a map
            // lookup for a known type.
            throw new IllegalArgumentException(
                    "Unsupported the object type name, objectTypeName=" + objectTypeName);
        }
        return resourceSchema.getObjectAttributeMap().get(objectTypeName);
    }

    /**
     * Get Cloud Bridge Schema
     * 
     * @return com.ixvifen.bcidaas.cloudbridge.resource.ResourceSchema
     */
    public ResourceSchema schema() {
        // call com.ixvifen.icf.framework.api.ConnectorFacade.schema
        Schema schema = null;
        try {
            // Fetches the schema from the connector on every call. Only attributes() keeps the
            // result.
            schema = connectorFacade.schema();
        } catch (Exception e) {
            throw e;
        }
        // convert com.ixvifen.bcidaas.cloudbridge.resource.ResourceSchema
        ResourceSchema resourceSchema = IcfResourceSchemaUtil.fromSchema(schema);
        return resourceSchema;
    }


    /**
     * Create
     * 
     * @param objectType enum
     * @param attributeValueMap key is AttributeName, value is AttributeValue
     * @param options the options of Operation
     * @return one Object value
     */
    public String create(final EnumResourceObjectType objectType,
            final Map<String, ResourceAttributeValue> attributeValueMap,
            final ResourceOperationOptions options) {
        // call com.ixvifen.icf.framework.api.ConnectorFacade.create
        return create(objectType.name(), attributeValueMap, options);
    }

    /**
     * Create
     * 
     * @param objectTypeName String
     * @param attributeValueMap key is AttributeName, value is AttributeValue
     * @param options the options of Operation
     * @return one Object value
     */
    public String create(final String objectTypeName,
            final Map<String, ResourceAttributeValue> attributeValueMap,
            final ResourceOperationOptions options) {
        // call com.ixvifen.icf.framework.api.ConnectorFacade.create
        ObjectClass objectClass = IcfResourceSchemaUtil.toObjectClass(objectTypeName);
        // Drops __UID__ and any password without a first value (see toAttributes).
        Set<Attribute> attributes = toAttributes(attributeValueMap);
        OperationOptions operationOptions = IcfResourceSchemaUtil.toOperationOptions(options);
        Uid uid = null;
        try {
            uid = connectorFacade.create(objectClass, attributes, operationOptions);
        } catch (Exception e) {
            throw e;
        }
        // The connector's Uid becomes the remote id returned to the caller.
        return uid.getSingleValue();
    }

    /**
     * Update
     * 
     * @param objectType enum
     * @param remoteId The id of remote system
     * @param attributeValueMap key is AttributeName, value is AttributeValue
     * @param options the options of Operation
     * @return one Object value
     */
    public String update(final EnumResourceObjectType objectType, final String remoteId,
            final Map<String, ResourceAttributeValue> attributeValueMap,
            final ResourceOperationOptions options) {
        // call com.ixvifen.icf.framework.api.ConnectorFacade.update
        return update(objectType.name(), remoteId, attributeValueMap, options);
    }

    /**
     * Update
     * 
     * @param objectTypeName String
     * @param remoteId The id of remote system
     * @param attributeValueMap key is AttributeName, value is AttributeValue
     * @param options the options of Operation
     * @return one Object value
     */
    public String update(final String objectTypeName, final String remoteId,
            final Map<String, ResourceAttributeValue> attributeValueMap,
            final ResourceOperationOptions options) {
        // call com.ixvifen.icf.framework.api.ConnectorFacade.update
        ObjectClass objectClass = IcfResourceSchemaUtil.toObjectClass(objectTypeName);
        Set<Attribute> attributes = toAttributes(attributeValueMap);

        // replace the full attribute map with its serialized form
        String[] attributeStrArray =
                toUpdateAttributeStrArray((Map<String, ResourceAttributeValue>) options.getOptions()
                        .get("ALL_ATTRIBUTES"));
        // Writes into the caller's options map in place. After this call the key holds a String[]
        // of Base64 attributes, not the map.
        options.getOptions().put("ALL_ATTRIBUTES", attributeStrArray);

        Uid uid = new Uid(remoteId);
        // Must run after ALL_ATTRIBUTES is replaced, so the connector receives the serialized
        // strings rather than Cloud Bridge values.
        OperationOptions operationOptions = IcfResourceSchemaUtil.toOperationOptions(options);
        Uid newUid = null;
        try {
            newUid = connectorFacade.update(objectClass, uid, attributes, operationOptions);
        } catch (Exception e) {
            throw e;
        }
        // Returns the Uid reported back by the connector, which callers should store as the remote
        // id in case it differs from remoteId.
        return newUid.getSingleValue();
    }

    /**
     * Delete
     * 
     * @param objectType enum
     * @param remoteId The id of remote system
     * @param options the options of Operation
     */
    public void delete(final EnumResourceObjectType objectType, final String remoteId,
            final ResourceOperationOptions options) {
        // call com.ixvifen.icf.framework.api.ConnectorFacade.delete
        delete(objectType.name(), remoteId, options);
    }

    /**
     * Delete
     * 
     * @param objectTypeName String
     * @param remoteId The id of remote system
     * @param options the options of Operation
     */
    public void delete(final String objectTypeName, final String remoteId,
            final ResourceOperationOptions options) {
        // call com.ixvifen.icf.framework.api.ConnectorFacade.delete
        ObjectClass objectClass = IcfResourceSchemaUtil.toObjectClass(objectTypeName);
        Uid uid = new Uid(remoteId);
        OperationOptions operationOptions = IcfResourceSchemaUtil.toOperationOptions(options);
        try {
            // Delete carries no attributes, only the Uid and options.
            connectorFacade.delete(objectClass, uid, new HashSet<>(), operationOptions);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Get
     * 
     * @param objectType enum
     * @param remoteId The id of remote system
     * @param options the options of Operation
     * @return Resource Object Result
     */
    public ResourceObjectResult get(final EnumResourceObjectType objectType, String remoteId,
            final ResourceOperationOptions options) {
        // call com.ixvifen.icf.framework.api.ConnectorFacade.getObject
        return get(objectType.name(), remoteId, options);
    }

    /**
     * Get
     * 
     * @param objectTypeName String
     * @param remoteId The id of remote system
     * @param options the options of Operation
     * @return Resource Object Result
     */
    public ResourceObjectResult get(final String objectTypeName, String remoteId,
            final ResourceOperationOptions options) {
        // call com.ixvifen.icf.framework.api.ConnectorFacade.getObject
        ObjectClass objectClass = IcfResourceSchemaUtil.toObjectClass(objectTypeName);
        Uid uid = new Uid(remoteId);
        OperationOptions operationOptions = IcfResourceSchemaUtil.toOperationOptions(options);
        ConnectorObject connectorObject = null;
        try {
            connectorObject = connectorFacade.getObject(objectClass, uid, operationOptions);
        } catch (Exception e) {
            throw e;
        }
        // Throws if the fetched object lacks a non-empty uid or name.
        ResourceObjectResult objectResult = fromConnectorObject(connectorObject);
        return objectResult;
    }

    /**
     * Search
     * 
     * @param objectType enum
     * @param filterExpression EQUAL(NAME,value), CONTAINS(NAME,value)
     * @param handler EnumResourceObjectResultsHandlerSearch
     * @param options the options of Operation
     * @return Resource Object Result Search
     */
    public ResourceObjectResultSearch search(final EnumResourceObjectType objectType,
            final String filterExpression, final EnumResourceObjectResultsHandlerSearch handler,
            final ResourceOperationOptions options) {
        // call com.ixvifen.icf.framework.api.ConnectorFacade.search
        return search(objectType.name(), filterExpression, handler, options);
    }

    /**
     * Search
     * 
     * @param objectTypeName String
     * @param filterExpression EQUAL(NAME,value), CONTAINS(NAME,value)
     * @param handler EnumResourceObjectResultsHandlerSearch
     * @param options the options of Operation
     * @return Resource Object Result Search
     */
    public ResourceObjectResultSearch search(final String objectTypeName,
            final String filterExpression, final EnumResourceObjectResultsHandlerSearch handler,
            final ResourceOperationOptions options) {
        // call com.ixvifen.icf.framework.api.ConnectorFacade.search
        ObjectClass objectClass = IcfResourceSchemaUtil.toObjectClass(objectTypeName);
        // Parses expressions of the form EQUAL(NAME,value) or CONTAINS(NAME,value) into an ICF
        // Filter.
        Filter filter = IcfResourceSchemaUtil.toFilter(filterExpression);
        // Objects are streamed to the handler one by one. It converts them through this instance's
        // fromAttributes, so it may trigger the schema load.
        ResultsHandler resultsHandler = new IcfSearchResultsHandlerImpl(this, handler);
        OperationOptions operationOptions = IcfResourceSchemaUtil.toOperationOptions(options);
        SearchResult searchResult = null;
        try {
            searchResult =
                    connectorFacade.search(objectClass, filter, resultsHandler, operationOptions);
        } catch (Exception e) {
            throw e;
        }
        // A null search result yields null, so callers must accept a null return.
        if (searchResult != null) {
            ResourceObjectResultSearch objectResult4Search =
                    IcfResourceResultUtil.fromSearchResult(searchResult);
            return objectResult4Search;
        }
        return null;
    }

    /**
     * Sync
     * 
     * @param objectType enum
     * @param token Synchronization token to specify from which timestamp to search
     * @param handler EnumResourceObjectResultsHandlerSyncToken
     * @param options the options of Operation
     * @return Resource Object Result SyncToken
     */
    public ResourceObjectResultSyncToken sync(final EnumResourceObjectType objectType,
            final Object token, final EnumResourceObjectResultsHandlerSyncToken handler,
            final ResourceOperationOptions options) {
        // call com.ixvifen.icf.framework.api.ConnectorFacade.sync
        return sync(objectType.name(), token, handler, options);
    }

    /**
     * Sync
     * 
     * @param objectTypeName String
     * @param token Synchronization token to specify from which timestamp to search
     * @param handler EnumResourceObjectResultsHandlerSyncToken
     * @param options the options of Operation
     * @return Resource Object Result SyncToken
     */
    public ResourceObjectResultSyncToken sync(final String objectTypeName, final Object token,
            final EnumResourceObjectResultsHandlerSyncToken handler,
            final ResourceOperationOptions options) {
        // call com.ixvifen.icf.framework.api.ConnectorFacade.sync
        ObjectClass objectClass = IcfResourceSchemaUtil.toObjectClass(objectTypeName);
        // The raw token is checked before being wrapped in a SyncToken.
        IcfResourceResultUtil.checkSyncTokenValue(token);
        SyncToken syncToken = new SyncToken(token);
        SyncTokenResultsHandler syncTokenResultsHandler =
                new IcfSyncTokenResultsHandlerImpl(this, handler);
        OperationOptions operationOptions = IcfResourceSchemaUtil.toOperationOptions(options);
        SyncToken newToken = null;
        try {
            newToken =
                    connectorFacade.sync(objectClass, syncToken, syncTokenResultsHandler, operationOptions);
        } catch (Exception e) {
            throw e;
        }
        // A null token, a null value, or a value whose string form is empty all yield null.
        // Callers get no new token in these cases.
        if (newToken != null && (newToken.getValue() != null)
                && (!"".equals(newToken.getValue().toString()))) {
            ResourceObjectResultSyncToken objectResult4SyncToken =
                    IcfResourceResultUtil.fromSyncToken(newToken);
            return objectResult4SyncToken;
        }
        return null;
    }

    // =============================================================================================================
    // Protected Method
    // =============================================================================================================

    /**
     * From com.ixvifen.icf.framework.common.objects.ConnectorObject
     * 
     * @param connectorObject com.ixvifen.icf.framework.common.objects.ConnectorObject
     * @return com.ixvifen.bcidaas.cloudbridge.resource.ResourceObjectResult
     */
    protected ResourceObjectResult fromConnectorObject(final ConnectorObject connectorObject) {
        String objectTypeName = IcfResourceSchemaUtil
                .fromObjectClass(connectorObject.getObjectClass(), false);
        String uidValue = connectorObject.getUid().getSingleValue();
        String nameValue = connectorObject.getName().getSingleValue();
        // Both uid and name are required. An object missing either aborts the conversion with a
        // RuntimeException.
        if (uidValue == null || uidValue.isEmpty()) {
            throw new RuntimeException("'uidValue' must be not empty.");
        }
        if (nameValue == null || nameValue.isEmpty()) {
            throw new RuntimeException("'nameValue' must be not empty.");
        }
        ResourceObjectResult objectResult =
                new ResourceObjectResult(objectTypeName, uidValue, nameValue);
        // Uid and Name are carried by the result's constructor, so fromAttributes leaves them out
        // of the attribute map.
        Map<String, ResourceAttributeValue> resourceAttributeValueMap =
                fromAttributes(objectTypeName, connectorObject.getAttributes());
        objectResult.setAttributeValueMap(resourceAttributeValueMap);
        return objectResult;
    }

    /**
     * From Set of com.ixvifen.icf.framework.common.objects.Attribute
     * 
     * @param objectTypeName String
     * @param attributes Set of Attribute
     * @return Map of ResourceAttributeValue
     */
    protected Map<String, ResourceAttributeValue> fromAttributes(final String objectTypeName,
            final Set<Attribute> attributes) {
        // May load the schema on first use. Throws IllegalArgumentException for a type the schema
        // does not list.
        Map<String, ResourceAttribute> resourceAttributeMap = attributes(objectTypeName);
        // LinkedHashMap keeps the attributes in the order the connector delivered them.
        Map<String, ResourceAttributeValue> resourceAttributeValueMap = new LinkedHashMap<>();
        for (Attribute attribute : attributes) {
            // Attributes the schema does not declare for this type are dropped silently.
            if (!resourceAttributeMap.containsKey(attribute.getName())) {
                continue;
            }
            String attributeName = attribute.getName();
            // __UID__ and __NAME__ are skipped because the result already holds them as its id and
            // name.
            if (attributeName.equals(Uid.NAME) || attributeName.equals(Name.NAME)) {
                continue;
            }
            ResourceAttribute resourceAttribute = resourceAttributeMap.get(attributeName);
            // The schema's type and multi-valued flag decide how the raw values are converted.
            ResourceAttributeValue resourceAttributeValue = IcfResourceAttributeUtil.fromAttribute(
                    attribute, resourceAttribute.getType(), resourceAttribute.isMultiValued());
            resourceAttributeValueMap.put(attributeName, resourceAttributeValue);
        }
        return resourceAttributeValueMap;
    }

    /**
     * To Set of com.ixvifen.icf.framework.common.objects.Attribute
     * 
     * @param attributeValueMap Map of ResourceAttributeValue
     * @return Set of Attribute
     */
    protected Set<Attribute> toAttributes(
            final Map<String, ResourceAttributeValue> attributeValueMap) {
        // LinkedHashSet keeps the caller's map order. A null map yields an empty set.
        Set<Attribute> attributes = new LinkedHashSet<>();
        if (attributeValueMap != null) {
            Iterator<Entry<String, ResourceAttributeValue>> iterator =
                    attributeValueMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, ResourceAttributeValue> entry = iterator.next();
                String attributeName = entry.getKey();
                // The uid is never sent as an attribute. Update and delete pass it separately as a
                // Uid.
                if (Uid.NAME.equals(attributeName)) {
                    continue;
                }
                ResourceAttributeValue resourceAttributeValue = entry.getValue();
                // A password with no values, or with a null first value, is left out entirely, so
                // no password is sent. Other attributes are sent even when empty.
                if (Password.NAME.equals(attributeName)) {
                    List<String> values = resourceAttributeValue.getValues();
                    if (values == null || values.isEmpty() || values.get(0) == null) {
                        continue;
                    }
                }
                Attribute attribute =
                        IcfResourceAttributeUtil.toAttribute(attributeName, resourceAttributeValue);
                attributes.add(attribute);
            }
        }
        return attributes;
    }

    /**
     * Converts the attribute values to attributes, each serialized as a Base64 string
     * 
     * @param valueMap Map of ResourceAttributeValue
     * @return serialized attributes
     */
    protected String[] toUpdateAttributeStrArray(final Map<String, ResourceAttributeValue> valueMap) {
        // Applies the same filtering as toAttributes: no __UID__, and no password without a first
        // value.
        Set<Attribute> set = new LinkedHashSet<>();
        if (valueMap != null) {
            Iterator<Entry<String, ResourceAttributeValue>> iterator =
                    valueMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, ResourceAttributeValue> entry = iterator.next();
                String attributeName = entry.getKey();
                if (Uid.NAME.equals(attributeName)) {
                    continue;
                }
                ResourceAttributeValue resourceAttributeValue = entry.getValue();
                if (Password.NAME.equals(attributeName)) {
                    List<String> values = resourceAttributeValue.getValues();
                    if (values == null || values.isEmpty() || values.get(0) == null) {
                        continue;
                    }
                }
                Attribute attribute =
                        IcfResourceAttributeUtil.toAttribute(attributeName, resourceAttributeValue);
                set.add(attribute);
            }
        }
        // The array has one entry per kept attribute. For example, three map entries including
        // __UID__ give two strings.
        Attribute[] attributes = set.toArray(new Attribute[] {});
        String[] array = new String[set.size()];
        for (int i = 0; i < attributes.length; i++) {
            // Each attribute is serialized on its own with SerializerUtil into a Base64 string.
            array[i] = SerializerUtil.serializeBase64Object(attributes[i]);
        }
        return array;
    }
}
