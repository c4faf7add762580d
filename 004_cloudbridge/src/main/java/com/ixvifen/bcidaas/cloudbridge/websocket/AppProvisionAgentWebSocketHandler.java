/*
 * Opens each agent WebSocket session by authenticating with the server. As soon as a connection is
 * up, it sends a CLIENT_AUTH_REQUEST identifying this agent as a DATA_SYNC agent. The request
 * carries the configured agent id and secret, the inherited random number and client host, the
 * running version, and the connector keys the connector component reports.
 */
package com.ixvifen.bcidaas.cloudbridge.websocket;

import com.ixvifen.bcidaas.bridge.api.Packet;
import com.ixvifen.bcidaas.cloudbridge.agent.config.AgentConfiguration;
import com.ixvifen.bcidaas.cloudbridge.agent.config.Version;
import com.ixvifen.bcidaas.cloudbridge.agent.session.MessageSender;
import com.ixvifen.bcidaas.cloudbridge.agent.websocket.AgentWebSocketHandler;
import com.ixvifen.bcidaas.cloudbridge.icf.component.IcfResourceConnectorComponent;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.WebSocketSession;

@Component
@EnableConfigurationProperties(AgentConfiguration.class)
public class AppProvisionAgentWebSocketHandler extends AgentWebSocketHandler {

    private static final Logger log = LoggerFactory.getLogger(AppProvisionAgentWebSocketHandler.class);

    /**
     * Supplies the agent id and secret placed in the authentication request.
     */
    @Autowired
    private AgentConfiguration configuration;

    /**
     * Supplies the connector keys listed as supported connectors in the authentication request.
     */
    @Autowired
    private IcfResourceConnectorComponent icfResourceConnectorComponent;

    /**
     * Runs once per new session, before any other message is sent on it.
     */
    public void afterConnectionEstablished(WebSocketSession session) throws Exception {
        log.info("connection established");

        List<String> connectorKeys = icfResourceConnectorComponent.getConnectorKeys();
        Packet.Message.Builder builder = Packet.Message.newBuilder();
        // getClientAuthRequestBuilder returns the builder nested in this message, so the fields
        // set through it become part of the message that builder.build() produces.
        builder.setType(Packet.MessageType.CLIENT_AUTH_REQUEST)
                .getClientAuthRequestBuilder()
                .setClientId(configuration.getAgentId())
                .setClientSecret(configuration.getAgentSecret())
                .setClientRandomNum(AGENT_RANDOM_NUM)
                .setAgentType(Packet.AgentType.DATA_SYNC)
                .setClientVersion(Version.getVersion())
                .addAllSupportedConnectors(connectorKeys)
                .setClientHost(getClientHost());

        MessageSender.sendMessageSync(session, builder.build());
    }
}
