/*
 * Base WebSocket handler for the agent side of the bridge. Each incoming binary frame is decoded
 * as a protobuf Packet.Message, and a handler is looked up by message type. Processing then runs
 * on a separate executor so the socket thread is not blocked. A process-wide volatile flag records
 * whether the agent is connected; this class clears it on transport errors and on close, and the
 * reconnect tasks poll it. Closing also stops the heartbeat task.
 */
package com.ixvifen.bcidaas.cloudbridge.agent.websocket;

import com.ixvifen.bcidaas.bridge.api.Packet;
import com.ixvifen.bcidaas.cloudbridge.agent.task.FixedHearBeatTask;
import com.ixvifen.bcidaas.cloudbridge.agent.websocket.handler.MessageHandler;
import com.ixvifen.bcidaas.cloudbridge.agent.websocket.handler.MessageHandlerFactory;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.codec.binary.Base32;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.web.socket.BinaryMessage;
import org.springframework.web.socket.CloseStatus;
import org.springframework.web.socket.PongMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.handler.BinaryWebSocketHandler;

@Slf4j
public abstract class AgentWebSocketHandler extends BinaryWebSocketHandler {

    private static final int AGENT_ID_CARD_LENGTH = 16;
    /**
     * Created once when the class loads and fixed for the life of the process. Sixteen random
     * bytes encode to 32 lowercase Base32 characters, the last six of them padding.
     */
    public static final String AGENT_RANDOM_NUM = generateAgentIdCard(AGENT_ID_CARD_LENGTH);
    /**
     * Static, so it is shared by every handler instance; volatile so the scheduler threads polling
     * it see updates.
     */
    private static volatile boolean connected = false;

    @Autowired
    private FixedHearBeatTask fixedHearBeatTask;

    @Autowired
    MessageHandlerFactory messageHandlerFactory;

    @Autowired
    private ThreadPoolTaskExecutor agentWebSocketHandlerExecutor;

    @Override
    protected void handleBinaryMessage(WebSocketSession session, BinaryMessage message) throws Exception {
        ByteBuffer messagePayload = message.getPayload();
        try {
            Packet.Message parsed = Packet.Message.parseFrom(messagePayload);
            // An unknown message type closes the session, which triggers afterConnectionClosed and
            // so clears the connected flag.
            Optional<MessageHandler<GeneratedMessageV3>> handler = messageHandlerFactory.getMessageHandler(parsed.getType());
            if (!handler.isPresent()) {
                log.error("can't find the handle for message type {}", parsed.getType().name());
                session.close();
                return;
            }
            //parallel executor here
            CompletableFuture.runAsync(() -> {
                if (log.isDebugEnabled()) {
                    log.debug("handleBinaryMessage, current thread=" + Thread.currentThread() + ",handler=" + handler.get());
                }
                try {
                    handler.get().ProcessMessage(session, handler.get().getMessage(parsed));
                } catch (IOException | RuntimeException e1) {
                    // Logs the raw payload bytes to help diagnose a message the handler could not
                    // process.
                    log.error("error when process message {}", Arrays.toString(messagePayload.array()), e1);
                }
            }, agentWebSocketHandlerExecutor);
        } catch (InvalidProtocolBufferException e) {
            log.error("error when process message {}", Arrays.toString(messagePayload.array()), e);
        } catch (Exception e) {
            log.error("error when process message.", e);
        }
    }

    @Override
    protected void handlePongMessage(WebSocketSession session, PongMessage message) throws Exception {
        // Logs null if the session carries no agentId attribute.
        log.info("Receive the pong message with agent id {}.", session.getAttributes().get("agentId"));
    }

    @Override
    public void handleTransportError(WebSocketSession session, Throwable exception) throws Exception {
        log.error("HandleTransportError in agent", exception);
        setConnected(false);
    }

    @Override
    public void afterConnectionClosed(WebSocketSession session, CloseStatus closeStatus) throws Exception {
        super.afterConnectionClosed(session, closeStatus);
        log.info("Connection closed. close code is {} reason is {}", closeStatus.getCode(), closeStatus.getReason());
        // Stopping the heartbeat here lets the next connection start a fresh one bound to its own
        // session.
        fixedHearBeatTask.stop();
        setConnected(false);
    }

    /**
     * Returns hostname/address, or an empty string when the local host cannot be resolved.
     */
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
        // Returning false makes Spring deliver only whole messages, so parseFrom always sees a
        // complete packet.
        return false;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setConnected(boolean connected) {
        AgentWebSocketHandler.connected = connected;
    }

    public static String generateAgentIdCard(int length) {
        SecureRandom secureRandom = new SecureRandom();
        byte[] bytes = new byte[length];
        secureRandom.nextBytes(bytes);
        Base32 base32 = new Base32();
        String secretkey = base32.encodeToString(bytes);
        return secretkey.toLowerCase();
    }
}
