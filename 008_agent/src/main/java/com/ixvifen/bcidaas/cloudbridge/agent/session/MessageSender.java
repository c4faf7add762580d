/*
 * Sends protobuf packets to the server as single binary WebSocket frames and reports success as a
 * boolean instead of throwing.
 */
package com.ixvifen.bcidaas.cloudbridge.agent.session;

import com.ixvifen.bcidaas.bridge.api.Packet;

import java.io.IOException;

import lombok.extern.slf4j.Slf4j;

import org.springframework.web.socket.BinaryMessage;
import org.springframework.web.socket.WebSocketSession;

@Slf4j
public class MessageSender {
    private MessageSender() {
    }

    /**
     * Being static synchronized, every send from every caller and session takes one class-wide
     * lock, so concurrent sends are serialized. Only an IOException turns into false; other
     * exceptions still propagate.
     */
    public static synchronized boolean sendMessageSync(WebSocketSession session, Packet.Message message) {
        try {
            session.sendMessage(new BinaryMessage(message.toByteArray()));
            log.debug("send message to server success.");
            return true;
        } catch (IOException e) {
            log.error("error when send message to server", e);
            return false;
        }
    }
}
