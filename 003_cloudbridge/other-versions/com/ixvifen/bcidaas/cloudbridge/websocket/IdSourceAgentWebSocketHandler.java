/*
 * Once the agent's WebSocket connection opens, sends one CLIENT_AUTH_REQUEST that names this agent
 * as an ID_SOURCE agent. The request carries the id and secret from the bound AgentConfiguration,
 * the inherited AGENT_RANDOM_NUM, the agent version and the client host.
 */
package com.ixvifen.bcidaas.cloudbridge.websocket;

import com.ixvifen.bcidaas.bridge.api.Packet.AgentType;
import com.ixvifen.bcidaas.bridge.api.Packet.Message;
import com.ixvifen.bcidaas.bridge.api.Packet.MessageType;
import com.ixvifen.bcidaas.cloudbridge.agent.config.AgentConfiguration;
import com.ixvifen.bcidaas.cloudbridge.agent.config.Version;
import com.ixvifen.bcidaas.cloudbridge.agent.session.MessageSender;
import com.ixvifen.bcidaas.cloudbridge.agent.websocket.AgentWebSocketHandler;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.WebSocketSession;

/**
 * Sends the client auth request of the identity source agent once connected.
 */
@Component
@Slf4j
@EnableConfigurationProperties(AgentConfiguration.class)
public class IdSourceAgentWebSocketHandler extends AgentWebSocketHandler {
    @Autowired
    private AgentConfiguration configuration;

    public void afterConnectionEstablished(WebSocketSession session) throws Exception {
        log.info("connection established");

        Message.Builder builder = Message.newBuilder();
        // getClientAuthRequestBuilder returns the nested builder held by the message builder, so
        // every field set on it in this chain is included when builder.build() is called below.
        builder
                .setType(MessageType.CLIENT_AUTH_REQUEST)
                .getClientAuthRequestBuilder()
                .setClientId(configuration.getAgentId())
                .setClientSecret(configuration.getAgentSecret())
                .setClientRandomNum(AGENT_RANDOM_NUM)
                .setAgentType(AgentType.ID_SOURCE)
                .setClientVersion(Version.getVersion())
                .setClientHost(getClientHost());
        // The request is sent synchronously on the session that has just opened; the send result
        // is not used here.
        MessageSender.sendMessageSync(session, builder.build());
    }
}
