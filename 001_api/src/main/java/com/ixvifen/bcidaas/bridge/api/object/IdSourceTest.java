package com.ixvifen.bcidaas.bridge.api.object;

import com.ixvifen.bcidaas.bridge.api.AgentResponse;
import com.ixvifen.bcidaas.bridge.api.exception.AgentException;

import lombok.Builder;
import lombok.Data;

/**
 * <p>The agent check the idSource connect is healthy</p>
 *
 */
@Data
@Builder
public class IdSourceTest implements AgentResponse {

    /** check is successful */
    private Boolean success;

    /** check exception */
    private AgentException agentException;
}
