/*
 * Static helper that serializes a protobuf Message and sends it as one binary WebSocket frame.
 */
package com.ixvifen.bcidaas.cloudbridge.agent.session;

import com.ixvifen.bcidaas.bridge.api.Packet;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.socket.BinaryMessage;
import org.springframework.web.socket.WebSocketSession;

@SuppressWarnings("ALL")
public class MessageSender {

    private static final Logger log = LoggerFactory.getLogger(MessageSender.class);

    private MessageSender() {
    }

    /**
     * The lock is the class itself, so sends from every thread on every session go one at a time;
     * an IOException is logged and yields false, and other exceptions propagate.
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
