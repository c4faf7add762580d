/*
 * Serves connection-test requests over a WebSocket session: it resolves the connector operation
 * for connectorKey and appId, runs its test, and replies with an APP_PROVISION_TEST_RESPONSE
 * carrying the requestId. The boolean from test becomes the success flag directly, and an
 * exception becomes a failed response with an error attached.
 */
package com.ixvifen.bcidaas.cloudbridge.handler;

import com.ixvifen.bcidaas.bridge.api.Packet;
import com.ixvifen.bcidaas.cloudbridge.agent.session.MessageSender;
import com.ixvifen.bcidaas.cloudbridge.agent.websocket.handler.MessageHandler;
import com.ixvifen.bcidaas.cloudbridge.icf.IcfResourceConnectorOperation;
import com.ixvifen.bcidaas.cloudbridge.icf.component.IcfResourceConnectorComponent;
import com.ixvifen.bcidaas.cloudbridge.util.AppProvisionErrorUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.WebSocketSession;

@Component
public class AppProvisionTestRequestHandler implements MessageHandler<Packet.AppProvisionTestRequest> {
    private static final Logger log = LoggerFactory.getLogger(AppProvisionTestRequestHandler.class);
    @Autowired
    private IcfResourceConnectorComponent icfResourceConnectorComponent;

    @Override
    public Packet.MessageType getSupportedMessageType() {
        return Packet.MessageType.APP_PROVISION_TEST_REQUEST;
    }

    @Override
    public Packet.AppProvisionTestRequest getMessage(Packet.Message message) {
        return message.getAppProvisionTestRequest();
    }

    @Override
    public void ProcessMessage(WebSocketSession session, Packet.AppProvisionTestRequest message) {
        Packet.Message.Builder messageBuilder = Packet.Message.newBuilder();
        // The reply type is fixed up front so both branches send an APP_PROVISION_TEST_RESPONSE.
        messageBuilder.setType(Packet.MessageType.APP_PROVISION_TEST_RESPONSE);
        String connectorKey = message.getConnectorKey();
        String appId = message.getAppId();

        log.debug("accept app provision test request message and appId: {}, connectorKey: {}", appId, connectorKey);

        try {
            IcfResourceConnectorOperation icfResourceConnectorOperation = icfResourceConnectorComponent.getIcfResourceConnectorOperation(connectorKey, appId);

            // A false result from test gives success=false with no error set; only an exception
            // sets one.
            boolean test = icfResourceConnectorOperation.test();

            messageBuilder.getAppProvisionTestResponseBuilder().setRequestId(message.getRequestId()).setSuccess(test);
        } catch (Exception e) {
            log.error("app provision test failed. appId: {}, connectorKey: {}, message: {}", appId, connectorKey, e);
            // Covers failures in finding the connector as well as in the test itself, since both
            // calls sit in the try.
            Packet.AppProvisionError appProvisionError = AppProvisionErrorUtil.buildAppProvisionError(e);
            messageBuilder.getAppProvisionTestResponseBuilder().setRequestId(message.getRequestId()).setSuccess(false).setError(appProvisionError);
        }

        // The send result is only logged.
        boolean sendSuccess = MessageSender.sendMessageSync(session, messageBuilder.build());

        log.debug("send app provision test response message. result: {}, appId: {}", sendSuccess, appId);
    }
}
