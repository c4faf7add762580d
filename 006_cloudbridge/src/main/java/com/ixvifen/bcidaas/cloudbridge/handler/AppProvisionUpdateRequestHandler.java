/*
 * Handles an app provisioning update that arrives over a WebSocket session. It looks up the
 * connector operation for the message's connectorKey and appId, decodes the new and old attribute
 * maps from JSON text, and calls update on the target object. In every case it builds exactly one
 * APP_PROVISION_UPDATE_RESPONSE carrying the request id and sends it synchronously on the same
 * session. That response holds either success with the returned remote id or an error built from
 * the caught exception.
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

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.WebSocketSession;

@Slf4j
@Component
public class AppProvisionUpdateRequestHandler implements MessageHandler<Packet.AppProvisionUpdateRequest> {

    /**
     * Supplies the connector operation for each request; it is resolved inside the try so that a
     * lookup failure becomes an error response.
     */
    @Autowired
    private IcfResourceConnectorComponent icfResourceConnectorComponent;

    /**
     * Reports the message type this handler is meant to receive; getMessage then pulls the
     * matching sub-message out of the wrapper.
     */
    public Packet.MessageType getSupportedMessageType() {
        return Packet.MessageType.APP_PROVISION_UPDATE_REQUEST;
    }

    @Override
    public Packet.AppProvisionUpdateRequest getMessage(Packet.Message message) {
        return message.getAppProvisionUpdateRequest();
    }

    @Override
    public void ProcessMessage(WebSocketSession session, Packet.AppProvisionUpdateRequest message) {
        // The response type is set before any work, so both the success and the failure branch
        // only need to fill the update-response body.
        Packet.Message.Builder messageBuilder = Packet.Message.newBuilder();
        messageBuilder.setType(Packet.MessageType.APP_PROVISION_UPDATE_RESPONSE);
        // 过程参数
        String connectorKey = message.getConnectorKey();
        String appId = message.getAppId();
        String remoteId = message.getRemoteId();
        log.debug("accept app provision update request message and appId: {}, connectorKey: {}, remoteId: {}", appId, connectorKey, remoteId);
        // handler
        try {
            // 获取connector对应的operation
            IcfResourceConnectorOperation icfResourceConnectorOperation = icfResourceConnectorComponent.getIcfResourceConnectorOperation(connectorKey, appId);
            // attributeValueMap参数转换
            Map<String, ResourceAttributeValue> attributeValueMap = JSON.parseObject(message.getAttributesValue(),
                    new TypeReference<Map<String, ResourceAttributeValue>>() {
                    });
            // oldAttributeValueMap参数转换
            Map<String, ResourceAttributeValue> oldAttributeValueMap = JSON.parseObject(message.getOldAttributesValue(),
                    new TypeReference<Map<String, ResourceAttributeValue>>() {
                    });
            // 创建参数
            ResourceOperationOptions operationOptions = new ResourceOperationOptions();
            // The options carry the app id, the enterprise id under the key CROP_ID, and the
            // decoded old attribute map under ALL_ATTRIBUTES, so the connector receives both the
            // new and the previous values.
            operationOptions.getOptions().put("APP_ID", appId);
            operationOptions.getOptions().put("CROP_ID", message.getEntId());
            operationOptions.getOptions().put("ALL_ATTRIBUTES", oldAttributeValueMap);
            // 更新数据
            String newRemoteId = icfResourceConnectorOperation.update(message.getObjectType(), remoteId, attributeValueMap, operationOptions);
            // The response carries the remote id returned by update, which may differ from the
            // remoteId in the request.
            messageBuilder.getAppProvisionUpdateResponseBuilder()
                    .setRequestId(message.getRequestId())
                    .setSuccess(true)
                    .setRemoteId(newRemoteId);
        } catch (Exception e) {
            log.error("app provision update failed. appId: {}, connectorKey: {}, remoteId: {}, message: {}", appId, connectorKey, remoteId, e);
            // Any exception from the lookup, JSON parsing or update lands here, so the caller
            // always gets a failure response rather than no reply.
            Packet.AppProvisionError appProvisionError = AppProvisionErrorUtil.buildAppProvisionError(e);
            messageBuilder.getAppProvisionUpdateResponseBuilder()
                    .setRequestId(message.getRequestId())
                    .setSuccess(false)
                    .setError(appProvisionError);
        }
        // The send result is only logged below; a failed send is not retried.
        boolean sendSuccess = MessageSender.sendMessageSync(session, messageBuilder.build());
        log.debug("send app provision update response message. result: {}, appId: {}, remoteId: {}", sendSuccess, appId, remoteId);
    }
}
