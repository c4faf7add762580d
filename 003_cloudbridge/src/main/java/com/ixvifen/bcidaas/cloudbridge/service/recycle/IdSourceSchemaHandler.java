/*
 * Builds the schema of an identity source for a schema request received over the agent WebSocket,
 * and exposes public helpers that the test-request handler also calls. ProcessMessage maps AD to
 * LDAP, picks a matching connector key and loads that connector's configuration properties in the
 * Chinese locale. It overlays those properties with values read from the AdConfiguration bean
 * through beanToMap and propertyConcert, then opens a connector operation with the result and
 * fetches its schema. getConnectorResourceSchema renames user and organization attributes through
 * the static name maps built at class load. The schema goes back as JSON; on any failure a
 * response with an error code is sent instead.
 */
package com.ixvifen.bcidaas.cloudbridge.service.recycle;

import com.alibaba.fastjson.JSON;
import com.ixvifen.bcidaas.bridge.api.Packet;
import com.ixvifen.bcidaas.bridge.api.exception.IdSourceReconciliationError;
import com.ixvifen.icf.framework.common.exceptions.ConnectorConnectException;
import com.ixvifen.icf.framework.common.exceptions.ConnectorSocketException;
import com.ixvifen.icf.framework.common.exceptions.ConnectorSocketTimeoutException;
import com.google.protobuf.ByteString;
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
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceSchema;
import com.ixvifen.bcidaas.cloudbridge.resource.util.ResourceConfigurationPropertyMapBuilder;

import jakarta.annotation.Resource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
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

/**
 *
 * 获取身份源的表结构
 *
 */
@Component
public class IdSourceSchemaHandler implements MessageHandler<Packet.IdSourceSchemaRequest> {
    private static final Logger log = LoggerFactory.getLogger(IdSourceSchemaHandler.class);
    @Resource
    private IcfResourceConnectorComponent icfResourceConnectorComponent;
    @Resource
    private AdConfiguration adConfiguration;

    /**
     * Lookups use the exact runtime class, so a subclass of one of these exceptions is not found
     * here and is reported as UNKNOWN_ERROR.
     */
    public static final Map<Class<? extends Exception>, IdSourceReconciliationError> ExceptionToErrorMap = new HashMap<Class<? extends Exception>, IdSourceReconciliationError>();
    /**
     * These are the two schema object class names whose attributes convertAttributeName may
     * rename; attributes of any other object class keep their names.
     */
    private static final String APP_USR2 = "APP_USR";
    private static final String APP_ORG2 = "APP_ORG";
    /**
     * Both maps are filled once in the static block. Each is keyed by the attribute name the
     * connector reports (getAttrName), with the enum constant's name as value. A LinkedHashMap
     * keeps the constant order, and if two constants share an attribute name, the later one wins.
     */
    private static Map<String, String> usrAttributeNames;
    private static Map<String, String> orgAttributeNames;

    static {
        ExceptionToErrorMap.put(ConnectorSocketTimeoutException.class, IdSourceReconciliationError.CONNECTION_ADDRESS_ACCESS_ERROR);
        ExceptionToErrorMap.put(ConnectorConnectException.class, IdSourceReconciliationError.PORT_ERROR);
        ExceptionToErrorMap.put(ConnectorSocketException.class, IdSourceReconciliationError.SSL_CONNECTION_ERROR);

        // 给目录服务字段属性名给默认的name.
        usrAttributeNames = new LinkedHashMap<>();
        orgAttributeNames = new LinkedHashMap<>();

        // values() yields the mapper constants that the two loops below copy into the user and
        // organization maps.
        EnumResourceAttributeMapper[] usrEnumResourceAttributeMappers = EnumResourceAttributeMapper.APP_USR.values();
        EnumResourceAttributeMapper[] orgEnumResourceAttributeMappers = EnumResourceAttributeMapper.APP_ORG.values();

        for (EnumResourceAttributeMapper enumResourceAttributeMapper : usrEnumResourceAttributeMappers) {
            usrAttributeNames.put(enumResourceAttributeMapper.getAttrName(), enumResourceAttributeMapper.name());
        }

        for (EnumResourceAttributeMapper enumResourceAttributeMapper : orgEnumResourceAttributeMappers) {
            orgAttributeNames.put(enumResourceAttributeMapper.getAttrName(), enumResourceAttributeMapper.name());
        }

    }

    @Override
    public Packet.MessageType getSupportedMessageType() {
        return Packet.MessageType.ID_SOURCE_SCHEMA_REQUEST;
    }

    @Override
    public Packet.IdSourceSchemaRequest getMessage(Packet.Message message) {
        return message.getIdSourceSchemaRequest();
    }

    @Override
    public void ProcessMessage(WebSocketSession session, Packet.IdSourceSchemaRequest message) throws IOException {
        Packet.Message.Builder messageBuilder = Packet.Message.newBuilder();
        messageBuilder.setType(Packet.MessageType.ID_SOURCE_SCHEMA_RESPONSE);
        try {
            Packet.ConnectorType connectorType = message.getConnectorType();
            // An AD request is served by the LDAP connector, so the key search below looks for
            // "ldap". The error path still reports the requested type, taken from the message.
            if (Packet.ConnectorType.AD.equals(connectorType)) {
                connectorType = Packet.ConnectorType.LDAP;
            }

            // A lambda cannot assign a local variable, so the key lives in an AtomicReference.
            // finalConnectorType is an effectively final copy, needed because connectorType may be
            // reassigned above.
            AtomicReference<String> connectorKey = new AtomicReference<>();
            Packet.ConnectorType finalConnectorType = connectorType;
            // Each key is checked, and each match overwrites the last, so the final matching key
            // wins. If none matches, the key stays null; the Lombok @NonNull check in
            // getConnectorConfigurationProperties then throws NullPointerException, which the
            // catch reports as UNKNOWN_ERROR.
            IcfResourceConnectorServerLocal.connectorKey.stream().forEach(k -> {
                if (k.contains(StringUtils.lowerCase(finalConnectorType.name())))
                    connectorKey.set(k);
            });

            //获取连接器属性
            Map<String, ResourceConfigurationProperty> connectorConfigurationProperties = getConnectorConfigurationProperties(connectorKey.get(), Locale.CHINA);
            //属性转换
            Map<String, List<String>> propertyValueMap = beanToMap(adConfiguration);
            // Starts from each connector property's own values and replaces those for which the
            // AdConfiguration bean has a value under the same property name.
            Map<String, ResourceAttributeValue> properties = propertyConcert(connectorConfigurationProperties, propertyValueMap);
            ResourceConfiguration resourceConfiguration = new ResourceConfiguration();
            resourceConfiguration.setPropertyMap(ResourceConfigurationPropertyMapBuilder.from(properties).build());

            //获取表结构对象
            ResourceSchema resourceSchema = getConnectorResourceSchema(connectorKey.get(), properties);

            // The request id is echoed for pairing. fastjson serializes the renamed schema, and
            // getBytes() uses the platform default charset.
            messageBuilder.getIdSourceSchemaResponseBuilder().
                    setSuccess(true).
                    setRequestId(message.getRequestId()).
                    setSchemaBody(ByteString.copyFrom(JSON.toJSONString(resourceSchema).getBytes()));
        } catch (Exception e) {
            // message.getConnectorType() is the requested type, so an AD request is logged as AD,
            // not LDAP.
            idSourceSchemaError(message.getRequestId(), message.getConnectorType(), messageBuilder, e);
        }
        // This runs after the try block, so exactly one response is sent per request, whether it
        // succeeded or failed.
        MessageSender.sendMessageSync(session, messageBuilder.build());
    }

    private void idSourceSchemaError(int requestId, Packet.ConnectorType connectorType, Packet.Message.Builder messageBuilder, Exception e) {
        // Anything not registered by its exact class, such as a NullPointerException, falls back
        // to UNKNOWN_ERROR.
        IdSourceReconciliationError error = ExceptionToErrorMap.get(e.getClass());
        if (error == null) {
            error = IdSourceReconciliationError.UNKNOWN_ERROR;
        }
        messageBuilder.getIdSourceSchemaResponseBuilder().
                setSuccess(false).
                setRequestId(requestId).
                setError(error.getCode());
        // The exception is the argument after the three placeholders, so SLF4J logs it as the
        // throwable, with its stack trace.
        log.error("get the identity source schema request {} for connectorType {} failed with error {}", requestId, connectorType, error, e);
    }

    /**
     * 获取连接器实力属性
     */
    public Map<String, ResourceConfigurationProperty> getConnectorConfigurationProperties(
            @NonNull String connectorKey, Locale locale) {

        // The returned configuration's property map holds the properties the connector declares;
        // propertyConcert uses them as its base, and it also defines which keys exist.
        ResourceConfiguration resourceConfiguration = icfResourceConnectorComponent.getConnectorResourceConfiguration(
                connectorKey, locale, false);

        return resourceConfiguration.getPropertyMap();
    }

    /**
     * 配置信息转换
     */
    public Map<String, ResourceAttributeValue> propertyConcert(
            Map<String, ResourceConfigurationProperty> resourceConfigurationPropertyMap, Map<String, List<String>> valuesMap) {
        // Spring's CollectionUtils.isEmpty is true for null too, so a null or empty property map
        // yields an empty, modifiable map rather than null.
        if (CollectionUtils.isEmpty(resourceConfigurationPropertyMap)) {
            return new LinkedHashMap<>();
        }
        Map<String, ResourceAttributeValue> properties = new LinkedHashMap<>();

        for (Map.Entry<String, ResourceConfigurationProperty> entry : resourceConfigurationPropertyMap.entrySet()) {
            ResourceConfigurationProperty property = entry.getValue();
            // Each property starts with its own type, multi-valued flag and current values, copied
            // into a String array.
            ResourceAttributeValue resourceAttributeValue = new ResourceAttributeValue(
                    property.getType(), property.isMultiValued(), property.getValues().toArray(new String[0]));
            // A non-null list in valuesMap replaces the values whole, even when that list is
            // empty. For example, with valuesMap {"host": ["a"]}, property "host" ends up as
            // ["a"], and properties missing from valuesMap keep their own values. Keys found only
            // in valuesMap are dropped, because the loop runs over the connector's properties.
            if (valuesMap != null && valuesMap.get(entry.getKey()) != null) {
                //覆盖原值
                resourceAttributeValue.setValues(valuesMap.get(entry.getKey()));
            }
            // A LinkedHashMap keeps the connector's property order.
            properties.put(entry.getKey(), resourceAttributeValue);
        }
        return properties;
    }

    /**
     * 获取表结构
     *
     * @param connectorKey 连接器的key
     * @param properties   实例属性
     * @return ResourceSchema
     */
    public ResourceSchema getConnectorResourceSchema(
            @NonNull String connectorKey, @NonNull Map<String, ResourceAttributeValue> properties) {

        // If no connector is found, this returns null and the createConnectorOperation call below
        // throws NullPointerException, which ProcessMessage reports as UNKNOWN_ERROR.
        IcfResourceConnector icfResourceConnector = icfResourceConnectorComponent.getIcfResourceConnector(
                connectorKey, false);

        // The operation is created from the same merged properties that ProcessMessage built; the
        // second argument is passed as null.
        ResourceConfiguration resourceConfiguration = new ResourceConfiguration();
        resourceConfiguration.setPropertyMap(ResourceConfigurationPropertyMapBuilder.from(properties).build());

        IcfResourceConnectorOperation icfResourceConnectorOperation = icfResourceConnector.
                createConnectorOperation(resourceConfiguration, null);

        ResourceSchema schema = icfResourceConnectorOperation.schema();

        // New LinkedHashMaps are built rather than editing the maps in place. Object class and
        // attribute order are kept, only the attribute keys change, and the ResourceAttribute
        // objects are reused.
        Map<String, Map<String, ResourceAttribute>> tempObjectAttributeMap = schema.getObjectAttributeMap();
        Map<String, Map<String, ResourceAttribute>> objectAttributeMap = new LinkedHashMap<>();

        for (Map.Entry<String, Map<String, ResourceAttribute>> entry : tempObjectAttributeMap.entrySet()) {
            String resourceAttributeKey = entry.getKey();
            Map<String, ResourceAttribute> tempResourceAttributeMap = entry.getValue();

            Map<String, ResourceAttribute> attributeMap = new LinkedHashMap<>();

            for (Map.Entry<String, ResourceAttribute> resourceAttributeEntry : tempResourceAttributeMap.entrySet()) {
                String key = resourceAttributeEntry.getKey();
                ResourceAttribute resourceAttribute = resourceAttributeEntry.getValue();

                // If a renamed attribute matches a name already in the same object class, the
                // later entry overwrites the earlier one in attributeMap.
                String attributeName = convertAttributeName(resourceAttributeKey, key);

                attributeMap.put(attributeName, resourceAttribute);
            }
            objectAttributeMap.put(resourceAttributeKey, attributeMap);
        }

        // The renamed maps replace the old ones on the same schema object, which is then returned.
        schema.setObjectAttributeMap(objectAttributeMap);

        return schema;
    }

    /**
     * 将同步属性转换成自定义的属性
     */
    public String convertAttributeName(String type, String attributeName) {
        // The constant is compared first, so a null type just keeps the name. A name is renamed
        // only when both its object class and its name are known; an APP_ORG attribute, for
        // example, is never looked up in the user map.
        if (APP_USR2.equals(type) && usrAttributeNames.containsKey(attributeName)) {
            return usrAttributeNames.get(attributeName);
        } else if (APP_ORG2.equals(type) && orgAttributeNames.containsKey(attributeName)) {
            return orgAttributeNames.get(attributeName);
        }
        return attributeName;
    }


    /**
     * 将JavaBean转化为Map
     *
     * @param bean 要转化的JavaBean 对象
     * @return 转化出来的 Map 对象
     */
    public static <T> Map<String, List<String>> beanToMap(T bean) {
        // cglib's BeanMap exposes the bean's readable properties by property name. A String value
        // becomes a one-element list. A List is passed through as is, with its element type
        // unchecked. Null values and any other type, such as numbers or booleans, are left out, so
        // those properties keep the connector's own values in propertyConcert.
        BeanMap beanMap = BeanMap.create(bean);
        Map<String, List<String>> map = new HashMap<>();
        beanMap.forEach((key, value) -> {
            if (value instanceof String) {
                List<String> newValue = new ArrayList<>(1);
                newValue.add(String.valueOf(value));
                map.put(String.valueOf(key), newValue);
            } else if (value instanceof List<?> list) {
                @SuppressWarnings("unchecked")
                List<String> newValue = (List<String>) list;
                map.put(String.valueOf(key), newValue);
            }
        });
        return map;
    }
}
