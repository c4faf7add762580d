/*
 * Defines the contract for one protobuf message type: which type it serves, how to pull its body
 * out of a Packet.Message, and how to process that body on a session.
 */
package com.ixvifen.bcidaas.cloudbridge.agent.websocket.handler;

import com.ixvifen.bcidaas.bridge.api.Packet;
import com.google.protobuf.GeneratedMessageV3;

import java.io.IOException;

import org.springframework.web.socket.WebSocketSession;

public interface MessageHandler<T extends GeneratedMessageV3> {
    Packet.MessageType getSupportedMessageType();

    T getMessage(final Packet.Message message);

    void ProcessMessage(final WebSocketSession session, final T message) throws IOException;
}
