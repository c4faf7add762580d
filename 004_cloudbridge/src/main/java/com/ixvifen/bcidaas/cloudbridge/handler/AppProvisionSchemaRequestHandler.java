/*
 * Serves schema requests: it fetches the connector's ResourceSchema, renames attribute keys to
 * enum constant names, and returns the schema as JSON in an APP_PROVISION_SCHEMA_RESPONSE. Two
 * static maps, filled once when the class loads from the values of
 * EnumResourceAttributeMapper.APP_USR and APP_ORG, map each attribute name to its constant's name.
 * convertSchema walks every object type of the schema and asks convertAttributeName for each key;
 * only keys under object types APP_USR or APP_ORG that appear in the matching map are renamed.
 * Failures in fetching, converting or serializing become a failed response with an error.
 */
package com.ixvifen.bcidaas.cloudbridge.handler;

import com.alibaba.fastjson.JSON;
import com.ixvifen.bcidaas.bridge.api.Packet;
import com.ixvifen.bcidaas.cloudbridge.agent.session.MessageSender;
import com.ixvifen.bcidaas.cloudbridge.agent.websocket.handler.MessageHandler;
import com.ixvifen.bcidaas.cloudbridge.icf.EnumResourceAttributeMapper;
import com.ixvifen.bcidaas.cloudbridge.icf.IcfResourceConnectorOperation;
import com.ixvifen.bcidaas.cloudbridge.icf.component.IcfResourceConnectorComponent;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceAttribute;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceSchema;
import com.ixvifen.bcidaas.cloudbridge.util.AppProvisionErrorUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.WebSocketSession;

@Component
public class AppProvisionSchemaRequestHandler implements MessageHandler<Packet.AppProvisionSchemaRequest> {
    private static final Logger log = LoggerFactory.getLogger(AppProvisionSchemaRequestHandler.class);

    /**
     * Compared exactly and case-sensitively against the schema's object type keys in
     * convertAttributeName.
     */
    private static final String APP_USR_2 = "APP_USR";

    private static final String APP_ORG_2 = "APP_ORG";
    /**
     * Attribute name to enum constant name for user attributes; entries follow values() order, and
     * after the static block these maps are only read.
     */
    private static Map<String, String> usrAttributeNames = new LinkedHashMap<>();

    private static Map<String, String> orgAttributeNames = new LinkedHashMap<>();

    static {
        //建立属性名称到枚举名称的映射
        EnumResourceAttributeMapper[] usrEnumResourceAttributeMappers = EnumResourceAttributeMapper.APP_USR.values();
        EnumResourceAttributeMapper[] orgEnumResourceAttributeMappers = EnumResourceAttributeMapper.APP_ORG.values();
        // If two constants share an attribute name, put keeps the one that comes later in
        // values().
        for (EnumResourceAttributeMapper enumResourceAttributeMapper : usrEnumResourceAttributeMappers) {
            usrAttributeNames.put(enumResourceAttributeMapper.getAttrName(), enumResourceAttributeMapper.name());
        }
        for (EnumResourceAttributeMapper enumResourceAttributeMapper : orgEnumResourceAttributeMappers) {
            orgAttributeNames.put(enumResourceAttributeMapper.getAttrName(), enumResourceAttributeMapper.name());
        }
    }


    @Autowired
    private IcfResourceConnectorComponent icfResourceConnectorComponent;

    @Override
    public Packet.MessageType getSupportedMessageType() {
        return Packet.MessageType.APP_PROVISION_SCHEMA_REQUEST;
    }

    @Override
    public Packet.AppProvisionSchemaRequest getMessage(Packet.Message message) {
        return message.getAppProvisionSchemaRequest();
    }

    @Override
    public void ProcessMessage(WebSocketSession session, Packet.AppProvisionSchemaRequest message) {

        Packet.Message.Builder messageBuilder = Packet.Message.newBuilder();
        messageBuilder.setType(Packet.MessageType.APP_PROVISION_SCHEMA_RESPONSE);
        String connectorKey = message.getConnectorKey();
        String appId = message.getAppId();

        log.debug("accept app provision schema request message and appId: {}, connectorKey: {}", appId, connectorKey);

        try {
            IcfResourceConnectorOperation icfResourceConnectorOperation = icfResourceConnectorComponent.getIcfResourceConnectorOperation(connectorKey, appId);
            ResourceSchema schema = icfResourceConnectorOperation.schema();

            //将属性名称转换为枚举定义的名称
            schema = convertSchema(schema);
            // convertSchema changed the fetched schema in place, so this JSON already carries the
            // renamed keys.
            String schemaJson = JSON.toJSONString(schema);

            messageBuilder.getAppProvisionSchemaResponseBuilder().setRequestId(message.getRequestId()).setSuccess(true).setSchema(schemaJson);
        } catch (Exception e) {
            log.error("app provision get schema failed. appId: {}, connectorKey: {}, message: {}", appId, connectorKey, e);
            Packet.AppProvisionError appProvisionError = AppProvisionErrorUtil.buildAppProvisionError(e);
            messageBuilder.getAppProvisionSchemaResponseBuilder().setRequestId(message.getRequestId()).setSuccess(false).setError(appProvisionError);
        }

        boolean sendSuccess = MessageSender.sendMessageSync(session, messageBuilder.build());

        log.debug("send app provision schema response message. result: {}, appId: {}", sendSuccess, appId);
    }


    /**
     * Rebuilds the attribute map of each object type with renamed keys and stores it back on the
     * same schema, which is also returned. LinkedHashMap keeps the connector's order of object
     * types and attributes. Example: for an APP_USR constant named N whose getAttrName() is a, an
     * APP_USR entry keyed a comes out keyed N, while the same key under any other object type
     * stays a. A null attribute map for an object type throws NullPointerException, which
     * ProcessMessage reports as a failure.
     */
    public ResourceSchema convertSchema(ResourceSchema schema) {
        Map<String, Map<String, ResourceAttribute>> tempObjectAttributeMap = schema.getObjectAttributeMap();
        Map<String, Map<String, ResourceAttribute>> objectAttributeMap = new LinkedHashMap<String, Map<String, ResourceAttribute>>();
        for (Map.Entry<String, Map<String, ResourceAttribute>> entry : tempObjectAttributeMap.entrySet()) {

            String resourceAttributeKey = entry.getKey();
            Map<String, ResourceAttribute> tempResourceAttributeMap = entry.getValue();
            Map<String, ResourceAttribute> attributeMap = new LinkedHashMap<String, ResourceAttribute>();

            for (Map.Entry<String, ResourceAttribute> resourceAttributeEntry : tempResourceAttributeMap.entrySet()) {
                String key = resourceAttributeEntry.getKey();
                ResourceAttribute resourceAttribute = resourceAttributeEntry.getValue();
                String attributeName = convertAttributeName(resourceAttributeKey, key);

                // If two source keys convert to the same name, the later value replaces the
                // earlier one but keeps the earlier key's position.
                attributeMap.put(attributeName, resourceAttribute);
            }
            objectAttributeMap.put(resourceAttributeKey, attributeMap);

        }

        schema.setObjectAttributeMap(objectAttributeMap);
        return schema;
    }

    /**
     * Returns the enum constant name when type is APP_USR or APP_ORG and attributeName is mapped
     * for it; otherwise, including a null or unknown type, returns attributeName unchanged.
     */
    public String convertAttributeName(String type, String attributeName) {
        if (APP_USR_2.equals(type) && usrAttributeNames.containsKey(attributeName)) {

            return usrAttributeNames.get(attributeName);

        } else if (APP_ORG_2.equals(type) && orgAttributeNames.containsKey(attributeName)) {

            return orgAttributeNames.get(attributeName);

        } else {
            return attributeName;
        }
    }
}
