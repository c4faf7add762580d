/*
 * Receives binary WebSocket frames, parses each as a Packet.Message and hands it to the
 * MessageHandler registered for its type, which runs on a separate executor. A class-wide
 * connected flag is cleared on transport errors and on close, and closing also stops the heartbeat
 * task. ReconnectHandler polls this flag. The agent's random identifier is generated once, when
 * the class loads, and exposed as a constant. Subclasses supply the connect-side behaviour and can
 * use getClientHost.
 */
package com.ixvifen.bcidaas.cloudbridge.agent.websocket;

import com.ixvifen.bcidaas.bridge.api.Packet;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.ixvifen.bcidaas.cloudbridge.agent.exception.InitialException;
import com.ixvifen.bcidaas.cloudbridge.agent.task.FixedHearBeatTask;
import com.ixvifen.bcidaas.cloudbridge.agent.websocket.handler.MessageHandler;
import com.ixvifen.bcidaas.cloudbridge.agent.websocket.handler.MessageHandlerFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import org.apache.commons.codec.binary.Base32;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.web.socket.BinaryMessage;
import org.springframework.web.socket.CloseStatus;
import org.springframework.web.socket.PongMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.handler.BinaryWebSocketHandler;

public abstract class AgentWebSocketHandler extends BinaryWebSocketHandler {
    private final static Logger log = LoggerFactory.getLogger(AgentWebSocketHandler.class);
    private static final int AGENT_ID_CARD_LENGTH = 16;
    /**
     * Computed during class initialization, so a failure here surfaces as a class initialization
     * error and the class cannot be used.
     */
    public final static String AGENT_RANDOM_NUM = generateAgentIdCard(AGENT_ID_CARD_LENGTH);
    /**
     * Static and volatile so that the reconnect loop, polling from another thread, sees changes
     * made by these callbacks without extra locking.
     */
    private static volatile boolean connected;
    @Autowired
    private FixedHearBeatTask fixedHearBeatTask;
    @Autowired
    MessageHandlerFactory<GeneratedMessageV3> messageHandlerFactory;
    @Autowired
    private ThreadPoolTaskExecutor agentWebSocketHandlerExecutor;

    @Override
    protected void handleBinaryMessage(WebSocketSession session, BinaryMessage message) throws Exception {
        ByteBuffer messagePayload = message.getPayload();
        try {
            // Parsing the whole buffer is possible because supportsPartialMessages returns false,
            // so each frame is a complete packet.
            final Packet.Message parsed = Packet.Message.parseFrom(messagePayload);
            Optional<MessageHandler<GeneratedMessageV3>> handler = messageHandlerFactory.getMessageHandler(parsed.getType());
            if (!handler.isPresent()) {
                log.warn("can't find the handle for message type {}", parsed.getType().name());
                // A message type with no registered handler ends the whole session rather than
                // being skipped.
                session.close();
            } else {
                // The handler runs on agentWebSocketHandlerExecutor, so the WebSocket thread
                // returns at once. Handler errors are logged here and never reach the session.
                // Ordering between messages depends on the executor.
                CompletableFuture.runAsync(() -> {
                    if (log.isDebugEnabled()) {
                        log.debug("handleBinaryMessage, current thread={},handler={}", Thread.currentThread(), handler.get());
                    }
                    try {
                        handler.get().ProcessMessage(session, handler.get().getMessage(parsed));
                    } catch (IOException | RuntimeException e) {
                        log.error("error when process message {}", Arrays.toString(messagePayload.array()), e);
                    }
                }, agentWebSocketHandlerExecutor);
            }
        } catch (InvalidProtocolBufferException e) {
            // A payload that is not a valid Packet.Message is logged with its raw bytes and
            // dropped, and the session stays open.
            log.error("error when process message {}", Arrays.toString(messagePayload.array()), e);
        } catch (Exception e) {
            log.error("error when process message.", e);
        }

    }

    @Override
    protected void handlePongMessage(WebSocketSession session, PongMessage message)
            throws Exception {
        log.info("Receive the pong message.");
    }

    @Override
    public void handleTransportError(WebSocketSession session, Throwable exception) throws Exception {
        log.error("HandleTransportError in agent", exception);
        setConnected(false);
    }

    @Override
    public void afterConnectionClosed(final WebSocketSession session, CloseStatus closeStatus)
            throws Exception {
        super.afterConnectionClosed(session, closeStatus);
        log.info("Connection closed. close code is {} reason is {}",
                closeStatus.getCode(), closeStatus.getReason());
        // Stops heartbeats before the flag drops, so no heartbeat is sent on the closed session
        // while reconnecting.
        fixedHearBeatTask.stop();
        setConnected(false);
    }

    protected String getClientHost() {
        String host = "";
        try {
            InetAddress inetAddress = InetAddress.getLocalHost();
            host = inetAddress.getHostName() + "/" + inetAddress.getHostAddress();
        } catch (UnknownHostException e) {
            log.error("get current host failed.", e);
        }
        log.info("Current client hostname/ip= {}", host);
        return host;
    }

    @Override
    public boolean supportsPartialMessages() {
        // Makes Spring deliver only whole messages, which handleBinaryMessage relies on.
        return false;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setConnected(boolean connected) {
        AgentWebSocketHandler.connected = connected;
    }

    /**
     * Draws length bytes from a strong SecureRandom, Base32-encodes them and lowercases the
     * result. For 16 bytes, three full 5-byte groups give 24 characters and the last byte gives 2
     * characters plus 6 padding '=', for 32 characters in all.
     */
    public static String generateAgentIdCard(int length) {
        try {
            SecureRandom secureRandom = SecureRandom.getInstanceStrong();
            byte[] bytes = new byte[length];
            secureRandom.nextBytes(bytes);
            Base32 base32 = new Base32();
            String secretkey = base32.encodeToString(bytes);
            return secretkey.toLowerCase();
        } catch (Exception e) {
            log.error("generateAgentIdCard failed.", e);
            throw new InitialException("generateAgentIdCard failed.", e);
        }
    }
}
