/*
 * Lets callers drive a remote resource through a connector facade using object type names and
 * cloudbridge attribute maps instead of ICF types. Each operation converts its inputs with the
 * schema and attribute utilities, calls the facade, and converts the answer back; the enum
 * overloads only pass the constant's name to the string forms. A resource schema, given at
 * construction or fetched on the first attribute lookup, is shared by all reads so returned
 * attributes can be filtered and typed. Search and sync stream each object to handler objects
 * built around this instance and the caller's handler choice, while the method itself returns only
 * the final search result or new token.
 */
package com.ixvifen.bcidaas.cloudbridge.icf;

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

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds one facade for its whole life; the schema field is the only state that changes after
 * construction.
 */
public class IcfResourceConnectorOperation {


    private final ConnectorFacade connectorFacade;

    /**
     * Volatile so a schema loaded by one thread in attributes() is seen by others; null at
     * construction means it is fetched from the connector on first use.
     */
    private volatile ResourceSchema resourceSchema;

    public IcfResourceConnectorOperation(ConnectorFacade connectorFacade, ResourceSchema resourceSchema) {
        this.connectorFacade = connectorFacade;
        this.resourceSchema = resourceSchema;
    }

    /**
     * validate
     *
     * @return true is successful
     */
    public boolean validate() {
        // The catch rethrows unchanged, so a failed validation surfaces as the facade's exception
        // and this method never returns false.
        try {
            this.connectorFacade.validate();
        } catch (Exception e) {
            throw e;
        }
        return true;
    }

    /**
     * test
     *
     * @return true is successful
     */
    public boolean test() {
        // As with validate, a failed connection test propagates as an exception rather than a
        // false result.
        try {
            this.connectorFacade.test();
        } catch (Exception e) {
            throw e;
        }
        return true;
    }

    public Map<String, ResourceAttribute> attributes(String objectTypeName) {
        // The lock on the facade serializes schema fetches; the null test sits outside it, so the
        // schema is loaded on the first call that finds the field unset and reused after that.
        if (this.resourceSchema == null) {
            synchronized (this.connectorFacade) {
                this.resourceSchema = this.schema();
            }
        }
        // A type name that is not a key of the schema's object attribute map is rejected with
        // IllegalArgumentException instead of returning null.
        if (!this.resourceSchema.getObjectAttributeMap().containsKey(objectTypeName)) {
            throw new IllegalArgumentException("Unsupported the object type name, objectTypeName=" + objectTypeName);
        }
        return this.resourceSchema.getObjectAttributeMap().get(objectTypeName);
    }

    /**
     * Always queries the connector and does not store the result; only attributes() keeps a schema
     * in the field.
     */
    public ResourceSchema schema() {
        Schema schema = null;
        try {
            schema = this.connectorFacade.schema();
        } catch (Exception e) {
            throw e;
        }
        return IcfResourceSchemaUtil.fromSchema(schema);
    }

    public String create(EnumResourceObjectType objectType,
                         Map<String, ResourceAttributeValue> attributeValueMap, ResourceOperationOptions options) {
        // The enum constant's name() must match an object type name that toObjectClass accepts.
        return create(objectType.name(), attributeValueMap, options);
    }

    public String create(String objectTypeName,
                         Map<String, ResourceAttributeValue> attributeValueMap, ResourceOperationOptions options) {
        ObjectClass objectClass = IcfResourceSchemaUtil.toObjectClass(objectTypeName);
        // Uid entries and empty passwords are dropped here, so the new object's id comes only from
        // the connector.
        Set<Attribute> attributes = this.toAttributes(attributeValueMap);
        OperationOptions operationOptions = IcfResourceSchemaUtil.toOperationOptions(options);

        Uid uid = null;
        try {
            uid = this.connectorFacade.create(objectClass, attributes, operationOptions);
        } catch (Exception e) {
            throw e;
        }

        // The returned uid value is the remote id that update, get and delete take later.
        return uid.getSingleValue();
    }

    public String update(EnumResourceObjectType objectType, String remoteId, 
                         Map<String, ResourceAttributeValue> attributeValueMap, ResourceOperationOptions options) {
        return update(objectType.name(), remoteId, attributeValueMap, options);
    }

    public String update(String objectTypeName, String remoteId,
                         Map<String, ResourceAttributeValue> attributeValueMap, ResourceOperationOptions options) {
        ObjectClass objectClass = IcfResourceSchemaUtil.toObjectClass(objectTypeName);
        Set<Attribute> attributes = this.toAttributes(attributeValueMap);
        // Expects options to hold "ALL_ATTRIBUTES" as a map of attribute values and replaces it in
        // the caller's own options with an array of Base64-serialized attributes; if the key is
        // absent or its value null, an empty array is stored.
        String[] attributeStrArray = this.toUpdateAttributeStrArray((Map<String, ResourceAttributeValue>) options.getOptions().get("ALL_ATTRIBUTES"));
        options.getOptions().put("ALL_ATTRIBUTES", attributeStrArray);
        // The remote id identifies the target object and is never sent among the changed
        // attributes.
        Uid uid = new Uid(remoteId);
        OperationOptions operationOptions = IcfResourceSchemaUtil.toOperationOptions(options);

        Uid newUid;
        try {
            newUid = this.connectorFacade.update(objectClass, uid, attributes, operationOptions);
        } catch (Exception e) {
            throw e;
        }

        // The facade reports the uid after the update, which may differ from remoteId; callers
        // should use the returned value for later calls.
        return newUid.getSingleValue();
    }

    public void delete(EnumResourceObjectType objectType, String remoteId, ResourceOperationOptions options) {
        delete(objectType.name(), remoteId, options);
    }

    public void delete(String objectTypeName, String remoteId, ResourceOperationOptions options) {
        ObjectClass objectClass = IcfResourceSchemaUtil.toObjectClass(objectTypeName);
        Uid uid = new Uid(remoteId);
        OperationOptions operationOptions = IcfResourceSchemaUtil.toOperationOptions(options);

        try {
            // Sends an empty attribute set; the four-argument overload sends converted attributes
            // instead.
            this.connectorFacade.delete(objectClass, uid, new HashSet<Attribute>(), operationOptions);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Differs from the three-argument form only in passing attributes to the facade; without a try
     * block, exceptions propagate just as the rethrow elsewhere does.
     */
    public void delete(String objectTypeName, String remoteId,
                       Map<String, ResourceAttributeValue> attributeValueMap, ResourceOperationOptions options) {
        ObjectClass objectClass = IcfResourceSchemaUtil.toObjectClass(objectTypeName);
        this.connectorFacade.delete(objectClass, new Uid(remoteId), this.toAttributes(attributeValueMap),
                IcfResourceSchemaUtil.toOperationOptions(options));
    }

    public ResourceObjectResult get(EnumResourceObjectType objectType, String remoteId, ResourceOperationOptions options) {
        return get(objectType.name(), remoteId, options);
    }

    public ResourceObjectResult get(String objectTypeName, String remoteId, ResourceOperationOptions options) {
        ObjectClass objectClass = IcfResourceSchemaUtil.toObjectClass(objectTypeName);
        Uid uid = new Uid(remoteId);
        OperationOptions operationOptions = IcfResourceSchemaUtil.toOperationOptions(options);

        ConnectorObject connectorObject = null;
        try {
            connectorObject = this.connectorFacade.getObject(objectClass, uid, operationOptions);
        } catch (Exception e) {
            throw e;
        }
        // A null object means not found, so this method never returns null and reports the type
        // and id in the exception.
        if (connectorObject == null) {
            throw new RuntimeException("Object not found, objectTypeName=" + objectTypeName + ", remoteId=" + remoteId);
        }
        return this.fromConnectorObject(connectorObject);
    }

    public ResourceObjectResultSearch search(EnumResourceObjectType objectType,
                                             String filterExpression,
                                             EnumResourceObjectResultsHandlerSearch handler,
                                             ResourceOperationOptions options) {
        return search(objectType.name(), filterExpression, handler, options);
    }

    public ResourceObjectResultSearch search(String objectTypeName,
                                             String filterExpression,
                                             EnumResourceObjectResultsHandlerSearch handler,
                                             ResourceOperationOptions options) {
        ObjectClass objectClass = IcfResourceSchemaUtil.toObjectClass(objectTypeName);
        Filter filter = IcfResourceSchemaUtil.toFilter(filterExpression);
        // Each object found is pushed to this handler, which receives this instance and the
        // caller's handler choice; the return value only reflects the facade's SearchResult, and
        // is null when the facade gives none.
        ResultsHandler resultsHandler = new IcfSearchResultsHandlerImpl(this, handler);
        OperationOptions operationOptions = IcfResourceSchemaUtil.toOperationOptions(options);

        SearchResult searchResult = null;
        try {
            searchResult = this.connectorFacade.search(objectClass, filter, resultsHandler, operationOptions);
        } catch (Exception e) {
            throw e;
        }

        if (searchResult != null) {
            return IcfResourceResultUtil.fromSearchResult(searchResult);
        }

        return null;
    }

    public ResourceObjectResultSyncToken sync(EnumResourceObjectType objectType,
                                              Object token,
                                              EnumResourceObjectResultsHandlerSyncToken handler,
                                              ResourceOperationOptions options) {
        return sync(objectType.name(), token, handler, options);
    }

    public ResourceObjectResultSyncToken sync(String objectTypeName,
                                              Object token,
                                              EnumResourceObjectResultsHandlerSyncToken handler,
                                              ResourceOperationOptions options) {
        ObjectClass objectClass = IcfResourceSchemaUtil.toObjectClass(objectTypeName);
        // The token is checked by the result util before it is wrapped, so the accepted token
        // types are decided there.
        IcfResourceResultUtil.checkSyncTokenValue(token);
        SyncToken syncToken = new SyncToken(token);
        SyncTokenResultsHandler syncTokenResultsHandler = new IcfSyncTokenResultsHandlerImpl(this, handler);
        OperationOptions operationOptions = IcfResourceSchemaUtil.toOperationOptions(options);

        SyncToken newToken = null;
        try {
             newToken = this.connectorFacade.sync(objectClass, syncToken, syncTokenResultsHandler, operationOptions);
        } catch (Exception e) {
            throw e;
        }

        // A null token, a null value, or a value whose string form is empty all give null; for
        // example a connector answering with a token of "" is treated as reporting no new
        // position.
        if (newToken != null && newToken.getValue() != null && !"".equals(newToken.getValue().toString())) {
            return IcfResourceResultUtil.fromSyncToken(newToken);
        }

        return null;
    }

    protected ResourceObjectResult fromConnectorObject(ConnectorObject connectorObject) {

        String objectTypeName = IcfResourceSchemaUtil.fromObjectClass(connectorObject.getObjectClass(), false);
        String uidValue = connectorObject.getUid().getSingleValue();
        String nameValue = connectorObject.getName().getSingleValue();

        // Both the uid and the name must be non-empty; an object lacking either aborts the
        // conversion with a RuntimeException.
        if (uidValue == null || uidValue.isEmpty()) {
            throw new RuntimeException("'uidValue' must be not empty.");
        }
        if (nameValue == null || nameValue.isEmpty()) {
            throw new RuntimeException("'nameValue' must be not empty.");
        }

        ResourceObjectResult objectResult = new ResourceObjectResult(objectTypeName, uidValue, nameValue);
        // This may trigger the lazy schema load in attributes(), which throws if the object's type
        // is not in the schema.
        Map<String, ResourceAttributeValue> resourceAttributeValueMap =
                fromAttributes(objectTypeName, connectorObject.getAttributes());
        objectResult.setAttributeValueMap(resourceAttributeValueMap);

        return objectResult;
    }

    protected Map<String, ResourceAttributeValue> fromAttributes(String objectTypeName, Set<Attribute> attributes) {
        Map<String, ResourceAttribute> resourceAttributeMap = this.attributes(objectTypeName);
        Map<String, ResourceAttributeValue> resourceAttributeValueMap = new LinkedHashMap<>();

        // Only attributes the schema declares for this type are kept; uid and name are skipped
        // since the result's constructor already carries them, and each value is converted using
        // the schema's declared type and multi-valued flag, keeping the connector's order.
        for (Attribute attribute : attributes) {
            if (!resourceAttributeMap.containsKey(attribute.getName())) {
                continue;
            }

            String attributeName = attribute.getName();
            if(attributeName.equals(Uid.NAME) || attributeName.equals(Name.NAME)){
                continue;
            }
            ResourceAttribute resourceAttribute = resourceAttributeMap.get(attributeName);
            ResourceAttributeValue resourceAttributeValue =
                    IcfResourceAttributeUtil.fromAttribute(attribute, resourceAttribute.getType(), resourceAttribute.isMultiValued());
            resourceAttributeValueMap.put(attributeName, resourceAttributeValue);
        }

        return resourceAttributeValueMap;
    }

    /**
     * A null map gives an empty set; uid entries are skipped because the id travels separately,
     * and a password whose values are null, empty or start with null is left out entirely, so
     * {password: []} sends no password attribute. Insertion order follows the map.
     */
    protected Set<Attribute> toAttributes(Map<String, ResourceAttributeValue> attributeValueMap) {
        Set<Attribute> attributes = new LinkedHashSet<>();
        if (attributeValueMap != null) {
            for (Map.Entry<String, ResourceAttributeValue> entry : attributeValueMap.entrySet()) {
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

                Attribute attribute = IcfResourceAttributeUtil.toAttribute(attributeName, resourceAttributeValue);
                attributes.add(attribute);
            }
        }
        return attributes;
    }
    /**
     * Applies the same filtering as toAttributes, then serializes each attribute to a Base64
     * string in map order; for example a map of uid, email and an empty password gives a
     * one-element array holding the serialized email attribute.
     */
    protected String[] toUpdateAttributeStrArray(Map<String, ResourceAttributeValue> valueMap) {
        Set<Attribute> set = new LinkedHashSet<>();
        if (valueMap != null) {
            for (Map.Entry<String, ResourceAttributeValue> entry : valueMap.entrySet()) {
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
                Attribute attribute = IcfResourceAttributeUtil.toAttribute(attributeName, resourceAttributeValue);
                set.add(attribute);
            }
        }
        // The array is sized from the same set, so its length matches the attribute array and
        // every slot is filled.
        Attribute[] attributes = set.toArray(new Attribute[0]);
        String[] array = new String[set.size()];
        for (int i = 0; i < attributes.length; i++) {
            String s=  SerializerUtil.serializeBase64Object(attributes[i]);
            array[i] =s;
        }
        return array;
    }

}
