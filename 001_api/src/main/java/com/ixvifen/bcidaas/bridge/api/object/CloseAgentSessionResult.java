/*
 * Agent response for closing an agent session, built with Lombok's builder, carrying the agent id
 * and any exception.
 */
package com.ixvifen.bcidaas.bridge.api.object;

import com.ixvifen.bcidaas.bridge.api.AgentResponse;
import com.ixvifen.bcidaas.bridge.api.exception.AgentException;

import io.swagger.annotations.ApiModelProperty;

import lombok.Builder;
import lombok.Data;

@Builder
@Data
public class CloseAgentSessionResult implements AgentResponse {

    /**
     * Boxed, so it stays null unless the builder sets it.
     */
    private Boolean success;

    @ApiModelProperty("AgentId")
    private String id;

    @ApiModelProperty("Agent异常信息")
    private AgentException agentException;
}
