/*
 * Extends the shared agent WebSocket handler so that, as soon as a connection opens, the agent
 * identifies itself by sending a client auth request filled in from its configuration.
 */
package com.ixvifen.bcidaas.cloudbridge.websocket;

import com.ixvifen.bcidaas.bridge.api.Packet;
import com.ixvifen.bcidaas.cloudbridge.agent.config.AgentConfiguration;
import com.ixvifen.bcidaas.cloudbridge.agent.config.Version;
import com.ixvifen.bcidaas.cloudbridge.agent.session.MessageSender;
import com.ixvifen.bcidaas.cloudbridge.agent.websocket.AgentWebSocketHandler;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.WebSocketSession;

@Slf4j
@Component
@EnableConfigurationProperties({AgentConfiguration.class})
public class AuthAgentWebSocketHandler extends AgentWebSocketHandler {

    // Bound from the agent configuration properties enabled on this class; it supplies the agent
    // id and secret placed in the auth request.
    @Autowired
    private AgentConfiguration configuration;

    @Override
    public void afterConnectionEstablished(WebSocketSession session) throws Exception {
        log.info("connection established");
        Packet.Message.Builder builder = Packet.Message.newBuilder();
        // The request is typed AUTH and carries the random number inherited from the parent
        // handler, the current version and the host from getClientHost.
        builder.setType(Packet.MessageType.CLIENT_AUTH_REQUEST)
                .getClientAuthRequestBuilder()
                .setClientId(configuration.getAgentId())
                .setClientSecret(configuration.getAgentSecret())
                .setClientRandomNum(AGENT_RANDOM_NUM)
                .setAgentType(Packet.AgentType.AUTH)
                .setClientVersion(Version.getVersion())
                .setClientHost(getClientHost());
        MessageSender.sendMessageSync(session, builder.build());
    }
}
