/*
 * Agent reply to a create call, giving the agent id, a success flag, the remote id and an error
 * object.
 */
package com.ixvifen.bcidaas.bridge.api.object;

import com.ixvifen.bcidaas.bridge.api.AgentResponse;

import lombok.Builder;
import lombok.Data;

@Builder
@Data
public class AppProvisionCreateResponse implements AgentResponse {
    private String agentId;
    private boolean success;
    private String remoteId;
    private AppProvisionError error;
}
