/*
 * Selects the MessageHandler for a message type from every handler bean Spring injects. When
 * several handlers claim the same type, the first one in injection order wins. An unregistered
 * type yields an empty Optional.
 */
package com.ixvifen.bcidaas.cloudbridge.agent.websocket.handler;

import com.ixvifen.bcidaas.bridge.api.Packet;
import com.google.protobuf.GeneratedMessageV3;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MessageHandlerFactory<T extends GeneratedMessageV3> {
    @Autowired
    List<MessageHandler<T>> messageHandlers;

    public Optional<MessageHandler<T>> getMessageHandler(final Packet.MessageType messageType) {
        return messageHandlers.stream()
                .filter(messageHandler -> messageHandler.getSupportedMessageType().equals(messageType))
                .findFirst();
    }

}
