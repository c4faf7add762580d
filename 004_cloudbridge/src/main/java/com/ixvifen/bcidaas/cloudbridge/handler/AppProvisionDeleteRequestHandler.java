/*
 * Serves delete requests arriving over a WebSocket session. ProcessMessage resolves the connector
 * operation for connectorKey and appId, parses the JSON attributes, and asks the connector to
 * delete the object named by remoteId, passing the app and enterprise ids as options. It replies
 * with an APP_PROVISION_DELETE_RESPONSE carrying the requestId in both outcomes: success when
 * delete returns normally, otherwise failure with an error built from the exception.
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
public class AppProvisionDeleteRequestHandler implements MessageHandler<Packet.AppProvisionDeleteRequest> {
    private static final Logger log = LoggerFactory.getLogger(AppProvisionDeleteRequestHandler.class);
    @Autowired
    private IcfResourceConnectorComponent icfResourceConnectorComponent;

    @Override
    public Packet.MessageType getSupportedMessageType() {
        return Packet.MessageType.APP_PROVISION_DELETE_REQUEST;
    }

    @Override
    public Packet.AppProvisionDeleteRequest getMessage(Packet.Message message) {
        return message.getAppProvisionDeleteRequest();
    }

    @Override
    public void ProcessMessage(WebSocketSession session, Packet.AppProvisionDeleteRequest message) {
        Packet.Message.Builder messageBuilder = Packet.Message.newBuilder();
        messageBuilder.setType(Packet.MessageType.APP_PROVISION_DELETE_RESPONSE);
        String connectorKey = message.getConnectorKey();
        String appId = message.getAppId();
        // remoteId is read before the try so the debug logs and the error log can all include it.
        String remoteId = message.getRemoteId();

        log.debug("accept app provision delete request message and appId: {}, connectorKey: {}, remoteId: {}", appId, connectorKey, remoteId);

        try {
            IcfResourceConnectorOperation icfResourceConnectorOperation = icfResourceConnectorComponent.getIcfResourceConnectorOperation(connectorKey, appId);
            // The attribute map is passed along with the remoteId; a string that does not parse
            // throws before delete is called.
            Map<String, ResourceAttributeValue> attributeValueMap = JSON.parseObject(message.getAttributesValue(), new TypeReference<Map<String, ResourceAttributeValue>>() {
            });

            ResourceOperationOptions operationOptions = new ResourceOperationOptions();
            operationOptions.getOptions().put("APP_ID", appId);
            operationOptions.getOptions().put("CROP_ID", message.getEntId());

            // delete returns nothing, so the success response carries only the requestId and
            // success flag, with no remoteId.
            icfResourceConnectorOperation.delete(message.getObjectType(), remoteId, attributeValueMap, operationOptions);

            messageBuilder.getAppProvisionDeleteResponseBuilder().setRequestId(message.getRequestId()).setSuccess(true);
        } catch (Exception e) {
            log.error("app provision delete failed. appId: {}, connectorKey: {}, remoteId: {}, message: {}", appId, connectorKey, remoteId, e);
            // The exception is mapped to a protocol error so the caller learns why the delete
            // failed, not just that it did.
            Packet.AppProvisionError appProvisionError = AppProvisionErrorUtil.buildAppProvisionError(e);
            messageBuilder.getAppProvisionDeleteResponseBuilder().setRequestId(message.getRequestId()).setSuccess(false).setError(appProvisionError);
        }

        // A false send result is only logged here.
        boolean sendSuccess = MessageSender.sendMessageSync(session, messageBuilder.build());

        log.debug("send app provision delete response message. result: {}, appId:{}, remoteId: {}", sendSuccess, appId, remoteId);
    }
}
