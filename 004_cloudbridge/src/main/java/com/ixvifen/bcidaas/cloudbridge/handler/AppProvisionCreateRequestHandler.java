/*
 * Serves create requests that arrive over a WebSocket session. getMessage pulls the create payload
 * out of a Packet.Message, and ProcessMessage resolves the connector operation for the request's
 * connectorKey and appId, parses the JSON attributes, calls create and replies with an
 * APP_PROVISION_CREATE_RESPONSE echoing the requestId. Any exception in that chain turns into a
 * failed response carrying an error from AppProvisionErrorUtil, so a response is sent in both
 * outcomes.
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
public class AppProvisionCreateRequestHandler implements MessageHandler<Packet.AppProvisionCreateRequest> {
    private static final Logger log = LoggerFactory.getLogger(AppProvisionCreateRequestHandler.class);
    @Autowired
    private IcfResourceConnectorComponent icfResourceConnectorComponent;

    @Override
    public Packet.MessageType getSupportedMessageType() {
        return Packet.MessageType.APP_PROVISION_CREATE_REQUEST;
    }

    @Override
    public Packet.AppProvisionCreateRequest getMessage(Packet.Message message) {
        return message.getAppProvisionCreateRequest();
    }

    @Override
    public void ProcessMessage(WebSocketSession session, Packet.AppProvisionCreateRequest message) {
        // The response type is set before the try so the success and failure paths send the same
        // kind of message.
        Packet.Message.Builder messageBuilder = Packet.Message.newBuilder();
        messageBuilder.setType(Packet.MessageType.APP_PROVISION_CREATE_RESPONSE);
        String connectorKey = message.getConnectorKey();
        String appId = message.getAppId();

        log.debug("accept app provision create request message and appId: {}, connectorKey: {}", appId, connectorKey);

        try {
            IcfResourceConnectorOperation icfResourceConnectorOperation = icfResourceConnectorComponent.getIcfResourceConnectorOperation(connectorKey, appId);
            // Attributes arrive as a JSON string keyed by attribute name; text that does not parse
            // into this map throws and is reported as a failed response.
            Map<String, ResourceAttributeValue> attributeValueMap = JSON.parseObject(message.getAttributesValue(), new TypeReference<Map<String, ResourceAttributeValue>>() {
            });

            ResourceOperationOptions operationOptions = new ResourceOperationOptions();
            // The connector receives the app id and the enterprise id under the keys APP_ID and
            // CROP_ID.
            operationOptions.getOptions().put("APP_ID", appId);
            operationOptions.getOptions().put("CROP_ID", message.getEntId());

            // The identifier returned by create is what the response sends back as remoteId.
            String remoteId = icfResourceConnectorOperation.create(message.getObjectType(), attributeValueMap, operationOptions);

            messageBuilder.getAppProvisionCreateResponseBuilder().setRequestId(message.getRequestId()).setSuccess(true).setRemoteId(remoteId);
        } catch (Exception e) {
            log.error("app provision create failed. appId: {}, connectorKey: {}, message: {}", appId, connectorKey, e);
            Packet.AppProvisionError appProvisionError = AppProvisionErrorUtil.buildAppProvisionError(e);
            messageBuilder.getAppProvisionCreateResponseBuilder().setRequestId(message.getRequestId()).setSuccess(false).setError(appProvisionError);
        }

        // The send result is only logged; a false result does not resend the response.
        boolean sendSuccess = MessageSender.sendMessageSync(session, messageBuilder.build());

        log.debug("send app provision create response message. result: {}, appId: {}", sendSuccess, appId);
    }
}
