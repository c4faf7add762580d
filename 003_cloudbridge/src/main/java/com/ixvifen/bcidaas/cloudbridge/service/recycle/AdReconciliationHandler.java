/*
 * Answers an identity-source reconciliation request arriving over a WebSocket by searching a
 * directory connector and sending each user or organization found as its own message.
 * ProcessMessage treats AD as LDAP when choosing the connector key, sends START, builds the
 * connector operation from the connector's default properties overlaid with the AdConfiguration
 * bean, runs one paged search per requested type, then sends END. Attribute names are translated
 * both ways through two static maps built from EnumResourceAttributeMapper: requested names become
 * connector names before the search, and connector names in each result are renamed back before
 * serialization. The session and request id travel as parameters captured by the handler rather
 * than as fields. Any exception ends the run with a failure reply whose code comes from
 * ExceptionToErrorMap.
 */
package com.ixvifen.bcidaas.cloudbridge.service.recycle;

import com.alibaba.fastjson.JSON;
import com.ixvifen.bcidaas.bridge.api.Packet;
import com.ixvifen.bcidaas.bridge.api.exception.IdSourceReconciliationError;
import com.ixvifen.icf.framework.common.exceptions.ConnectorConnectException;
import com.ixvifen.icf.framework.common.exceptions.ConnectorException;
import com.ixvifen.icf.framework.common.exceptions.ConnectorNameNotFoundException;
import com.ixvifen.icf.framework.common.exceptions.ConnectorSocketException;
import com.ixvifen.icf.framework.common.exceptions.ConnectorSocketTimeoutException;
import com.ixvifen.icf.framework.common.exceptions.UnknownUidException;
import com.google.protobuf.ByteString;
import com.google.protobuf.ProtocolStringList;
import com.ixvifen.bcidaas.cloudbridge.agent.config.AdConfiguration;
import com.ixvifen.bcidaas.cloudbridge.agent.session.MessageSender;
import com.ixvifen.bcidaas.cloudbridge.agent.websocket.handler.MessageHandler;
import com.ixvifen.bcidaas.cloudbridge.icf.EnumResourceAttributeMapper;
import com.ixvifen.bcidaas.cloudbridge.icf.IcfResourceConnector;
import com.ixvifen.bcidaas.cloudbridge.icf.IcfResourceConnectorOperation;
import com.ixvifen.bcidaas.cloudbridge.icf.IcfResourceConnectorServerLocal;
import com.ixvifen.bcidaas.cloudbridge.icf.component.IcfResourceConnectorComponent;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceAttribute;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceAttributeValue;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceConfiguration;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceConfigurationProperty;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceObjectResult;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceObjectResultSearch;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceOperationOptions;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceSchema;
import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceObjectResultsHandlerSearch;
import com.ixvifen.bcidaas.cloudbridge.resource.util.ResourceConfigurationPropertyMapBuilder;

import jakarta.annotation.Resource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cglib.beans.BeanMap;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.web.socket.WebSocketSession;

@Component
public class AdReconciliationHandler implements MessageHandler<Packet.IdSourceReconciliationRequest> {

    private static final Logger log = LoggerFactory.getLogger(AdReconciliationHandler.class);

    @Resource
    private IcfResourceConnectorComponent icfResourceConnectorComponent;

    @Resource
    private AdConfiguration adConfiguration;

    /**
     * Object names passed to the connector search and compared with each result's object name.
     */
    private static final String APP_USR_2 = "APP_USR";

    private static final String APP_ORG_2 = "APP_ORG";

    /**
     * Put under PAGE_SIZE as an Integer; pageSize() parses it back through toString.
     */
    private static final Integer DEFAULT_PAGE_SIZE = 100;

    /**
     * Looked up by the exception's exact class, so an unlisted subclass, even one of
     * ConnectorException, yields UNKNOWN_ERROR.
     */
    public static final Map<Class<? extends Exception>, IdSourceReconciliationError> ExceptionToErrorMap = new HashMap<>();

    /**
     * Request types other than ORG and ACC map to null.
     */
    public static final Map<Packet.ReconciliationType, String> ObjectTypeToADType = new HashMap<>();

    //key:ad attribute name,value:agent attribute name
    private static Map<String, String> usrAttributeNames = new LinkedHashMap<>();
    private static Map<String, String> orgAttributeNames = new LinkedHashMap<>();

    static {
        ExceptionToErrorMap.put(UnknownUidException.class, IdSourceReconciliationError.UNKNOWN_UID);
        ExceptionToErrorMap.put(ConnectorNameNotFoundException.class, IdSourceReconciliationError.NO_OBJECT);
        ExceptionToErrorMap.put(ConnectorSocketTimeoutException.class, IdSourceReconciliationError.CONNECTION_ADDRESS_ACCESS_ERROR);
        ExceptionToErrorMap.put(ConnectorConnectException.class, IdSourceReconciliationError.PORT_ERROR);
        ExceptionToErrorMap.put(ConnectorSocketException.class, IdSourceReconciliationError.SSL_CONNECTION_ERROR);
        ExceptionToErrorMap.put(ConnectorException.class, IdSourceReconciliationError.AD_CONNECTION_CFG_INCORRECT);

        ObjectTypeToADType.put(Packet.ReconciliationType.ORG, APP_ORG_2);
        ObjectTypeToADType.put(Packet.ReconciliationType.ACC, APP_USR_2);

        // Each mapper's getAttrName() becomes a key and its name() the value. If two mappers share
        // an attribute name, the later one replaces the earlier. Insertion order also decides
        // which key toIcfNames finds first for a value.
        EnumResourceAttributeMapper[] usrEnumResourceAttributeMappers = EnumResourceAttributeMapper.APP_USR.values();
        EnumResourceAttributeMapper[] orgEnumResourceAttributeMappers = EnumResourceAttributeMapper.APP_ORG.values();
        for (EnumResourceAttributeMapper enumResourceAttributeMapper : usrEnumResourceAttributeMappers) {
            usrAttributeNames.put(enumResourceAttributeMapper.getAttrName(), enumResourceAttributeMapper.name());
        }
        for (EnumResourceAttributeMapper enumResourceAttributeMapper : orgEnumResourceAttributeMappers) {
            orgAttributeNames.put(enumResourceAttributeMapper.getAttrName(), enumResourceAttributeMapper.name());
        }
    }

    public Packet.MessageType getSupportedMessageType() {
        return Packet.MessageType.ID_SOURCE_RECONCILIATION_REQUEST;
    }

    @Override
    public Packet.IdSourceReconciliationRequest getMessage(Packet.Message message) {
        return message.getIdSourceReconciliationRequest();
    }

    @Override
    public void ProcessMessage(WebSocketSession session, Packet.IdSourceReconciliationRequest message) throws IOException {
        log.info("receive AD identity source reclaim request for request id ={}.", message.getRequestId());
        Packet.Message.Builder messageBuilder = Packet.Message.newBuilder();
        messageBuilder.setType(Packet.MessageType.ID_SOURCE_RECONCILIATION_RESPONSE);
        List<Packet.ReconciliationType> reconciliationTypeList = message.getReconciliationTypeList();
        Packet.ReconciliationOrgAttributes reconciliationOrgAttributes = message.getReconciliationOrgAttributes();
        ProtocolStringList orgAttributesList = reconciliationOrgAttributes.getOrgAttributesList();
        Packet.ReconciliationUserAttributes reconciliationUserAttributes = message.getReconciliationUserAttributes();
        ProtocolStringList userAttributesList = reconciliationUserAttributes.getUserAttributesList();
        messageBuilder.getIdSourceReconciliationResponseBuilder().addAllReconciliationType(reconciliationTypeList);
        Packet.ConnectorType connectorType = message.getConnectorType();
        // AD requests are served by the connector whose key contains "ldap", because the lookup
        // below matches on the lowercased type name.
        if (Packet.ConnectorType.AD.equals(connectorType)) {
            connectorType = Packet.ConnectorType.LDAP;
        }
        // Declared outside the try and written only through the AtomicReference. A lambda can only
        // capture locals that are effectively final.
        AtomicReference<String> connectorKey = new AtomicReference<>();
        try {
            // connectorType is reassigned above, so the lambda needs this effectively final copy.
            Packet.ConnectorType finalConnectorType = connectorType;
            // When several keys match, the last one visited wins. When none match, the key stays
            // null and is passed on as null.
            IcfResourceConnectorServerLocal.connectorKey.stream().forEach(k->{
                if (k.contains(StringUtils.lowerCase(finalConnectorType.name()))){
                    connectorKey.set(k);
                }
            });
            log.debug("select the connector based on the connector type: {} and the connector for request id ={}.",
                    connectorKey, message.getRequestId());
            messageBuilder.getIdSourceReconciliationResponseBuilder()
                    .setSuccess(true)
                    .setRequestId(message.getRequestId())
                    .setStatusType(Packet.StatusType.START);
            // START goes out before the operation is built, so a configuration failure gives START
            // followed by an error END.
            MessageSender.sendMessageSync(session, messageBuilder.build());
            IcfResourceConnectorOperation connectorOperation = getIcfResourceConnectorOperation(connectorType,connectorKey.get());
            String filterExpression = null;
            ResourceOperationOptions operationOptions = new ResourceOperationOptions();
            // The literal equals ResourceOperationOptions.PAGE_SIZE, so the typed reader finds
            // this value.
            operationOptions.getOptions().put("PAGE_SIZE", DEFAULT_PAGE_SIZE);
            // The handler captures this request's session and id, so its replies go to the right
            // session without shared fields.
            EnumResourceObjectResultsHandlerSearch resultsHandler = reconData(session, message.getRequestId());
            log.info("start reclaiming ad identity source data for request id ={}. ", message.getRequestId());
            // The options object is shared across types, so each iteration overwrites
            // ATTRIBUTES_GET. An empty list removes the key instead of storing an empty array.
            reconciliationTypeList.stream().forEach(reconciliationType -> {
                if (APP_ORG_2.equals(ObjectTypeToADType.get(reconciliationType))) {
                    // Requested names arrive as the schema reply names them and are turned back
                    // into connector names. For example, a request for a mapper's name() becomes
                    // that mapper's getAttrName().
                    operationOptions.setAttributesGet(toIcfNames(orgAttributeNames, orgAttributesList));
                } else if (APP_USR_2.equals(ObjectTypeToADType.get(reconciliationType))) {
                    operationOptions.setAttributesGet(toIcfNames(usrAttributeNames, userAttributesList));
                }
                connectorOperation.search(ObjectTypeToADType.get(reconciliationType), filterExpression, resultsHandler, operationOptions);
            });
            log.info("ad identity source reclaim for requestId {} end", message.getRequestId());
            messageBuilder.getIdSourceReconciliationResponseBuilder()
                    .setSuccess(true)
                    .setRequestId(message.getRequestId())
                    .setStatusType(Packet.StatusType.END);
            // Sent only if every search returns normally; an exception skips the remaining types
            // and this reply.
            MessageSender.sendMessageSync(session, messageBuilder.build());

        } catch (Exception e) {
            idSourceReconciliationError(session, message.getRequestId(), reconciliationTypeList, messageBuilder, e);
        }
    }

    /**
     * Reuses the builder from ProcessMessage, so the failure reply keeps its types, and it keeps
     * the request id only if the START step set it. For example, a ConnectorConnectException gives
     * PORT_ERROR, while an IllegalStateException gives UNKNOWN_ERROR.
     */
    private void idSourceReconciliationError(WebSocketSession session, int requestId, List<Packet.ReconciliationType> reconciliationTypeList,
                                             Packet.Message.Builder messageBuilder, Exception e) {
        IdSourceReconciliationError error = ExceptionToErrorMap.get(e.getClass());
        if (error == null) {
            error = IdSourceReconciliationError.UNKNOWN_ERROR;
        }
        messageBuilder.getIdSourceReconciliationResponseBuilder()
                .setSuccess(false)
                .setStatusType(Packet.StatusType.END)
                .setError(error.getCode());
        MessageSender.sendMessageSync(session, messageBuilder.build());
        log.error("ad identity source reclaim for requestId {} failed with error {}", requestId, error, e);
    }

    /**
     * Connector defaults are overlaid with the AD configuration bean. The operation reads the
     * connector's own schema on first use, so it keeps the connector's attribute names; the
     * results handler renames them as the schema reply does.
     */
    public IcfResourceConnectorOperation getIcfResourceConnectorOperation(@NonNull Packet.ConnectorType connectorType, String connectorKey) {
        IcfResourceConnector icfResourceConnector = icfResourceConnectorComponent.getIcfResourceConnector(connectorKey, false);
        Map<String, ResourceConfigurationProperty> connectorConfigurationProperties = getConnectorConfigurationProperties(connectorKey, Locale.CHINA);
        // Only String and List bean properties come through, so any other bean field leaves the
        // connector default in place.
        Map<String, List<String>> propertyValueMap = beanToMap(this.adConfiguration);
        Map<String, ResourceAttributeValue> properties = propertyConcert(connectorConfigurationProperties, propertyValueMap);
        ResourceConfiguration resourceConfiguration = new ResourceConfiguration();
        //解析为ldap的配置
        resourceConfiguration.setPropertyMap(ResourceConfigurationPropertyMapBuilder.from(properties).build());

        return icfResourceConnector.createConnectorOperation(resourceConfiguration, null);
    }

    /**
     * Reads the connector's default configuration in the given locale and returns its property
     * map. propertyConcert uses that map as the base for overrides.
     */
    public Map<String, ResourceConfigurationProperty> getConnectorConfigurationProperties(@NonNull String connectorKey, Locale locale) {
        ResourceConfiguration resourceConfiguration = this.icfResourceConnectorComponent.getConnectorResourceConfiguration(connectorKey, locale, false);
        return resourceConfiguration.getPropertyMap();
    }

    /**
     * Starts each property from the connector's default type, multiValued flag and values. When
     * valuesMap is given, the values are replaced by the bean's entry of the same name, if it has
     * one. An empty or null property map gives an empty result.
     */
    public Map<String, ResourceAttributeValue> propertyConcert(Map<String, ResourceConfigurationProperty> resourceConfigurationPropertyMap,
                                                               Map<String,List<String>> valuesMap) {
        if (CollectionUtils.isEmpty(resourceConfigurationPropertyMap)) {
            return new LinkedHashMap<>();
        }
        Map<String, ResourceAttributeValue> properties = new LinkedHashMap<>();
        for (Map.Entry<String, ResourceConfigurationProperty> entry : resourceConfigurationPropertyMap.entrySet()) {
            ResourceConfigurationProperty property = entry.getValue();
            // The type and multiValued flag always come from the connector. getValues() is turned
            // into an array before any override, so every property needs non-null values.
            ResourceAttributeValue resourceAttributeValue = new ResourceAttributeValue(property.getType(),
                    property.isMultiValued(),
                    property.getValues().toArray(new String[0]));
            // For example, a bean String field "x" becomes ["x"] and replaces the defaults for the
            // property of the same name. A property with no bean entry keeps its default values.
            if (valuesMap != null && valuesMap.containsKey(entry.getKey())) {
                resourceAttributeValue.setValues(valuesMap.get(entry.getKey()));
            }
            properties.put(entry.getKey(), resourceAttributeValue);
        }
        return properties;
    }

    /**
     * Builds an operation from the given properties, reads its schema, and rebuilds every object's
     * attribute map with keys passed through convertAttributeName, keeping their order. The
     * rebuilt maps replace the schema's own. Objects other than APP_USR and APP_ORG keep their
     * names, and if two names convert to the same key, only the later attribute remains.
     */
    public ResourceSchema getConnectorResourceSchema(@NonNull String connectorKey,
                                                     @NonNull Map<String, ResourceAttributeValue> properties){
        IcfResourceConnector icfResourceConnector = icfResourceConnectorComponent.getIcfResourceConnector(connectorKey, false);
        ResourceConfiguration resourceConfiguration = new ResourceConfiguration();
        resourceConfiguration.setPropertyMap(ResourceConfigurationPropertyMapBuilder.from(properties).build());

        IcfResourceConnectorOperation icfResourceConnectorOperation = icfResourceConnector.createConnectorOperation(resourceConfiguration, null);
        ResourceSchema schema = icfResourceConnectorOperation.schema();
        Map<String, Map<String, ResourceAttribute>> tempObjectAttributeMap = schema.getObjectAttributeMap();
        Map<String, Map<String, ResourceAttribute>> objectAttributeMap = new LinkedHashMap<>();
        for (Iterator<Map.Entry<String, Map<String, ResourceAttribute>>> it = tempObjectAttributeMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Map<String, ResourceAttribute>> resourceAttributeMap = it.next();
            String resourceAttributeKey = resourceAttributeMap.getKey();
            Map<String, ResourceAttribute> tempResourceAttributeMap = resourceAttributeMap.getValue();
            Map<String, ResourceAttribute> attributeMap = new LinkedHashMap<>();
            for (Iterator<Map.Entry<String, ResourceAttribute>> iterator = tempResourceAttributeMap.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<String, ResourceAttribute> resourceAttributeEntry = iterator.next();
                String key = resourceAttributeEntry.getKey();
                ResourceAttribute resourceAttribute = resourceAttributeEntry.getValue();
                String attributeName = convertAttributeName(resourceAttributeKey, key);
                attributeMap.put(attributeName, resourceAttribute);
            }
            objectAttributeMap.put(resourceAttributeKey, attributeMap);
        }
        schema.setObjectAttributeMap(objectAttributeMap);
        return schema;
    }

    /**
     * Each call makes a new handler bound to the given session and request id.
     */
    public EnumResourceObjectResultsHandlerSearch reconData(WebSocketSession session, int requestId) {
        return new EnumResourceObjectResultsHandlerSearch() {

            @Override
            public boolean handle(ResourceObjectResult objectResult) {
                log.debug("ad identity source reclaim for requestId {} RECYCLING with data {}.", requestId, objectResult.getName());

                Packet.Message.Builder messageBuilder = Packet.Message.newBuilder();
                messageBuilder.setType(Packet.MessageType.ID_SOURCE_RECONCILIATION_RESPONSE);
                // Attribute names go out as the schema reply names them.
                Map<String, ResourceAttributeValue> attributeValueMap = new LinkedHashMap<>();
                // A separate map is needed because setAttributeValueMap clears the object's map
                // before copying; passing that same map would leave the result with no attributes.
                objectResult.getAttributeValueMap().forEach((k, v) -> attributeValueMap.put(convertAttributeName(objectResult.getObjectName(), k), v));
                objectResult.setAttributeValueMap(attributeValueMap);

                // An object named neither APP_ORG nor APP_USR still triggers a send, but of a
                // message holding only its type.
                if (APP_ORG_2.equals(objectResult.getObjectName())) {
                    messageBuilder.getIdSourceReconciliationResponseBuilder()
                            .setSuccess(true)
                            .setRequestId(requestId)
                            .addReconciliationType(Packet.ReconciliationType.ORG)
                            .setStatusType(Packet.StatusType.RECONCILIATION)
                            .setReconciliationBody(ByteString.copyFrom(JSON.toJSONString(objectResult).getBytes()));
                }
                if (APP_USR_2.equals(objectResult.getObjectName())) {
                    messageBuilder.getIdSourceReconciliationResponseBuilder()
                            .setSuccess(true)
                            .setRequestId(requestId)
                            .addReconciliationType(Packet.ReconciliationType.ACC)
                            .setStatusType(Packet.StatusType.RECONCILIATION)
                            .setReconciliationBody(ByteString.copyFrom(JSON.toJSONString(objectResult).getBytes()));
                }
                MessageSender.sendMessageSync(session, messageBuilder.build());
                // Returns true for every object, whatever its name.
                return true;
            }

            @Override
            public void handleResult(ResourceObjectResultSearch objectResult4Search) {
                // Only logs; END is sent by ProcessMessage after all searches.
                log.debug("handleResult-AD identity source reclaim for requestId.");
            }
        };
    }

    /**
     * Requested names as the schema reply names them, turned back into connector attribute names.
     */
    private static String[] toIcfNames(Map<String, String> attributeNames, List<String> names) {
        // For each requested name, scans the map's values and returns the first key whose value
        // equals it; a name with no match passes through unchanged. For example, with entry k→V, a
        // request for "V" gives "k" and a request for "x" stays "x".
        return names.stream().map(n -> attributeNames.entrySet().stream().filter(e -> e.getValue().equals(n))
                .map(Map.Entry::getKey).findFirst().orElse(n)).toArray(String[]::new);
    }

    /**
     * Maps a connector attribute name to the name the schema reply uses, only when the object type
     * matches the map. For example, an APP_USR attribute found among usrAttributeNames keys gets
     * its mapper name; any other name, or an unknown type, comes back unchanged.
     */
    public String convertAttributeName(String type, String attributeName) {
        if (APP_USR_2.equals(type) && usrAttributeNames.containsKey(attributeName)) {
            return usrAttributeNames.get(attributeName);
        } else if (APP_ORG_2.equals(type) && orgAttributeNames.containsKey(attributeName)) {
            return orgAttributeNames.get(attributeName);
        }
        return attributeName;
    }

    /**
     * bean转换为map
     *
     * @param bean
     * @param <T>
     * @return
     */
    public static <T> Map<String, List<String>> beanToMap(T bean) {
        // BeanMap reads each bean property through its getter. A String becomes a one-element
        // list, and a List is stored as-is with an unchecked cast and no element check. Null
        // values and other types, such as a boxed Integer or Boolean, are left out.
        BeanMap beanMap = BeanMap.create(bean);
        Map<String, List<String>> map = new HashMap<>();
        beanMap.forEach((key, value) -> {
            if (value instanceof String){
                List<String> newValue = new ArrayList<>(1);
                newValue.add(String.valueOf(value));
                map.put(String.valueOf(key), newValue);
            }else if (value instanceof List){
                List<String> newValue = (List<String>) value;
                map.put(String.valueOf(key), newValue);
            }

        });
        return map;
    }

}
