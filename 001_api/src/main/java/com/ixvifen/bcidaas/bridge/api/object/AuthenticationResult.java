/*
 * Agent response for an authentication attempt, with a nullable success flag and any agent
 * exception.
 */
package com.ixvifen.bcidaas.bridge.api.object;

import com.ixvifen.bcidaas.bridge.api.AgentResponse;
import com.ixvifen.bcidaas.bridge.api.exception.AgentException;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AuthenticationResult implements AgentResponse {

    private Boolean success;
    private AgentException agentException;
}
