/*
 * Authenticates this agent to the server as soon as its WebSocket connection opens. It gathers the
 * connector keys known to the ICF component and packs them with the configured agent credentials,
 * version and host into a client auth request marked as a data-sync agent, then sends it on the
 * new session.
 */
package com.ixvifen.bcidaas.cloudbridge.websocket;

import com.ixvifen.bcidaas.bridge.api.Packet;
import com.ixvifen.bcidaas.cloudbridge.agent.config.AgentConfiguration;
import com.ixvifen.bcidaas.cloudbridge.agent.config.Version;
import com.ixvifen.bcidaas.cloudbridge.agent.session.MessageSender;
import com.ixvifen.bcidaas.cloudbridge.agent.websocket.AgentWebSocketHandler;
import com.ixvifen.bcidaas.cloudbridge.icf.component.IcfResourceConnectorComponent;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.WebSocketSession;

@Component
@EnableConfigurationProperties(AgentConfiguration.class)
@Slf4j
public class AppProvisionAgentWebSocketHandler extends AgentWebSocketHandler {

    /**
     * Supplies the agent id and secret sent as client credentials.
     */
    @Autowired
    private AgentConfiguration configuration;

    @Autowired
    private IcfResourceConnectorComponent icfResourceConnectorComponent;

    @Override
    public void afterConnectionEstablished(WebSocketSession session) throws Exception {
        log.info("connection established");

        // Read on each new connection, so the advertised connector list reflects the component's
        // keys at connect time.
        List<String> connectorKeys = icfResourceConnectorComponent.getConnectorKeys();
        Packet.Message.Builder msgBuilder = Packet.Message.newBuilder();
        // The type tells the receiver which sub-message to read, so it must match the client auth
        // request body filled in below.
        msgBuilder.setType(Packet.MessageType.CLIENT_AUTH_REQUEST);
        msgBuilder
                .getClientAuthRequestBuilder()
                .setClientId(configuration.getAgentId())
                .setClientSecret(configuration.getAgentSecret())
                .setClientRandomNum(AGENT_RANDOM_NUM)
                .setAgentType(Packet.AgentType.DATA_SYNC)
                .setClientVersion(Version.getVersion())
                .addAllSupportedConnectors(connectorKeys)
                .setClientHost(getClientHost());

        // No try or catch surrounds this send and the method declares throws Exception, so a send
        // failure propagates out of this callback.
        MessageSender.sendMessageSync(session, msgBuilder.build());
    }
}
