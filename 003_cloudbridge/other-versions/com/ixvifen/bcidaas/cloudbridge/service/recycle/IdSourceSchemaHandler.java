/*
 * Answers an identity-source schema request that arrives over the agent WebSocket. ProcessMessage
 * turns the requested connector type into a connector key by scanning the locally known keys. It
 * then asks the connector component for that connector's schema, passing the AD configuration
 * bean, and puts the schema as JSON into an ID_SOURCE_SCHEMA_RESPONSE. Any exception becomes a
 * failed response with an error code taken from ExceptionToErrorMap, and a response is sent in
 * either case.
 */
package com.ixvifen.bcidaas.cloudbridge.service.recycle;

import com.alibaba.fastjson.JSON;
import com.ixvifen.bcidaas.bridge.api.Packet.ConnectorType;
import com.ixvifen.bcidaas.bridge.api.Packet.IdSourceSchemaRequest;
import com.ixvifen.bcidaas.bridge.api.Packet.Message;
import com.ixvifen.bcidaas.bridge.api.Packet.MessageType;
import com.ixvifen.bcidaas.bridge.api.exception.IdSourceReconciliationError;
import com.ixvifen.bcidaas.cloudbridge.agent.config.AdConfiguration;
import com.ixvifen.bcidaas.cloudbridge.agent.session.MessageSender;
import com.ixvifen.bcidaas.cloudbridge.agent.websocket.handler.MessageHandler;
import com.ixvifen.bcidaas.cloudbridge.icf.IcfResourceConnectorServerLocal;
import com.ixvifen.bcidaas.cloudbridge.icf.component.IcfResourceConnectorComponent;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceSchema;
import com.ixvifen.icf.framework.common.exceptions.ConnectorConnectException;
import com.ixvifen.icf.framework.common.exceptions.ConnectorSocketException;
import com.ixvifen.icf.framework.common.exceptions.ConnectorSocketTimeoutException;
import com.google.protobuf.ByteString;

import jakarta.annotation.Resource;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.WebSocketSession;

@Component
@Slf4j
public class IdSourceSchemaHandler implements MessageHandler<IdSourceSchemaRequest> {

    @Resource
    private IcfResourceConnectorComponent icfResourceConnectorComponent;

    @Resource
    private AdConfiguration adConfiguration;

    /**
     * idSourceSchemaError looks keys up by exact exception class, so a subclass of one of these
     * three exceptions is not found here and is reported as UNKNOWN_ERROR.
     */
    public static final Map<Class<? extends Exception>, IdSourceReconciliationError> ExceptionToErrorMap = new HashMap<>();

    static {
        ExceptionToErrorMap.put(ConnectorSocketTimeoutException.class, IdSourceReconciliationError.CONNECTION_ADDRESS_ACCESS_ERROR);
        ExceptionToErrorMap.put(ConnectorConnectException.class, IdSourceReconciliationError.PORT_ERROR);
        ExceptionToErrorMap.put(ConnectorSocketException.class, IdSourceReconciliationError.SSL_CONNECTION_ERROR);
    }

    public MessageType getSupportedMessageType() {
        return MessageType.ID_SOURCE_SCHEMA_REQUEST;
    }

    @Override
    public IdSourceSchemaRequest getMessage(Message message) {
        return message.getIdSourceSchemaRequest();
    }

    @Override
    public void ProcessMessage(WebSocketSession session, IdSourceSchemaRequest message) throws IOException {
        Message.Builder messageBuilder = Message.newBuilder();
        messageBuilder.setType(MessageType.ID_SOURCE_SCHEMA_RESPONSE);

        try {
            // AD默认为LDAP
            ConnectorType connectorType = message.getConnectorType();
            if (ConnectorType.AD.equals(connectorType)) {
                connectorType = ConnectorType.LDAP;
            }

            // A lambda cannot assign a local variable, so the matched key is held in an
            // AtomicReference. finalConnectorType exists because connectorType may be reassigned
            // above, and the lambda needs an effectively final copy.
            AtomicReference<String> connectorKey = new AtomicReference<>();
            ConnectorType finalConnectorType = connectorType;
            // Every key is checked and each match overwrites the previous one, so the last key
            // that contains the lower-cased type name wins; for AD and LDAP the key must contain
            // "ldap". If no key matches, the reference stays null.
            IcfResourceConnectorServerLocal.connectorKey.stream().forEach(k -> {
                if (k.contains(StringUtils.lowerCase(finalConnectorType.name()))) {
                    connectorKey.set(k);
                }
            });

            ResourceSchema resourceSchema = icfResourceConnectorComponent.getIcfResourceSchema(connectorKey.get(), adConfiguration);

            // The request id is echoed so the peer can pair this response with its request. The
            // schema is serialized with fastjson, and String.getBytes() encodes it in the platform
            // default charset.
            messageBuilder.getIdSourceSchemaResponseBuilder().setSuccess(true).setRequestId(message.getRequestId()).setSchemaBody(ByteString.copyFrom(JSON.toJSONString(resourceSchema).getBytes()));
        } catch (Exception e) {
            // The original connector type is reported, so an AD request is logged as AD even
            // though the LDAP key was searched.
            idSourceSchemaError(message.getRequestId(), message.getConnectorType(), messageBuilder, e);
        }
        // This runs after the try block, so the peer gets exactly one response whether the schema
        // lookup succeeded or failed.
        MessageSender.sendMessageSync(session, messageBuilder.build());
    }

    private void idSourceSchemaError(int requestId, ConnectorType connectorType, Message.Builder messageBuilder, Exception e) {
        IdSourceReconciliationError error = ExceptionToErrorMap.get(e.getClass());
        if (error == null) {
            error = IdSourceReconciliationError.UNKNOWN_ERROR;
        }

        messageBuilder.getIdSourceSchemaResponseBuilder().setSuccess(false).setRequestId(requestId).setError(error.getCode());
        // There are three placeholders, so SLF4J logs the trailing exception as the throwable,
        // with its stack trace.
        log.error("get the identity source schema request {} for connectorType {} failed with error {}",
                requestId, connectorType, error, e);
    }
}
