/*
 * Once the agent's WebSocket connection opens, sends one CLIENT_AUTH_REQUEST that names this agent
 * as an ID_SOURCE agent. The request carries the id and secret from the bound AgentConfiguration,
 * the inherited AGENT_RANDOM_NUM and the agent version.
 */
package com.ixvifen.bcidaas.cloudbridge.websocket;

import com.ixvifen.bcidaas.bridge.api.Packet;
import com.ixvifen.bcidaas.cloudbridge.agent.config.AgentConfiguration;
import com.ixvifen.bcidaas.cloudbridge.agent.config.Version;
import com.ixvifen.bcidaas.cloudbridge.agent.session.MessageSender;
import com.ixvifen.bcidaas.cloudbridge.agent.websocket.AgentWebSocketHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.WebSocketSession;

@Component
@EnableConfigurationProperties(AgentConfiguration.class)
public class IdSourceAgentWebSocketHandler extends AgentWebSocketHandler {

    private static final Logger log = LoggerFactory.getLogger(IdSourceAgentWebSocketHandler.class);
    @Autowired
    private AgentConfiguration configuration;

    @Override
    public void afterConnectionEstablished(WebSocketSession session) throws Exception {
        log.info("connection established");
        Packet.Message.Builder builder = Packet.Message.newBuilder();

        // The result of the trailing build() is discarded. The fields stay in the nested builder
        // owned by builder, so builder.build() below still carries them.
        builder.setType(Packet.MessageType.CLIENT_AUTH_REQUEST).
                getClientAuthRequestBuilder().
                setClientId(configuration.getAgentId()).
                setClientSecret(configuration.getAgentSecret()).
                setClientRandomNum(AGENT_RANDOM_NUM).
                setAgentType(Packet.AgentType.ID_SOURCE).
                setClientVersion(Version.getVersion()).build();

        // The request is sent synchronously on the session that has just opened; the send result
        // is not used here.
        MessageSender.sendMessageSync(session, builder.build());
    }
}
