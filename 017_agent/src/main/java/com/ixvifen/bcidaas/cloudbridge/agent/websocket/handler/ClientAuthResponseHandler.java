/*
 * Reacts to the server's answer to the agent's authentication request. MessageHandlerFactory picks
 * this handler for CLIENT_AUTH_RESPONSE frames, getMessage takes out the ClientAuthResult, and
 * ProcessMessage runs on the handler executor. Success sets the shared connected flag in
 * AgentWebSocketHandler, clears firstStart and starts heartbeats on the session with the agent
 * configuration. Failure exits the process or is only logged, depending on firstStart.
 */
package com.ixvifen.bcidaas.cloudbridge.agent.websocket.handler;

import com.ixvifen.bcidaas.bridge.api.Packet;
import com.ixvifen.bcidaas.cloudbridge.agent.config.AgentConfiguration;
import com.ixvifen.bcidaas.cloudbridge.agent.task.FixedHearBeatTask;
import com.ixvifen.bcidaas.cloudbridge.agent.websocket.AgentWebSocketHandler;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.WebSocketSession;

@Component
public class ClientAuthResponseHandler implements MessageHandler<Packet.ClientAuthResult> {
    private static final Logger log = LoggerFactory.getLogger(ClientAuthResponseHandler.class);
    /**
     * Stays true until the first successful authentication. A failure before that exits the
     * process. Later failures are only logged, so reconnecting continues.
     */
    private static volatile boolean firstStart = true;
    @Autowired
    private FixedHearBeatTask fixedHearBeatTask;
    @Autowired
    private AgentConfiguration configuration;

    @Override
    public Packet.MessageType getSupportedMessageType() {
        return Packet.MessageType.CLIENT_AUTH_RESPONSE;
    }

    @Override
    public Packet.ClientAuthResult getMessage(final Packet.Message message) {
        // If the envelope holds a different payload, protobuf returns the default
        // ClientAuthResult, whose success is false, so it is handled as a failed authentication.
        return message.getClientAuthResult();
    }

    @Override
    public void ProcessMessage(final WebSocketSession session, final Packet.ClientAuthResult message) throws IOException {
        if (message.getSuccess()) {
            // Marked connected first so ReconnectHandler's wait ends, then heartbeats start on
            // this session.
            AgentWebSocketHandler.setConnected(true);
            setFirstStart(false);
            log.info("Authentication with server success.");
            fixedHearBeatTask.execute(session, configuration);
        } else {
            log.info("Authentication with server failed. reason: [{}]", message.getError());
            if (firstStart) {
                log.warn("Authentication failed,system will exit.");
                // Exits with status 0 even though authentication failed.
                System.exit(0);
            }
        }
    }

    /**
     * Only ever called with false, so once any authentication has succeeded, no later failure can
     * reach System.exit.
     */
    private static void setFirstStart(boolean firstStart) {
        ClientAuthResponseHandler.firstStart = firstStart;
    }
}
