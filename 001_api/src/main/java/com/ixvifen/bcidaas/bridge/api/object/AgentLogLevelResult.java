/*
 * Reply from an agent carrying a success flag, the agent id and any agent exception; Lombok
 * generates the builder, getters, setters, equals and hashCode.
 */
package com.ixvifen.bcidaas.bridge.api.object;

import com.ixvifen.bcidaas.bridge.api.AgentResponse;
import com.ixvifen.bcidaas.bridge.api.exception.AgentException;

import io.swagger.annotations.ApiModelProperty;

import lombok.Builder;
import lombok.Data;

@Builder
@Data
public class AgentLogLevelResult implements AgentResponse {
    /**
     * Boxed, so it stays null when the builder never sets it.
     */
    private Boolean success;

    @ApiModelProperty(value = "AgentId")
    private String id;

    @ApiModelProperty(value = "Agent异常信息")
    private AgentException agentException;
}
