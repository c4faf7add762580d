/*
 * Serves update requests over a WebSocket session. ProcessMessage resolves the connector operation
 * for connectorKey and appId, parses two JSON attribute maps from the request, the new values and
 * the old ones, and calls update on the object named by remoteId. The old values travel to the
 * connector under the ALL_ATTRIBUTES option next to APP_ID and CROP_ID. The reply carries the
 * requestId and, on success, the id that update returns; any exception becomes a failed reply with
 * an error.
 */
package com.ixvifen.bcidaas.cloudbridge.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ixvifen.bcidaas.bridge.api.Packet;
import com.ixvifen.bcidaas.cloudbridge.agent.session.MessageSender;
import com.ixvifen.bcidaas.cloudbridge.agent.websocket.handler.MessageHandler;
import com.ixvifen.bcidaas.cloudbridge.icf.IcfResourceConnectorOperation;
import com.ixvifen.bcidaas.cloudbridge.icf.component.IcfResourceConnectorComponent;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceAttributeValue;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceOperationOptions;
import com.ixvifen.bcidaas.cloudbridge.util.AppProvisionErrorUtil;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.WebSocketSession;

@Component
public class AppProvisionUpdateRequestHandler implements MessageHandler<Packet.AppProvisionUpdateRequest> {
    private static final Logger log = LoggerFactory.getLogger(AppProvisionUpdateRequestHandler.class);
    @Autowired
    private IcfResourceConnectorComponent icfResourceConnectorComponent;

    @Override
    public Packet.MessageType getSupportedMessageType() {
        return Packet.MessageType.APP_PROVISION_UPDATE_REQUEST;
    }

    @Override
    public Packet.AppProvisionUpdateRequest getMessage(Packet.Message message) {
        return message.getAppProvisionUpdateRequest();
    }

    @Override
    public void ProcessMessage(WebSocketSession session, Packet.AppProvisionUpdateRequest message) {
        Packet.Message.Builder messageBuilder = Packet.Message.newBuilder();
        messageBuilder.setType(Packet.MessageType.APP_PROVISION_UPDATE_RESPONSE);
        String connectorKey = message.getConnectorKey();
        String appId = message.getAppId();
        // The incoming id; the reply does not echo it but sends the id that update returns.
        String remoteId = message.getRemoteId();

        log.debug("accept app provision update request message and appId: {}, connectorKey: {}, remoteId: {}", appId, connectorKey, remoteId);

        try {
            IcfResourceConnectorOperation icfResourceConnectorOperation = icfResourceConnectorComponent.getIcfResourceConnectorOperation(connectorKey, appId);
            Map<String, ResourceAttributeValue> attributeValueMap = JSON.parseObject(message.getAttributesValue(), new TypeReference<Map<String, ResourceAttributeValue>>() {
            });
            // Both maps are parsed before update is called, so a malformed old-value string fails
            // the request without calling update.
            Map<String, ResourceAttributeValue> oldattributeValueMap = JSON.parseObject(message.getOldAttributesValue(), new TypeReference<Map<String, ResourceAttributeValue>>() {
            });

            ResourceOperationOptions operationOptions = new ResourceOperationOptions();
            operationOptions.getOptions().put("APP_ID", appId);
            operationOptions.getOptions().put("CROP_ID", message.getEntId());
            // The option holds the parsed old-value map object, not its JSON text.
            operationOptions.getOptions().put("ALL_ATTRIBUTES", oldattributeValueMap);

            // Only the new-value map is passed as the attribute argument; the old values reach
            // update solely through the options.
            String newRemoteId = icfResourceConnectorOperation.update(message.getObjectType(), remoteId, attributeValueMap, operationOptions);

            messageBuilder.getAppProvisionUpdateResponseBuilder().setRequestId(message.getRequestId()).setSuccess(true).setRemoteId(newRemoteId);
        } catch (Exception e) {
            log.error("app provision update failed. appId: {}, connectorKey: {}, remoteId: {}, message: {}", appId, connectorKey, remoteId, e);
            Packet.AppProvisionError appProvisionError = AppProvisionErrorUtil.buildAppProvisionError(e);
            messageBuilder.getAppProvisionUpdateResponseBuilder().setRequestId(message.getRequestId()).setSuccess(false).setError(appProvisionError);
        }

        // A false send result is only logged.
        boolean sendSuccess = MessageSender.sendMessageSync(session, messageBuilder.build());

        log.debug("send app provision update response message. result: {}, appId: {}, remoteId: {}", sendSuccess, appId, remoteId);
    }
}
