package com.ixvifen.bcidaas.cloudbridge.agent.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Agent settings (agent.*). Registered through @EnableConfigurationProperties, not as a component.
 */
@Data
@ConfigurationProperties(prefix = "agent")
public class AgentConfiguration {
    /**
     * WebSocket address of the cloud server, ws:// or wss://.
     */
    private String serverAddress;
    private String agentId;
    /**
     * May be written as {AES_GCM}hex in the settings.
     */
    private String agentSecret;
    /**
     * Optional; sent as the X-developer header when set.
     */
    private String developer;
}
